/*
 * Runs the risk question web page. Every finished page load asks the server for questions, and a
 * reply with question data is injected through render_question. Links the page opens act as alert,
 * retest or submit commands. Replies reach receive because requests carry ids from registering
 * this object: an AuthResponse brings questions, and a DataResponse starts the timed request's
 * delayed follow-up.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtanix.android.component.MicroLoanVerification;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class VerificationWebViewClient extends WebViewClient implements DataListener, DataCallback {

    final MicroLoanVerification verification;
    private int requestId;

    public VerificationWebViewClient(MicroLoanVerification verification) {
        this.verification = verification;
    }

    /**
     * If registration throws, the previous requestId stays in place and the request is still sent
     * with it.
     */
    public void sendRiskQuestionRequest() {
        try {
            requestId = RequestRegistry.register(this);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        AppUtil.sendRequest(3112, 21522, requestId, null);
    }

    /**
     * Null or empty text is ignored, and text that is not valid JSON is logged and dropped, so the
     * page is only called with a literal that parsed.
     */
    public void renderQuestion(String json) {
        if (json != null && !"".equals(json)) {
            String literal;
            try {
                literal = toScriptLiteral(json);
            } catch (JSONException jsone) {
                jsone.printStackTrace();
                return;
            }
            MicroLoanVerification.getWebView(verification).loadUrl("javascript:render_question(" + literal + ");");
        }
    }

    private static String toScriptLiteral(String value) throws JSONException {
        Object parsed = new JSONTokener(value).nextValue();
        String literal;
        if (parsed instanceof String) {
            literal = JSONObject.quote((String) parsed);
        } else if (parsed instanceof Number) {
            literal = JSONObject.numberToString((Number) parsed);
        } else {
            literal = String.valueOf(parsed);
        }
        return literal.replace("%", "\\u0025");
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // Every page finish, including the cached file loaded from the files directory, sends a
        // fresh question request.
        sendRiskQuestionRequest();
        super.onPageFinished(webView, url);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView,url, favicon);
    }

    @Override
    public void receive(NetResponse response) {
        if (response instanceof AuthResponse) {
            // The body is GBK text holding JSON such as
            // {"extend_return":{"risk_questions_data":"..."}}; only the inner string is passed on.
            byte[] body = ((AuthResponse) response).getData();
            String questions = null;
            try {
                questions = new String(body, "GBK");
            } catch (UnsupportedEncodingException uee) {
                uee.printStackTrace();
            }
            if (questions != null && !"".equals(questions)) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(questions);
                } catch (JSONException jsone) {
                    jsone.printStackTrace();
                }
                if (obj != null) {
                    JSONObject questionObj = obj.optJSONObject("extend_return");
                    if (questionObj != null) {
                        // optString gives an empty string when the key is missing, and
                        // renderQuestion ignores that.
                        questions = questionObj.optString("risk_questions_data");
                        renderQuestion(questions);
                    }
                }
            }
        } else if (response instanceof DataResponse) {
            // A DataResponse hands off to the timed request, which sends its own request after a
            // short delay.
            MicroLoanVerification.getTimedRequest(verification).request();
        }
    }

    @Override
    public void receiveData(NetResponse response, BaseRequestHandler handler) {
    }

    @Override
    public void request() {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every branch returns true, so the WebView never navigates on its own; with no logged-in
        // user, the link is swallowed with no action.
        if (!AppContext.getInstance().getUserInfo().isLoggedIn()) {
            return true;
        }
        try {
            // Decoding comes before splitting on ^, so an alert link ending in ^Answer%20all shows
            // the dialog text Answer all.
            url = URLDecoder.decode(url);
            String[] strs = StringUtils.split(url, "^");
            if (url.contains("action=risk_ask_alert") && strs.length  >= 2) {
                verification.showRetMsgDialog(strs[1], null);
            } else if (url.contains("action=risk_ask_retest")) {
                sendRiskQuestionRequest();
            } else if (url.contains("action=risk_ask_submit") && strs.length >= 2) {
                // The submit payload is sent as the value of the single control in the request
                // body, without line breaks so it stays on its line.
                requestId = RequestRegistry.register(this);
                String str = String.format("ctrlcount=1\r\nctrlid_0=32656\r\nctrlvalue_0=%s", strs[1].replaceAll("[\r\n]", ""));
                AppUtil.sendRequest(3116, 21523, requestId, str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}

/*
 * Main-thread handler for the verification web page. Message 1 loads the cached page file, message
 * 2 shows an error dialog whose button retries, and message 3 passes two values to the page's
 * displayAnswer function.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.MicroLoanVerification;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class VerificationHandler extends Handler {

    final MicroLoanVerification verification;

    public VerificationHandler(MicroLoanVerification verification) {
        this.verification = verification;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                String url = verification.getContext().getFilesDir() + "/" + MicroLoanVerification.getFileName(verification);
                url = "file://" + url;
                MicroLoanVerification.getWebView(verification).loadUrl(url);
                break;
            case 2:
                if (msg.obj != null) {
                    VerificationRetryListener listener = new VerificationRetryListener(verification);
                    verification.showRetMsgDialog((String)msg.obj, listener);
                }
                break;
            case 3:
                if (msg.obj != null) {
                    String[] strs = (String[])msg.obj;
                    // obj must be a String array; with fewer than two entries nothing reaches the
                    // page.
                    if (strs.length >= 2) {
                        try {
                            MicroLoanVerification.getWebView(verification).loadUrl("javascript:displayAnswer(" + toScriptLiteral(strs[0]) + "," + toScriptLiteral(strs[1]) + ")");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            default:
                break;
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
}

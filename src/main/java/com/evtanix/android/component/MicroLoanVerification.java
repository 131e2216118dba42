/*
 * Runs the risk assessment questionnaire in a WebView with JavaScript turned on. request has the
 * scheduler run a CacheFileWriter with the page, and getFileName and getFileContent supply the
 * name and text of the file to write. The WebView client, not the page, is what onRemove
 * unregisters from RequestRegistry, and the timed request is stopped first. handleCtrlData turns
 * the result controls into handler message 3, or message 2 when a value is missing.
 */
package com.evtanix.android.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.evtanix.plat.android.R;

import java.nio.charset.StandardCharsets;

import unnamed.AppUtil;
import unnamed.CacheFileWriter;
import unnamed.CtrlDataMessage;
import unnamed.PageLifecycle;
import unnamed.PushAction;
import unnamed.RequestRegistry;
import unnamed.SchedulerUtil;
import unnamed.VerificationHandler;
import unnamed.VerificationTimedRequest;
import unnamed.VerificationWebViewClient;

/**
 * 小微贷风险测评（页面 3116）：问卷页面随应用发布（assets），写入应用文件后在 WebView 中打开；
 * 题目来自 3112/21522，答案提交到 3116/21523，结果由 3116/21524 取回后交给页面显示。
 */
public class MicroLoanVerification extends LinearLayout implements PageLifecycle {

	// 随应用发布的问卷页面和写出的文件名
	private static final String ASSET_NAME = "risk_question.html";
	/**
	 * The asset is read under ASSET_NAME, and the copy carries a different name, FILE_NAME.
	 */
	private static final String FILE_NAME = "risk_question_page.html";
	// 测评结果的控件 id
	public static final int CTRL_LEVEL = 32657;
	public static final int CTRL_SCORE = 32658;

	private WebView webView;
	private Handler handler = new VerificationHandler(this);
	/**
	 * Created by the field initialisers, before onFinishInflate attaches this client to the
	 * WebView.
	 */
	private VerificationWebViewClient webViewClient = new VerificationWebViewClient(this);
	private VerificationTimedRequest timedRequest = new VerificationTimedRequest(this);
	/**
	 * Null until parseRuntimeParam runs.
	 */
	private Object paramValue;

	public MicroLoanVerification(Context context) {
		super(context);
	}

	public MicroLoanVerification(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		webView = (WebView) findViewById(R.id.risk_webview);
		// JavaScript is switched on and the client attached here, before any page is loaded into
		// the view.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(webViewClient);
	}

	public static String getFileName(MicroLoanVerification page) {
		return FILE_NAME;
	}

	public static String getFileContent(MicroLoanVerification page) {
		// Reads the asset and decodes it as UTF-8 on every call, with no caching.
		return new String(AppUtil.readFile(ASSET_NAME), StandardCharsets.UTF_8);
	}

	public static Handler getHandler(MicroLoanVerification page) {
		return page.handler;
	}

	public static WebView getWebView(MicroLoanVerification page) {
		return page.webView;
	}

	public static VerificationWebViewClient getWebViewClient(MicroLoanVerification page) {
		return page.webViewClient;
	}

	public static VerificationTimedRequest getTimedRequest(MicroLoanVerification page) {
		return page.timedRequest;
	}

	// 打开本页时的参数（测评后要去的页面），重新测评时带上
	public static Object getParamValue(MicroLoanVerification page) {
		return page.paramValue;
	}

	/**
	 * The caller supplies the OK listener, so each caller decides what OK does; a null listener
	 * only closes the dialog.
	 */
	public void showRetMsgDialog(String msg, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(getContext()).setTitle("提示").setMessage(msg).setPositiveButton("确定", listener).show();
	}

	// 测评结果（网络线程）：等级和分数交给页面，缺少时提示重新测评
	public void handleCtrlData(CtrlDataMessage msg) {
		// A missing control gives null. A level with no score, for example, still produces message
		// 2 asking the user to test again.
		String level = msg.getCtrlContent(CTRL_LEVEL);
		String score = msg.getCtrlContent(CTRL_SCORE);
		if (level != null && score != null) {
			// Level and score travel as a two-element array, level first.
			handler.obtainMessage(3, new String[] { level, score }).sendToTarget();
		} else {
			handler.obtainMessage(2, "未取得测评结果，请重新测评").sendToTarget();
		}
	}

	// 写出问卷页面，写完后由 handler 打开
	@Override
	public void request() {
		// The file is written on the scheduler's thread, not on the thread that calls request.
		SchedulerUtil.getScheduler().execute(new CacheFileWriter(this));
	}

	@Override
	public void parseRuntimeParam(PushAction action) {
		// Stores the action's value as is, replacing any earlier one, for getParamValue.
		paramValue = action.getValue();
	}

	@Override
	public void onRemove() {
		// The timer is stopped before the client is unregistered.
		timedRequest.stop();
		RequestRegistry.unregister(webViewClient);
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onPageFinishInflate() {
	}
}

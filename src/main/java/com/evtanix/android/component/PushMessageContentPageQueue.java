/*
 * Shows one pushed message's title and body. onFinishInflate reads the list and index from the
 * bundle of the request that opened the page, picks that news item and starts a background thread
 * with its message id. The static helpers give the fetch task and the handler access to the URL,
 * the user id, JSON parsing, delivery, the timeout, the progress dialog and the text views.
 * Delivery sends message 0 to the handler. Message 3, scheduled by startTimeout and removed by
 * cancelTimeout, marks a timeout.
 */
package com.evtanix.android.component;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.ActionPayload;
import unnamed.AppUtil;
import unnamed.NewsItem;
import unnamed.PushMessageFetchTask;
import unnamed.PushMessageHandler;
import unnamed.PushMessageInfo;
import unnamed.RequestPacket;

/**
 * 推送消息正文页（页面 2063）：按打开它的资讯条目的消息号经 HTTP 取正文并显示。
 * 请求在后台线程上进行，等待框和超时由 PushMessageHandler 管理。
 */
public class PushMessageContentPageQueue extends LinearLayout {
	/**
	 * Milliseconds, so message 3 arrives 20 seconds after startTimeout unless it is cancelled
	 * first.
	 */
	private static final int TIMEOUT = 20000;

	private Handler uiHandler = new PushMessageHandler(this);
	private ProgressDialog progressDialog;
	private TextView titleView;
	private TextView contentView;

	public PushMessageContentPageQueue(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = (TextView) findViewById(R.id.push_message_title);
		contentView = (TextView) findViewById(R.id.push_message_content);
		// 打开本页的请求带来资讯列表和下标（index, list），取该条的正文
		ActionPayload action = ((RequestPacket) Hexin.frameManager.getLastRequest()).getAction();
		Bundle bundle = action.getBundle();
		List list = (List) bundle.getSerializable("list");
		// The index must be valid for the list, or get throws.
		NewsItem item = (NewsItem) list.get(bundle.getInt("index"));
		new Thread(new PushMessageFetchTask(this, item.getMsgId())).start();
	}

	public static Handler getUiHandler(PushMessageContentPageQueue queue) {
		return queue.uiHandler;
	}

	/** 用户标识，没有账户时为空 */
	public static String getPhone(PushMessageContentPageQueue queue) {
		AccountManager am = AppUtil.getAccountManager();
		// Returns an empty string when there is no account manager.
		return am != null ? am.getAccountId() : "";
	}

	public static String getRequestUrl(PushMessageContentPageQueue queue) {
		return queue.getResources().getString(R.string.push_message_url);
	}

	/** 应答 JSON：title, content */
	public static PushMessageInfo parseMessage(PushMessageContentPageQueue queue, String response)
			throws JSONException {
		JSONObject json = new JSONObject(response);
		// optString gives "" when the title is missing, but getString throws JSONException when
		// content is missing, so a reply without content fails to parse.
		return new PushMessageInfo(json.optString("title"), json.getString("content"));
	}

	public static void deliverMessage(PushMessageContentPageQueue queue, PushMessageInfo pmi) {
		// Message 0 carries the parsed info to the handler's thread.
		queue.uiHandler.obtainMessage(0, pmi).sendToTarget();
	}

	public static void cancelTimeout(PushMessageContentPageQueue queue) {
		// Removes any pending message 3, so a reply that arrives in time is not followed by a
		// timeout.
		queue.uiHandler.removeMessages(3);
	}

	public static void startTimeout(PushMessageContentPageQueue queue) {
		queue.uiHandler.sendEmptyMessageDelayed(3, TIMEOUT);
	}

	public static ProgressDialog getProgressDialog(PushMessageContentPageQueue queue) {
		return queue.progressDialog;
	}

	public static void setProgressDialog(PushMessageContentPageQueue queue, ProgressDialog dialog) {
		queue.progressDialog = dialog;
	}

	public static void showMessage(PushMessageContentPageQueue queue, PushMessageInfo pmi) {
		// Sets view text, so it must run on the UI thread.
		queue.titleView.setText(pmi.getTitle());
		queue.contentView.setText(pmi.getContent());
	}
}

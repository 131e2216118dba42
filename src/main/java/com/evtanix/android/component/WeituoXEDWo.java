/*
 * Shows the loan account summary. request and receiveData only post messages 2 and 1 to a
 * WoMessageHandler, which calls back into the static handleCtrlData and getRequester. The
 * anonymous BaseRequestHandler built in onFinishInflate sends the empty-bodied request using its
 * own instanceId. onRemove unregisters that same handler, not the view. The other lifecycle hooks
 * do nothing.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.AppUtil;
import unnamed.BaseRequestHandler;
import unnamed.CtrlDataMessage;
import unnamed.DataCallback;
import unnamed.NetResponse;
import unnamed.PageLifecycle;
import unnamed.PushAction;
import unnamed.RequestRegistry;
import unnamed.WoMessageHandler;

/**
 * 小额贷“我”页面：资金账号、姓名和授信额度的使用情况，各占一行（页面的各个子视图）。
 */
public class WeituoXEDWo extends LinearLayout implements PageLifecycle, DataCallback {

	public static final int FRAME_ID = 3127;
	public static final int PAGE_ID = 21548;
	// 应答控件：资金账号、姓名、授信额度、已用额度、可用额度
	private static final int[] CTRL_IDS = { 36890, 36891, 36892, 36893, 36894 };
	/**
	 * Parallel to CTRL_IDS: entry i is written into child view i, so both arrays and the first
	 * five children must keep the same order and length.
	 */
	private static final String[] LABELS = { "资金账号：", "姓名：", "授信额度：", "已用额度：", "可用额度：" };

	private Handler handler = new WoMessageHandler(this);
	private BaseRequestHandler requester;

	public WeituoXEDWo(Context context) {
		super(context);
	}

	public WeituoXEDWo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		requester = new BaseRequestHandler() {
			public void request() {
				AppUtil.sendRequest(FRAME_ID, PAGE_ID, instanceId, "");
			}
		};
		requester.setOwner(this);
	}

	public static void handleCtrlData(WeituoXEDWo page, CtrlDataMessage msg) {
		for (int i = 0; i < CTRL_IDS.length; i++) {
			((TextView) page.getChildAt(i)).setText(LABELS[i] + msg.getCtrlContent(CTRL_IDS[i]));
		}
	}

	public static BaseRequestHandler getRequester(WeituoXEDWo page) {
		return page.requester;
	}

	public void receiveData(NetResponse response, BaseRequestHandler h) {
		// Hands the reply to the handler's thread as message 1; the requesting handler h is not
		// used.
		handler.obtainMessage(1, response).sendToTarget();
	}

	public void request() {
		handler.sendEmptyMessage(2);
	}

	public void onRemove() {
		RequestRegistry.unregister(requester);
	}

	public void lock() {
	}

	public void unlock() {
	}

	public void onActivity() {
	}

	public void onBackground() {
	}

	public void onForeground() {
	}

	public void onPageFinishInflate() {
	}

	public void parseRuntimeParam(PushAction action) {
	}
}

/*
 * Shows one stock's notice text: parseRuntimeParam takes the code from the push action, request
 * sends it, and receive keeps the reply text and posts SetNoticeTextRunnable, which reaches the
 * view and text through the static getters. parseRuntimeParam must come before request, or the
 * code sent is the string "null".
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.R;

import unnamed.AppUtil;
import unnamed.DataListener;
import unnamed.DataResponse;
import unnamed.NetResponse;
import unnamed.PageLifecycle;
import unnamed.PushAction;
import unnamed.RequestRegistry;
import unnamed.SetNoticeTextRunnable;
import unnamed.StockInfo;

/**
 * 公司公告：打开时带来股票（StockInfo），按代码请求页面 PAGE_ID，应答文本即公告内容。
 */
public class CompanyNoticeList extends LinearLayout implements PageLifecycle, DataListener {

	public static final int PAGE_ID = 2165;

	private String code;
	private String noticeText;
	private TextView noticeView;

	public CompanyNoticeList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static TextView getNoticeView(CompanyNoticeList list) {
		return list.noticeView;
	}

	public static String getNoticeText(CompanyNoticeList list) {
		return list.noticeText;
	}

	public void onPageFinishInflate() {
		noticeView = (TextView) findViewById(R.id.notice_text);
	}

	public void parseRuntimeParam(PushAction action) {
		// A push value that is not a StockInfo throws ClassCastException here.
		code = ((StockInfo) action.getValue()).getCode();
	}

	public void request() {
		// The body declares one control, id 4, whose value is the stock code.
		AppUtil.addRequest(PAGE_ID, PAGE_ID, RequestRegistry.getInstanceId(this),
				"ctrlcount=1\r\nctrlid_0=4\r\nctrlvalue_0=" + code);
	}

	public void receive(NetResponse response) {
		if (response instanceof DataResponse) {
			noticeText = ((DataResponse) response).getContent();
			// noticeText is stored before posting, so the runnable, which runs later on the view's
			// UI thread, reads the new text.
			post(new SetNoticeTextRunnable(this));
		}
	}

	public void onRemove() {
		RequestRegistry.unregister(this);
	}

	public void onForeground() {
	}

	public void onBackground() {
	}

	public void lock() {
	}

	public void unlock() {
	}

	public void onActivity() {
	}
}

/*
 * Shows the loan service notice as soon as the view is inflated. onFinishInflate sends message 1
 * to NoticeDialogHandler rather than building the dialog inline. showNoticeDialog builds a dialog
 * that cannot be cancelled, so it closes only through its single button, whose listener is given
 * this page.
 */
package com.evtanix.android.component;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.plat.android.R;

import unnamed.NoticeDialogHandler;
import unnamed.PageNaviDialogClickListener;

/**
 * 小额贷导航页面：打开时弹出业务须知，按下按钮转到风险揭示与签约（3111），签约后进入 3101。
 */
public class WeituoXEDPageNavi extends LinearLayout {

	public static final int FRAME_ID = 3128;

	private NoticeDialogHandler handler = new NoticeDialogHandler(this);

	public WeituoXEDPageNavi(Context context) {
		super(context);
	}

	public WeituoXEDPageNavi(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		handler.sendEmptyMessage(1);
	}

	public void showNoticeDialog() {
		// setCancelable(false) blocks dismissal by the back key or by touching outside the dialog.
		new AlertDialog.Builder(getContext()).setTitle(R.string.warn).setMessage(R.string.xed_notice).setCancelable(false)
				.setPositiveButton("我已阅读", new PageNaviDialogClickListener(this)).show();
	}
}

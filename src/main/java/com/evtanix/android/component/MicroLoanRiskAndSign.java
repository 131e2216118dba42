/*
 * Shows a risk disclosure and lets the user sign it. request asks for the query page, whose
 * CtrlDataMessage answer carries the disclosure text and the signed flag. The sign button's
 * request is answered by a DataResponse, and its result code decides signState. Both answers
 * replace signState before passing their text to the handler as messages 1 and 2. getSignState
 * exposes the latest state outside the class.
 */
package com.evtanix.android.component;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.R;

import unnamed.AppUtil;
import unnamed.CtrlDataMessage;
import unnamed.DataListener;
import unnamed.DataResponse;
import unnamed.NetResponse;
import unnamed.PageLifecycle;
import unnamed.PushAction;
import unnamed.RequestRegistry;
import unnamed.RiskSignClickListener;
import unnamed.RiskSignHandler;

/**
 * 小微贷风险揭示与签约（页面 3111）：显示风险揭示信息，签约后弹出结果框；
 * 结果框的按钮在已签约时转到 3101，否则回到本页。
 */
public class MicroLoanRiskAndSign extends LinearLayout implements View.OnClickListener, PageLifecycle, DataListener {

	public static final int FRAME_ID = 3111;
	// 请求页和控件 id
	public static final int PAGE_QUERY = 21532;
	public static final int PAGE_SIGN = 21533;
	/**
	 * Control ids read from the query answer: the disclosure text and the signed flag.
	 */
	public static final int CTRL_MESSAGE = 36821;
	public static final int CTRL_SIGNED = 36822;
	// 签约成功的结果码
	public static final int SIGN_OK = 3008;

	// 签约状态
	public static class SignState {
		/**
		 * Immutable: every answer builds a new SignState instead of changing the old one.
		 */
		private final boolean signed;

		SignState(boolean signed) {
			this.signed = signed;
		}

		public boolean isSigned() {
			return signed;
		}
	}

	/**
	 * Null until the first answer arrives.
	 */
	private SignState signState;
	private TextView messageView;
	private Handler handler = new RiskSignHandler(this);

	public MicroLoanRiskAndSign(Context context) {
		super(context);
	}

	public MicroLoanRiskAndSign(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		messageView = (TextView) findViewById(R.id.risk_sign_message);
		findViewById(R.id.risk_sign_button).setOnClickListener(this);
	}

	public static SignState getSignState(MicroLoanRiskAndSign page) {
		return page.signState;
	}

	public static TextView getMessageView(MicroLoanRiskAndSign page) {
		return page.messageView;
	}

	/**
	 * Only builds and shows the dialog; RiskSignClickListener gets the page, so OK can act on its
	 * current state.
	 */
	public void showRetMsgDialog(String msg) {
		new AlertDialog.Builder(getContext()).setTitle("签约结果").setMessage(msg)
				.setPositiveButton("确定", new RiskSignClickListener(this)).show();
	}

	// 签约
	@Override
	public void onClick(View v) {
		// The sign request carries no controls.
		AppUtil.sendRequest(FRAME_ID, PAGE_SIGN, RequestRegistry.getInstanceId(this), "");
	}

	@Override
	public void request() {
		AppUtil.sendRequest(FRAME_ID, PAGE_QUERY, RequestRegistry.getInstanceId(this), "");
	}

	// 查询应答带揭示信息和签约状态；签约应答为结果文本
	@Override
	public void receive(NetResponse response) {
		if (response instanceof CtrlDataMessage) {
			CtrlDataMessage ctrl = (CtrlDataMessage) response;
			// Only the exact string "1" counts as signed; a missing or other value gives false.
			signState = new SignState("1".equals(ctrl.getCtrlContent(CTRL_SIGNED)));
			handler.obtainMessage(1, ctrl.getCtrlContent(CTRL_MESSAGE)).sendToTarget();
		} else if (response instanceof DataResponse) {
			DataResponse resp = (DataResponse) response;
			// Any code other than SIGN_OK gives false, so a failed attempt replaces an earlier
			// signed state with unsigned.
			signState = new SignState(resp.getResultCode() == SIGN_OK);
			// The result text rides as the message object of message 2, just as the disclosure
			// text rides with message 1.
			handler.obtainMessage(2, resp.getContent()).sendToTarget();
		}
	}

	@Override
	public void onRemove() {
		RequestRegistry.unregister(this);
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

	@Override
	public void parseRuntimeParam(PushAction action) {
	}
}

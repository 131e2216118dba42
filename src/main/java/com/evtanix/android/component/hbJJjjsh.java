/*
 * Runs a money-fund redemption form. request asks PAGE_QUERY with no body, and onClick sends code
 * and count to PAGE_SUBMIT, both under the instance id registered for this view. receive only
 * posts messages to HbjjMessageHandler: 4 for control replies and 6 for anything else. The handler
 * calls back into the static handleCtrlData and the input getters. Replies from the two pages are
 * told apart only by whether the CNJJjjsg.CTRL_MESSAGE control is present.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.R;

import unnamed.AppUtil;
import unnamed.CtrlDataMessage;
import unnamed.DataListener;
import unnamed.NetResponse;
import unnamed.PageLifecycle;
import unnamed.HbjjMessageHandler;
import unnamed.PushAction;
import unnamed.RequestRegistry;

/**
 * 货币基金赎回：查询（2679/20404）填入持有的基金代码、名称、净值，填写份额后提交；
 * 结果显示后清空表单并重查（7）。
 */
public class hbJJjjsh extends LinearLayout implements PageLifecycle, DataListener, View.OnClickListener {

	public static final int FRAME_ID = 2679;
	public static final int PAGE_QUERY = 20404;
	// 赎回提交页
	public static final int PAGE_SUBMIT = 20405;
	// 控件：代码、名称、净值、赎回份额
	public static final int CTRL_CODE = 2102;
	public static final int CTRL_NAME = 2103;
	public static final int CTRL_PRICE = 2125;
	public static final int CTRL_COUNT = 36810;

	/**
	 * Receives posts from receive, and message 7 from handleCtrlData.
	 */
	private HbjjMessageHandler handler = new HbjjMessageHandler(this);
	private EditText codeInput;
	private EditText nameInput;
	private EditText priceInput;
	private EditText countInput;
	private TextView resultView;

	public hbJJjjsh(Context context) {
		super(context);
	}

	public hbJJjjsh(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		codeInput = (EditText) findViewById(R.id.hbjj_code);
		nameInput = (EditText) findViewById(R.id.hbjj_name);
		priceInput = (EditText) findViewById(R.id.hbjj_price);
		countInput = (EditText) findViewById(R.id.hbjj_count);
		resultView = (TextView) findViewById(R.id.hbjj_result);
		findViewById(R.id.hbjj_confirm).setOnClickListener(this);
	}

	public static EditText getCodeInput(hbJJjjsh page) {
		return page.codeInput;
	}

	public static EditText getNameInput(hbJJjjsh page) {
		return page.nameInput;
	}

	public static EditText getPriceInput(hbJJjjsh page) {
		return page.priceInput;
	}

	public static EditText getCountInput(hbJJjjsh page) {
		return page.countInput;
	}

	public static int getSessionId(hbJJjjsh page) {
		return RequestRegistry.getInstanceId(page);
	}

	// 4：查询应答填入基金；提交应答显示结果，然后清空并重查（7）
	public static void handleCtrlData(hbJJjjsh page, CtrlDataMessage ctrl) {
		// The constant comes from CNJJjjsg, so both pages must use the same control id for the
		// message. A null from getCtrlContent is what selects the branch that fills the fields.
		String message = ctrl.getCtrlContent(CNJJjjsg.CTRL_MESSAGE);
		if (message != null) {
			page.resultView.setText(message);
			page.handler.sendEmptyMessage(7);
		} else {
			page.codeInput.setText(ctrl.getCtrlContent(CTRL_CODE));
			page.nameInput.setText(ctrl.getCtrlContent(CTRL_NAME));
			page.priceInput.setText(ctrl.getCtrlContent(CTRL_PRICE));
		}
	}

	public void onClick(View v) {
		// Nothing is checked here: the fields' current contents are sent as they are, empty or
		// not. Name and price are not sent.
		AppUtil.sendRequest(FRAME_ID, PAGE_SUBMIT, getSessionId(this),
				ColumnDragableTable.ctrlText(CTRL_CODE, codeInput.getText(), CTRL_COUNT, countInput.getText()));
	}

	public void request() {
		// No body is passed.
		AppUtil.sendRequest(FRAME_ID, PAGE_QUERY, getSessionId(this), null);
	}

	// 控件应答 4，其他（错误文本）6
	public void receive(NetResponse response) {
		// Message 4 or 6 carries the response as its object; the view is not touched here.
		handler.obtainMessage(response instanceof CtrlDataMessage ? 4 : 6, response).sendToTarget();
	}

	public void onRemove() {
		RequestRegistry.unregister(this);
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

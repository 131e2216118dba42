/*
 * Fund subscription and redemption form. request() queries the list of funds, and clicking a fund
 * copies its name, rate and term into the inputs. The confirm button submits them with the amount.
 * Responses are mapped by messageOf to message codes and queued to CnjjSubscribeHandler, which
 * calls the static handle methods. The handler can change the title, button and the two request
 * IDs through the static accessors, which is how redeem mode reuses this same form.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.plat.android.R;

import unnamed.AppUtil;
import unnamed.CtrlDataMessage;
import unnamed.DataListener;
import unnamed.DataResponse;
import unnamed.CnjjSubscribeHandler;
import unnamed.LoanResponse;
import unnamed.NetResponse;
import unnamed.PageLifecycle;
import unnamed.PushAction;
import unnamed.RequestRegistry;

/**
 * 场内基金申购：先查可申购的基金（点一行填入名称、费率、期限），填写数量后提交，结果显示后清空（7）。
 * 运行参数为 1 时是赎回（8：换标题、按钮和提示，请求改用 20604/20605）。
 */
public class CNJJjjsg extends LinearLayout implements PageLifecycle, DataListener, View.OnClickListener,
		AdapterView.OnItemClickListener {

	public static final int FRAME_ID = 2676;
	// 申购的查询和提交页
	public static final int PAGE_QUERY = 20602;
	public static final int PAGE_SUBMIT = 20603;
	public static final int MODE_REDEEM = 1;
	// 请求控件和应答列：名称、数量、费率、期限；提交结果
	public static final int CTRL_NAME = 36801;
	public static final int CTRL_AMOUNT = 36802;
	public static final int CTRL_RATE = 36803;
	public static final int CTRL_TERM = 36804;
	public static final int CTRL_MESSAGE = 36805;
	private static final int[] COLUMN_IDS = { CTRL_NAME, CTRL_RATE, CTRL_TERM };

	private CnjjSubscribeHandler handler = new CnjjSubscribeHandler(this);
	/**
	 * These start as the subscription pages. The handler swaps them through setFirstRequestId and
	 * setSecondRequestId.
	 */
	private int firstRequestId = PAGE_QUERY;
	private int secondRequestId = PAGE_SUBMIT;
	/**
	 * This starts empty, so a click before any data arrives has no row to read.
	 */
	private String[][] rows = new String[0][];
	private ArrayAdapter<String> adapter;
	private EditText amountInput;
	private EditText rateInput;
	private EditText termInput;
	private EditText nameInput;
	private TextView titleView;
	private TextView noteView;
	private TextView resultView;
	private Button confirmButton;

	public CNJJjjsg(Context context) {
		super(context);
	}

	public CNJJjjsg(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = (TextView) findViewById(R.id.cnjj_title);
		nameInput = (EditText) findViewById(R.id.cnjj_name);
		amountInput = (EditText) findViewById(R.id.cnjj_amount);
		rateInput = (EditText) findViewById(R.id.cnjj_rate);
		termInput = (EditText) findViewById(R.id.cnjj_term);
		noteView = (TextView) findViewById(R.id.cnjj_note);
		resultView = (TextView) findViewById(R.id.cnjj_result);
		confirmButton = (Button) findViewById(R.id.cnjj_confirm);
		confirmButton.setOnClickListener(this);
		adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1);
		ListView list = (ListView) findViewById(R.id.cnjj_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	public static EditText getAmountInput(CNJJjjsg page) {
		return page.amountInput;
	}

	public static EditText getRateInput(CNJJjjsg page) {
		return page.rateInput;
	}

	public static EditText getTermInput(CNJJjjsg page) {
		return page.termInput;
	}

	public static EditText getNameInput(CNJJjjsg page) {
		return page.nameInput;
	}

	public static TextView getTitleView(CNJJjjsg page) {
		return page.titleView;
	}

	public static Button getConfirmButton(CNJJjjsg page) {
		return page.confirmButton;
	}

	public static TextView getNoteView(CNJJjjsg page) {
		return page.noteView;
	}

	public static void setFirstRequestId(CNJJjjsg page, int id) {
		page.firstRequestId = id;
	}

	public static void setSecondRequestId(CNJJjjsg page, int id) {
		page.secondRequestId = id;
	}

	// 3：可申购（赎回）的基金，每只一行
	public static void handleLoanResponse(CNJJjjsg page, LoanResponse table) {
		// Only name, rate and term are kept. Their order matches the field order that onItemClick
		// reads.
		page.rows = ColumnDragableTable.cells(table, COLUMN_IDS);
		page.adapter.clear();
		for (String[] row : page.rows) {
			// The list shows the three values joined by two spaces, and rows keeps the raw values
			// at the same index.
			page.adapter.add(row[0] + "  " + row[1] + "  " + row[2]);
		}
	}

	// 4：提交结果，显示后清空表单
	public static void handleCtrlData(CNJJjjsg page, CtrlDataMessage ctrl) {
		page.resultView.setText(ctrl.getCtrlContent(CTRL_MESSAGE));
		// The result text is set before the clear message is queued, so it survives the clearing.
		page.handler.sendEmptyMessage(7);
	}

	// 应答对应的消息：表格 3，控件 4，文本 5，错误文本（结果码小于 0）和其他 6
	static int messageOf(NetResponse response) {
		if (response instanceof LoanResponse) {
			return 3;
		}
		if (response instanceof CtrlDataMessage) {
			return 4;
		}
		// Example: a DataResponse with result code 0 gives 5, one with -1 gives 6, and any
		// response of an unrelated type also gives 6.
		return response instanceof DataResponse && ((DataResponse) response).getResultCode() >= 0 ? 5 : 6;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position matches the rows index because the adapter was filled from rows in the same
		// order.
		nameInput.setText(rows[position][0]);
		rateInput.setText(rows[position][1]);
		termInput.setText(rows[position][2]);
	}

	public void onClick(View v) {
		// Text from all four inputs goes to whichever submit page is current, under FRAME_ID.
		AppUtil.sendRequest(FRAME_ID, secondRequestId, RequestRegistry.getInstanceId(this), ColumnDragableTable.ctrlText(
				CTRL_NAME, nameInput.getText(), CTRL_AMOUNT, amountInput.getText(), CTRL_RATE, rateInput.getText(),
				CTRL_TERM, termInput.getText()));
	}

	public void request() {
		// The query sends empty control text; the page ID alone selects subscription or
		// redemption.
		AppUtil.sendRequest(FRAME_ID, firstRequestId, RequestRegistry.getInstanceId(this), "");
	}

	public void receive(NetResponse response) {
		// The response is not handled here but queued to the handler together with its message
		// code.
		handler.obtainMessage(messageOf(response), response).sendToTarget();
	}

	// 赎回：框架接着就调 request()，所以当场换页面号
	public void parseRuntimeParam(PushAction action) {
		// Only an Integer equal to 1 selects redemption; a String "1" or a null action leaves
		// subscription mode.
		if (action != null && Integer.valueOf(MODE_REDEEM).equals(action.getValue())) {
			// dispatchMessage runs the handler's handleMessage on the spot, not through the queue,
			// so the IDs are switched before this method returns.
			handler.dispatchMessage(handler.obtainMessage(8));
		}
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
}

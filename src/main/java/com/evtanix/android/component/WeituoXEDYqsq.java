/*
 * Drives an extension application. Query replies (LoanResponse) pass through YqsqMessageHandler as
 * message 1 into the static handleData, which rebuilds the contract list, keeps or picks the
 * current contract and recomputes its selectable dates. The dropdown dialogs, the selected date
 * and the current order are exposed through static getters and setters, so handler and listener
 * classes can read and change them. Every request goes through sendRequest, which sends the
 * contract number and date, plus the reason only when one is given. Text replies post a result
 * dialog and send message 3; any other reply sends message 2.
 */
package com.evtanix.android.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.AppUtil;
import unnamed.DataListener;
import unnamed.DataResponse;
import unnamed.DismissClickListener;
import unnamed.DropdownAdapter;
import unnamed.LoanResponse;
import unnamed.NetResponse;
import unnamed.PageLifecycle;
import unnamed.PushAction;
import unnamed.RequestRegistry;
import unnamed.YqsqMessageHandler;
import unnamed.YqsqOrderInfo;
import unnamed.YqsqRetMsgRunnable;

/**
 * 小额贷逾期（展期）申请：从下拉框选合同（100）和可用的展期日期（200），每次改选都重新查询，
 * 选了日期时应答带回展期利息；填写原因后提交，结果在窗口中显示，然后刷新合同状态。
 */
public class WeituoXEDYqsq extends LinearLayout implements PageLifecycle, DataListener, View.OnClickListener {

	public static final int FRAME_ID = 3125;
	public static final int PAGE_ID = 21545;
	// 应答列：合同编号、借款金额、借款日期、状态、可用展期日期（|分隔）
	public static final int COL_CONTRACT = 36861;
	private static final int COL_DATES = 36869;
	private static final int[] COLUMN_IDS = { COL_CONTRACT, 36865, 36866, 36868 };
	// 请求控件：展期日期、申请原因（有原因即为提交）；应答附加数据：展期利息
	public static final int CTRL_DATE = 36884;
	public static final int CTRL_REASON = 36885;
	public static final int EXTRA_INTEREST = 36886;

	private Handler handler = new YqsqMessageHandler(this);
	/**
	 * Holds YqsqOrderInfo rows from the latest query; handleData replaces the whole list and never
	 * edits it in place.
	 */
	private ArrayList orderList = new ArrayList();
	private YqsqOrderInfo currentOrder = new YqsqOrderInfo(this);
	private ArrayList usefulDateList = new ArrayList();
	/**
	 * Holds the last query table; setUsefulDate2List needs a table, and this one is exposed
	 * through getUsefulDateSource.
	 */
	private LoanResponse orderData;
	private String selectedDate;
	private Dialog orderDialog;
	private Dialog dateDialog;
	private TextView orderView;
	private TextView infoView;
	private TextView dateView;
	private TextView interestView;
	private EditText reasonInput;

	public WeituoXEDYqsq(Context context) {
		super(context);
	}

	public WeituoXEDYqsq(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Starts empty, so on the first load no row normally matches and handleData falls back to
		// the first row.
		currentOrder.entrustNo = "";
		orderView = (TextView) findViewById(R.id.xed_yqsq_order);
		infoView = (TextView) findViewById(R.id.xed_yqsq_info);
		dateView = (TextView) findViewById(R.id.xed_yqsq_date);
		interestView = (TextView) findViewById(R.id.xed_yqsq_interest);
		reasonInput = (EditText) findViewById(R.id.xed_yqsq_reason);
		orderView.setOnClickListener(this);
		dateView.setOnClickListener(this);
		findViewById(R.id.xed_yqsq_submit).setOnClickListener(this);
	}

	public void onClick(View v) {
		if (v == orderView) {
			ArrayList names = new ArrayList();
			for (Object o : orderList) {
				names.add(((YqsqOrderInfo) o).entrustNo);
			}
			orderDialog = showDropdown(new DropdownAdapter(this, getContext(), names, 100));
		} else if (v == dateView) {
			dateDialog = showDropdown(new DropdownAdapter(this, getContext(), usefulDateList, 200));
		} else {
			// Any other click comes from the submit button; the handler's message 5 takes it from
			// there.
			handler.sendEmptyMessage(5);
		}
	}

	private Dialog showDropdown(BaseAdapter adapter) {
		ListView list = new ListView(getContext());
		list.setAdapter(adapter);
		Dialog d = new Dialog(getContext());
		d.setContentView(list);
		d.show();
		return d;
	}

	// 查询应答：合同列表，当前合同仍在列表中时保留，否则取第一个
	public static void handleData(WeituoXEDYqsq page, LoanResponse table) {
		ArrayList list = new ArrayList();
		YqsqOrderInfo current = null;
		for (String[] row : ColumnDragableTable.cells(table, COLUMN_IDS)) {
			YqsqOrderInfo o = new YqsqOrderInfo(page);
			o.entrustNo = row[0];
			o.amount = row[1];
			o.date = row[2];
			o.setStatus(row[3]);
			list.add(o);
			// The first row is taken as a fallback, then overridden by any row whose number
			// matches the current contract. With several matches, the last one wins.
			if (current == null || o.entrustNo.equals(page.currentOrder.entrustNo)) {
				current = o;
			}
		}
		page.orderList = list;
		page.orderData = table;
		// An empty table leaves currentOrder and the info line unchanged, although orderList still
		// becomes empty.
		if (current != null) {
			page.currentOrder = current;
			page.infoView.setText("借款" + current.amount + "  借款日" + current.date + "  " + current.getStatus());
		}
		// Must run after currentOrder is updated above, because it filters the date column by the
		// current contract number.
		page.setUsefulDate2List(table);
		Object interest = table.getExtraData(EXTRA_INTEREST);
		page.orderView.setText(page.currentOrder.entrustNo);
		page.dateView.setText(page.selectedDate == null || page.selectedDate.length() == 0 ? "请选择展期日期" : page.selectedDate);
		page.interestView.setText(interest == null ? "" : "展期利息：" + interest);
	}

	// 当前合同的可用展期日期
	public void setUsefulDate2List(LoanResponse table) {
		// Cleared first, so a contract with no dates leaves an empty list. Each row of that
		// contract adds its '|'-separated dates: "d1|d2" gives two entries, and an empty cell adds
		// nothing.
		usefulDateList.clear();
		String[] nos = table.getColumnData(COL_CONTRACT);
		String[] dates = table.getColumnData(COL_DATES);
		for (int i = 0; i < table.getRowCount(); i++) {
			if (nos[i].equals(currentOrder.entrustNo) && dates[i].length() > 0) {
				usefulDateList.addAll(Arrays.asList(dates[i].split("\\|")));
			}
		}
	}

	public static void sendRequest(WeituoXEDYqsq page, YqsqOrderInfo order, String date, String extra) {
		// Holds pairs of control id and value. With extra null only the first four items are
		// copied, so the reason pair is dropped: request() sends {COL_CONTRACT, number, CTRL_DATE,
		// ""}, while a call with a reason sends all six.
		Object[] ctrls = { COL_CONTRACT, order.entrustNo, CTRL_DATE, date == null ? "" : date, CTRL_REASON, extra };
		AppUtil.sendRequest(FRAME_ID, PAGE_ID, RequestRegistry.getInstanceId(page),
				ColumnDragableTable.ctrlText(Arrays.copyOf(ctrls, extra == null ? 4 : 6)));
	}

	public void showRetMsgDialog(String caption, String content) {
		new AlertDialog.Builder(getContext()).setTitle(caption).setMessage(content)
				.setNegativeButton("确定", new DismissClickListener(this)).show();
	}

	public static Dialog getOrderDialog(WeituoXEDYqsq page) {
		return page.orderDialog;
	}

	public static Dialog getDateDialog(WeituoXEDYqsq page) {
		return page.dateDialog;
	}

	public static YqsqOrderInfo getCurrentOrder(WeituoXEDYqsq page) {
		return page.currentOrder;
	}

	public static void setCurrentOrder(WeituoXEDYqsq page, YqsqOrderInfo order) {
		page.currentOrder = order;
	}

	public static ArrayList getOrderList(WeituoXEDYqsq page) {
		return page.orderList;
	}

	public static LoanResponse getUsefulDateSource(WeituoXEDYqsq page) {
		return page.orderData;
	}

	public static ArrayList getUsefulDateList(WeituoXEDYqsq page) {
		return page.usefulDateList;
	}

	public static String getSelectedDate(WeituoXEDYqsq page) {
		return page.selectedDate;
	}

	public static void setSelectedDate(WeituoXEDYqsq page, String date) {
		page.selectedDate = date;
	}

	// 申请原因
	public static String getRequestExtra(WeituoXEDYqsq page) {
		// Trimmed, so a reason of only spaces gives an empty string.
		return page.reasonInput.getText().toString().trim();
	}

	public void request() {
		// Query only: the null date becomes an empty string and the null extra leaves out the
		// reason pair.
		sendRequest(this, currentOrder, null, null);
	}

	// 提交的结果显示后刷新合同状态
	public void receive(NetResponse response) {
		if (response instanceof LoanResponse) {
			handler.obtainMessage(1, response).sendToTarget();
		} else if (response instanceof DataResponse) {
			post(new YqsqRetMsgRunnable(this, (DataResponse) response));
			// Sent right after the result dialog is posted, not after the dialog closes.
			handler.sendEmptyMessage(3);
		} else {
			handler.sendEmptyMessage(2);
		}
	}

	public void onRemove() {
		// Unregisters the view itself, the same object whose instance id sendRequest uses.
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

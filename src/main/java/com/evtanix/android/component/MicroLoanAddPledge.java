/*
 * Page for adding pledged stocks: request goes through a polling requester, and handleResponse
 * builds one item per returned row and sends message 2. Tapping a row's amount opens an input
 * dialog whose valid value is stored on that row, which is then selected; the confirm button shows
 * a summary of the selected rows, and confirmDialog closes a dialog and sends message 3. submit
 * sends codes, amounts and share counts of the selected rows as three comma-joined lists; receive
 * reports success as message 4 and re-requests, failure as message 5.
 */
package com.evtanix.android.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtil;
import unnamed.DataListener;
import unnamed.DataResponse;
import unnamed.LoanResponse;
import unnamed.NetResponse;
import unnamed.PageLifecycle;
import unnamed.PledgeAmountConfirmListener;
import unnamed.PledgeAmountErrorTask;
import unnamed.PledgeDialogConfirmListener;
import unnamed.PledgeDialogDismissListener;
import unnamed.PledgeHandler;
import unnamed.PledgeListAdapter;
import unnamed.PledgePollingRequester;
import unnamed.PledgeStockItem;
import unnamed.PledgeSummaryAdapter;
import unnamed.PushAction;
import unnamed.RequestRegistry;

/**
 * 小微贷追加质押：列出可质押的股票（3107/21511），点借款金额输入金额后勾选该行并算出质押股数；
 * 确定时弹出汇总确认，提交后显示结果；出错时弹框，确定后重置页面。
 */
public class MicroLoanAddPledge extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		PageLifecycle, DataListener {

	// 提交的请求页和列 id
	public static final int PAGE_SUBMIT = 21513;
	public static final int COL_CODE = 2102;
	public static final int COL_NAME = 2103;
	public static final int COL_PRICE = 2125;
	public static final int COL_LOT = 36691;
	public static final int COL_RATIO = 2718;
	// 提交的控件：股票代码、借款金额、质押股数（多只股票以 , 分隔）
	public static final int CTRL_CODES = 36676;
	public static final int CTRL_AMOUNTS = 36719;
	public static final int CTRL_SHARES = 36725;

	/**
	 * Null until the first list response; resetPageData, selectedItems, applyInputAmount and
	 * onCheckedChanged all need it set.
	 */
	private List<PledgeStockItem> stockList;
	private PledgeListAdapter listAdapter;
	private Handler handler = new PledgeHandler(this);
	private PledgePollingRequester requester = new PledgePollingRequester(this);
	private ListView listView;
	private TextView amountView;

	public MicroLoanAddPledge(Context context) {
		super(context);
	}

	public MicroLoanAddPledge(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		listAdapter = new PledgeListAdapter(this);
		listView = (ListView) findViewById(R.id.add_pledge_list);
		listView.setAdapter(listAdapter);
		amountView = (TextView) findViewById(R.id.add_pledge_result);
		findViewById(R.id.add_pledge_confirm).setOnClickListener(this);
	}

	public static List getStockList(MicroLoanAddPledge page) {
		return page.stockList;
	}

	public static PledgeListAdapter getListAdapter(MicroLoanAddPledge page) {
		return page.listAdapter;
	}

	public static Handler getHandler(MicroLoanAddPledge page) {
		return page.handler;
	}

	public static TextView getAmountView(MicroLoanAddPledge page) {
		return page.amountView;
	}

	// 提交已勾选且输入了金额的股票
	public static void submit(MicroLoanAddPledge page) {
		StringBuilder codes = new StringBuilder();
		StringBuilder amounts = new StringBuilder();
		StringBuilder shares = new StringBuilder();
		for (PledgeStockItem item : page.selectedItems()) {
			// A separator is added only when something precedes it, so codes A and B give "A,B";
			// all three lists come from one selectedItems call, so the nth entry of each belongs
			// to the same stock.
			codes.append(codes.length() > 0 ? "," : "").append(item.getStockCode());
			amounts.append(amounts.length() > 0 ? "," : "").append(item.getLoanAmount());
			shares.append(shares.length() > 0 ? "," : "").append(item.getMaxShares());
		}
		// An empty selection still sends the request, with three empty lists.
		AppUtil.sendRequest(3107, PAGE_SUBMIT, RequestRegistry.getInstanceId(page),
				ColumnDragableTable.ctrlText(CTRL_CODES, codes, CTRL_AMOUNTS, amounts, CTRL_SHARES, shares));
	}

	public static void confirmDialog(MicroLoanAddPledge page, Dialog dialog) {
		dialog.dismiss();
		page.handler.sendEmptyMessage(3);
	}

	// 金额有效时记下金额和质押股数并勾选该行
	public static void applyInputAmount(MicroLoanAddPledge page, View amountTv, EditText edit) {
		String text = edit.getText().toString().trim();
		// Digits with at most two decimals and a value above zero pass, so "12", "12.5" and
		// "12.50" are accepted while "0", ".5", "1." and "1.234" are rejected and an error task is
		// posted instead.
		if (!text.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(text) <= 0) {
			page.post(new PledgeAmountErrorTask(page));
			return;
		}
		// The tapped view's list position is used directly as the index into stockList.
		PledgeStockItem item = page.stockList.get(page.listView.getPositionForView(amountTv));
		item.setLoanAmount(text);
		item.computeMaxShares();
		item.setSelected(true);
		// The same message 2 that handleResponse sends after a new list.
		page.handler.sendEmptyMessage(2);
	}

	// 网络线程：股票列表
	public static void handleResponse(MicroLoanAddPledge page, LoanResponse table) {
		List<PledgeStockItem> list = new ArrayList<PledgeStockItem>();
		// All five columns are read for every row, so each must have at least getRowCount entries.
		for (int i = 0; i < table.getRowCount(); i++) {
			PledgeStockItem item = new PledgeStockItem(page);
			item.setStockCode(table.getColumnData(COL_CODE)[i]);
			item.setStockName(table.getColumnData(COL_NAME)[i]);
			item.setPrice(table.getColumnData(COL_PRICE)[i]);
			item.setLotSize(table.getColumnData(COL_LOT)[i]);
			item.setMarginRatio(table.getColumnData(COL_RATIO)[i]);
			list.add(item);
		}
		// The whole list is replaced, dropping earlier amounts and selections, and message 2 is
		// sent only after the field is assigned.
		page.stockList = list;
		page.handler.sendEmptyMessage(2);
	}

	public void showRetMsgDialog(String msg, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(getContext()).setTitle("提示").setMessage(msg).setPositiveButton("确定", listener).show();
	}

	// 取消所有输入和勾选
	public void resetPageData() {
		// Amount, shares and selection are cleared on every row; the rows themselves stay.
		for (PledgeStockItem item : stockList) {
			item.setLoanAmount(null);
			item.setMaxShares(null);
			item.setSelected(false);
		}
		amountView.setText("");
	}

	private List<PledgeStockItem> selectedItems() {
		List<PledgeStockItem> list = new ArrayList<PledgeStockItem>();
		for (PledgeStockItem item : stockList) {
			// A row needs both its check and an amount, so a row checked by hand without an amount
			// is left out.
			if (item.isSelected() && item.getLoanAmount() != null) {
				list.add(item);
			}
		}
		return list;
	}

	// 借款金额：输入框；确定：汇总确认框
	@Override
	public void onClick(View v) {
		// Any other view that has this listener is taken as a row's amount field.
		if (v.getId() == R.id.add_pledge_confirm) {
			Dialog dialog = new Dialog(getContext());
			dialog.setContentView(R.layout.microloan_pledge_confirm_dialog);
			PledgeSummaryAdapter summary = new PledgeSummaryAdapter(this);
			summary.setItems(selectedItems());
			((ListView) dialog.findViewById(R.id.pledge_summary_list)).setAdapter(summary);
			dialog.findViewById(R.id.pledge_summary_confirm).setOnClickListener(new PledgeDialogConfirmListener(this, dialog));
			dialog.findViewById(R.id.pledge_summary_cancel).setOnClickListener(new PledgeDialogDismissListener(this, dialog));
			dialog.show();
		} else {
			EditText edit = new EditText(getContext());
			new AlertDialog.Builder(getContext()).setTitle("借款金额").setView(edit)
					.setPositiveButton("确定", new PledgeAmountConfirmListener(this, v, edit)).setNegativeButton("取消", null).show();
		}
	}

	// 勾选框的 tag 为行号
	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		stockList.get((Integer) button.getTag()).setSelected(checked);
	}

	@Override
	public void request() {
		requester.request();
	}

	// 网络线程：提交结果，成功时显示并重新查询，出错时弹框
	@Override
	public void receive(NetResponse response) {
		// Result code 0 is success, any other DataResponse is an error, and other response types
		// are ignored.
		if (response instanceof DataResponse && ((DataResponse) response).getResultCode() == 0) {
			handler.obtainMessage(4, ((DataResponse) response).getContent()).sendToTarget();
			// After success the list is requested again so it shows the current state.
			requester.request();
		} else if (response instanceof DataResponse) {
			handler.obtainMessage(5, ((DataResponse) response).getContent()).sendToTarget();
		}
	}

	@Override
	public void onRemove() {
		// Polling stops before the page unregisters.
		requester.cancelRequest();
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

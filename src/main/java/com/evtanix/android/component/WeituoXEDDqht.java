/*
 * Lists current loan contracts, one text line each. request sends the query with empty control
 * text. receive hands a table reply to the handler as message 1 and sends message 2 for anything
 * else. handleData clears the adapter and adds one line per table row, built from the six columns.
 * Because it changes the adapter, it must run on the UI thread.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.plat.android.R;

import unnamed.AppUtil;
import unnamed.DataListener;
import unnamed.DqhtMessageHandler;
import unnamed.LoanResponse;
import unnamed.NetResponse;
import unnamed.PageLifecycle;
import unnamed.PushAction;
import unnamed.RequestRegistry;

/**
 * 小额贷当前合同：未了结的合同，每个合同一行。
 */
public class WeituoXEDDqht extends LinearLayout implements PageLifecycle, DataListener {

	public static final int FRAME_ID = 3124;
	public static final int PAGE_ID = 21544;
	// 合同编号、名称、质押数量、借款金额、到期日、状态
	private static final int[] COLUMN_IDS = { 36861, 36863, 36864, 36865, 36867, 36868 };
	/**
	 * One prefix per column, in COLUMN_IDS order; columns with an empty prefix show their value
	 * alone.
	 */
	private static final String[] LABELS = { "", "", "质押", "借款", "到期", "" };

	private Handler handler = new DqhtMessageHandler(this);
	private ArrayAdapter<String> adapter;

	public WeituoXEDDqht(Context context) {
		super(context);
	}

	public WeituoXEDDqht(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.xed_dqht_list)).setAdapter(adapter);
	}

	public static void handleData(WeituoXEDDqht page, LoanResponse table) {
		// Clearing first makes each reply replace the list; a table with no rows leaves it empty.
		page.adapter.clear();
		for (String[] row : ColumnDragableTable.cells(table, COLUMN_IDS)) {
			StringBuilder sb = new StringBuilder();
			for (int c = 0; c < row.length; c++) {
				// Columns are joined with two spaces and nothing precedes the first. For example,
				// row {"C1","N","100","500","D","S"} gives "C1  N  质押100  借款500  到期D  S".
				sb.append(c > 0 ? "  " : "").append(LABELS[c]).append(row[c]);
			}
			page.adapter.add(sb.toString());
		}
	}

	public void request() {
		AppUtil.sendRequest(FRAME_ID, PAGE_ID, RequestRegistry.getInstanceId(this), "");
	}

	public void receive(NetResponse response) {
		if (response instanceof LoanResponse) {
			handler.obtainMessage(1, response).sendToTarget();
		} else {
			handler.sendEmptyMessage(2);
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

	public void parseRuntimeParam(PushAction action) {
	}
}

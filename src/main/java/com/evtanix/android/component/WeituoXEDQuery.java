/*
 * Searches contracts by keyword: the button sends the trimmed keyword as one control pair to
 * FRAME_ID/PAGE_ID, tagged with the instance id RequestRegistry holds for this view. Replies come
 * in through receive, which drops everything but LoanResponse tables and rebuilds the adapter's
 * whole item list on the UI thread. input and adapter are bound in onFinishInflate, so neither
 * request nor receive may run before inflation ends.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.plat.android.R;

import unnamed.AppUtil;
import unnamed.DataListener;
import unnamed.LoanResponse;
import unnamed.NetResponse;
import unnamed.QueryItem;
import unnamed.QueryResultAdapter;
import unnamed.RequestRegistry;

/**
 * 小额贷合同查询：按输入的关键字查合同，结果列在查询框下方；
 * 第一行为查询的关键字（编辑样式，不可点击），其后每个合同一行。
 */
public class WeituoXEDQuery extends LinearLayout implements DataListener, View.OnClickListener {

	public static final int FRAME_ID = 3121;
	public static final int PAGE_ID = 21541;
	// 请求控件：关键字；应答列：合同编号、名称、状态
	public static final int CTRL_KEYWORD = 36880;
	/**
	 * Order matters: receive reads cells[i][0], [1] and [2] as number, name and status in this
	 * order.
	 */
	public static final int[] COLUMN_IDS = { 36861, 36863, 36868 };

	private EditText input;
	private QueryResultAdapter adapter;

	public WeituoXEDQuery(Context context) {
		super(context);
	}

	public WeituoXEDQuery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		input = (EditText) findViewById(R.id.xed_query_input);
		findViewById(R.id.xed_query_button).setOnClickListener(this);
		adapter = new QueryResultAdapter(this);
		((ListView) findViewById(R.id.xed_query_list)).setAdapter(adapter);
	}

	public void onClick(View v) {
		request();
	}

	public void request() {
		AppUtil.sendRequest(FRAME_ID, PAGE_ID, RequestRegistry.getInstanceId(this),
				ColumnDragableTable.ctrlText(CTRL_KEYWORD, input.getText().toString().trim()));
	}

	// 应答在网络线程，结果交给界面线程显示
	public void receive(NetResponse response) {
		if (!(response instanceof LoanResponse)) {
			return;
		}
		final LoanResponse table = (LoanResponse) response;
		post(new Runnable() {
			public void run() {
				String[][] cells = ColumnDragableTable.cells(table, COLUMN_IDS);
				// One slot more than the rows: index 0 is the heading (type 0) and row i goes to i
				// + 1 (type 1). An empty table yields only the heading.
				QueryItem[] items = new QueryItem[cells.length + 1];
				// The heading reads the input at display time, so text typed after the request
				// shows here rather than the keyword that was sent.
				items[0] = new QueryItem(WeituoXEDQuery.this, "合同关键字：" + input.getText().toString().trim(), 0);
				for (int i = 0; i < cells.length; i++) {
					items[i + 1] = new QueryItem(WeituoXEDQuery.this, cells[i][0] + "  " + cells[i][1] + "  " + cells[i][2], 1);
				}
				adapter.setItems(items);
			}
		});
	}
}

/*
 * Shows a read-only order table on top of ColumnDragableTable. The instance initializer sets the
 * frame and page ids, and the column ids, titles and colours are exposed through static getters.
 * receive routes tables to DdrwtMessageHandler as message 1, which leads to handleData. handleData
 * swaps in a freshly filled header model and posts the header refresh.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import unnamed.DataResponse;
import unnamed.DdrwtHeaderModel;
import unnamed.DdrwtHeaderUpdateRunnable;
import unnamed.DdrwtMessageHandler;
import unnamed.DdrwtToastRunnable;
import unnamed.LoanResponse;
import unnamed.NetResponse;

/**
 * 小额贷当日委托：服务器交易日的委托列表。服务器回错误时提示委托查询失败，网络出错时提示连接失败。
 */
public class WeituoXEDdrwt extends ColumnDragableTable {

	public static final int FRAME_ID = 3122;
	public static final int PAGE_ID = 21542;
	// 委托编号、时间、合同编号、业务、金额、状态
	private static final int[] COLUMN_IDS = { 36870, 36872, 36861, 36871, 36865, 36868 };
	/**
	 * Must match COLUMN_IDS one-to-one and in the same order.
	 */
	private static final String[] TITLES = { "委托编号", "时间", "合同编号", "业务", "金额", "状态" };

	private Handler messageHandler = new DdrwtMessageHandler(this);

	{
		frameId = FRAME_ID;
		pageId = PAGE_ID;
	}

	public WeituoXEDdrwt(Context context) {
		super(context);
	}

	public WeituoXEDdrwt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static int[] getColumnIds(WeituoXEDdrwt page) {
		return COLUMN_IDS;
	}

	public static String[] getColumnTitles(WeituoXEDdrwt page) {
		return TITLES;
	}

	// 表头文字颜色
	public static int[] getHeaderColors(WeituoXEDdrwt page) {
		return page.titleColors(COLUMN_IDS.length);
	}

	public static void handleData(WeituoXEDdrwt page, LoanResponse table) {
		DdrwtHeaderModel m = new DdrwtHeaderModel(page);
		fillModel(m, table);
		page.model = m;
		page.simpleListAdapter.setModel(m);
		page.post(new DdrwtHeaderUpdateRunnable(page, m, m.getTitles()));
	}

	@Override
	public void receive(NetResponse response) {
		if (response instanceof LoanResponse) {
			messageHandler.obtainMessage(1, response).sendToTarget();
		} else if (response instanceof DataResponse) {
			// A text reply only posts a toast; nothing in the table changes.
			post(new DdrwtToastRunnable(this));
		} else {
			// Any other reply type goes to the handler as message 2, with no payload.
			messageHandler.sendEmptyMessage(2);
		}
	}
}

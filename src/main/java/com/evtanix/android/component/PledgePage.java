/*
 * Extends the shared column table for the pledge detail page. onFinishInflate sets the frame and
 * page ids before the superclass setup runs. Table replies go through pledgeHandler as message 7
 * and reach handleLoanResponse. That method fills a fresh model and replaces the current one only
 * when the new model has rows. Any other reply posts a toast task.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.LoanResponse;
import unnamed.NetResponse;
import unnamed.PledgeDataModel;
import unnamed.PledgeTableHandler;
import unnamed.PledgeHeaderUpdateTask;
import unnamed.PledgeToastTask;

/**
 * 小微贷质押明细表：各只股票已质押的股数和市值。应答交给 PledgeTableHandler（7），没有数据时提示。
 */
public class PledgePage extends ColumnDragableTable {

	// 请求页
	public static final int PAGE_PLEDGES = 21514;
	// 名称、代码、质押股数、质押价格、质押市值、借款金额
	private static final int[] COLUMN_IDS = { 2103, 2102, 36725, 2125, 36726, 36719 };
	private static final String[] TITLES = { "名称", "代码", "质押股数", "质押价格", "质押市值", "借款金额" };

	private PledgeTableHandler pledgeHandler = new PledgeTableHandler(this);

	public PledgePage(Context context) {
		super(context);
	}

	public PledgePage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		// Assigned before super.onFinishInflate so the base class setup already has these ids.
		frameId = 3107;
		pageId = PAGE_PLEDGES;
		super.onFinishInflate();
	}

	public static int[] getColumnIds(PledgePage page) {
		return COLUMN_IDS;
	}

	public static String[] getTitles(PledgePage page) {
		return TITLES;
	}

	/**
	 * One color per title column, six in all.
	 */
	public static int[] getValueColors(PledgePage page) {
		return page.titleColors(TITLES.length);
	}

	// 有数据时交给表格并刷新表头，否则提示
	public static void handleLoanResponse(PledgePage page, LoanResponse table) {
		PledgeDataModel m = new PledgeDataModel(page);
		fillModel(m, table);
		// An empty reply keeps the previous model and adapter contents and only shows the notice.
		if (m.getRowCount() > 0) {
			page.model = m;
			page.simpleListAdapter.setModel(m);
			page.post(new PledgeHeaderUpdateTask(page, m, m.getTitles()));
		} else {
			page.post(new PledgeToastTask(page));
		}
	}

	@Override
	public void receive(NetResponse response) {
		if (response instanceof LoanResponse) {
			pledgeHandler.obtainMessage(7, response).sendToTarget();
		} else {
			post(new PledgeToastTask(this));
		}
	}
}

/*
 * Holdings table on the my-holdings page, a draggable table with fixed columns. Its frame ID, page
 * ID, adapter and model type are set here. The header is filled from a string array as soon as the
 * layout is inflated, and a data change only rebinds the model and posts a notify.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.plat.android.R;

import unnamed.CaptialStockAdapter;
import unnamed.CaptialStockModel;
import unnamed.NotifyAdapterRunnable;
import unnamed.TableModel;

/**
 * 我的持仓中的持仓股票表（页面 6969）：列和标题固定，表头在加载时就显示。
 */
public class CaptialStockListDragableTable extends ColumnDragableTable {

	// 名称、代码、持仓数量、成本价、现价、市值、盈亏
	private static final int[] STOCK_COLUMN_IDS = { 55, 4, 36, 37, 10, 38, 39 };

	public CaptialStockListDragableTable(Context context) {
		super(context);
	}

	public CaptialStockListDragableTable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static int[] getStockColumnIds() {
		return STOCK_COLUMN_IDS;
	}

	public static String[] getStockTitles(CaptialStockListDragableTable table) {
		return table.getResources().getStringArray(R.array.captial_stock_titles);
	}

	@Override
	protected void onFinishInflate() {
		// These are set before super.onFinishInflate(), so the superclass setup uses this page and
		// this adapter.
		frameId = 2250;
		pageId = 6969;
		simpleListAdapter = new CaptialStockAdapter(this);
		super.onFinishInflate();
		String[] titles = getStockTitles(this);
		// The header is built from the resource titles right away, so it shows before any data
		// arrives.
		header.setValues(titles, titleColors(titles.length));
		listview.setListHeader(header);
	}

	@Override
	protected TableModel newModel() {
		return new CaptialStockModel(this);
	}

	// 表头不变，只刷新各行
	@Override
	public void dataSetChanged() {
		// The superclass is not called here, so the header set in onFinishInflate is never rebuilt
		// by a data change.
		simpleListAdapter.setModel(model);
		post(new NotifyAdapterRunnable(this));
	}
}

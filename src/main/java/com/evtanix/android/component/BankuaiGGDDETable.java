/*
 * Shows a sector's big-order table as rows of DragableListViewItem inside this LinearLayout.
 * parseRuntimeParam stores the sector code, and request() sends it to PAGE_DDE. receive() copies
 * the response's column IDs, titles, cells and colors into a TableData and posts show() to the UI
 * thread. show() rebuilds the view from that snapshot.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.evtanix.plat.android.R;

import unnamed.AppUtil;
import unnamed.DataListener;
import unnamed.LoanResponse;
import unnamed.NetResponse;
import unnamed.PageLifecycle;
import unnamed.PushAction;
import unnamed.RequestRegistry;
import unnamed.TableData;

/**
 * 板块个股的大单数据（DDE）：运行参数给出板块代码；表头为列名，各行按列 id 取文字和颜色。
 */
public class BankuaiGGDDETable extends LinearLayout implements PageLifecycle, DataListener {

	// 请求带板块代码，各行为名称、代码、DDX
	public static final int PAGE_DDE = 4831;

	private String sector;

	public BankuaiGGDDETable(Context context) {
		super(context);
	}

	public BankuaiGGDDETable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void parseRuntimeParam(PushAction action) {
		// This must run before request(), or the request carries a null sector.
		sector = (String) action.getValue();
	}

	@Override
	public void request() {
		AppUtil.sendRequest(PAGE_DDE, PAGE_DDE, RequestRegistry.getInstanceId(this),
				ColumnDragableTable.ctrlText(ColumnDragableTable.CTRL_SECTOR, sector));
	}

	@Override
	public void receive(NetResponse response) {
		if (!(response instanceof LoanResponse)) {
			return;
		}
		LoanResponse r = (LoanResponse) response;
		// The snapshot is built on the calling thread and captured as final. The posted runnable
		// then reads only this object, not the response.
		final TableData data = new TableData(this);
		data.columnIds = r.getDataIds();
		// The column count comes from the data IDs, not from the titles. Rows and headers are
		// sized by the number of IDs the server returned.
		data.columnCount = data.columnIds.length;
		data.columnNames = ColumnDragableTable.split(r.getExtraData(ColumnDragableTable.EXTRA_TITLES));
		data.rowCount = r.getRowCount();
		data.cellTexts = ColumnDragableTable.cells(r, data.columnIds);
		data.cellColors = ColumnDragableTable.colors(r, data.columnIds);
		post(new Runnable() {
			public void run() {
				show(data);
			}
		});
	}

	// 表头一行，其下每行一项
	private void show(TableData data) {
		// All old rows are removed first, so each response replaces the whole table. The header is
		// row 0.
		removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		DragableListViewItem title = (DragableListViewItem) inflater.inflate(R.layout.table_row_default, null);
		int[] titleColors = new int[data.columnCount];
		// Every title cell gets the same table_title color. Only data cells carry per-cell colors.
		java.util.Arrays.fill(titleColors, getResources().getColor(R.color.table_title));
		title.setValues(data.columnNames, titleColors);
		addView(title);
		for (int row = 0; row < data.rowCount; row++) {
			String[] texts = new String[data.columnCount];
			int[] colors = new int[data.columnCount];
			for (int c = 0; c < data.columnCount; c++) {
				// Cells are looked up by column ID, not by index. Column c shows whichever field
				// has ID columnIds[c].
				texts[c] = data.getCellText(row, data.columnIds[c]);
				colors[c] = data.getCellColor(row, data.columnIds[c]);
			}
			DragableListViewItem item = (DragableListViewItem) inflater.inflate(R.layout.table_row_default, null);
			item.setValues(texts, colors);
			addView(item);
		}
	}

	@Override
	public void onRemove() {
		RequestRegistry.unregister(this);
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onBackground() {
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
}

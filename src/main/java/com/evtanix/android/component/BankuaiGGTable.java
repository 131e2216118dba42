/*
 * Portrait list of a sector's stocks. parseRuntimeParam stores the sector code, and request()
 * sends it to PAGE_GEGU. receive() extracts the four COLUMN_IDS cells and colors into a
 * BankuaiItem and posts a BankuaiTableUpdater that hands it to the inner TableAdapter. When the
 * page goes to the background, the first visible row is saved on the application as a
 * PendingSelection, which another sector table reads later.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import unnamed.AppUtil;
import unnamed.BankuaiItem;
import unnamed.BankuaiTableUpdater;
import unnamed.DataListener;
import unnamed.LoanResponse;
import unnamed.NetResponse;
import unnamed.PageLifecycle;
import unnamed.PendingSelection;
import unnamed.PushAction;
import unnamed.RequestRegistry;

/**
 * 板块个股（竖屏）：运行参数给出板块代码，列出全部成分股。离开时记下列表位置，
 * 下一个板块个股表（如横屏表）取到数据后滚到那里。
 */
public class BankuaiGGTable extends ListView implements PageLifecycle, DataListener {

	// 板块成分股：请求带板块代码，各行为名称、代码、现价、涨幅
	public static final int PAGE_GEGU = 4830;
	private static final int[] COLUMN_IDS = { 55, 4, 10, 11 };

	private TableAdapter tableAdapter = new TableAdapter(this);
	private String sector;

	public BankuaiGGTable(Context context) {
		super(context);
		// The adapter is attached in both constructors, so the list is never without one. It shows
		// zero rows until data arrives.
		setAdapter(tableAdapter);
	}

	public BankuaiGGTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAdapter(tableAdapter);
	}

	public static TableAdapter getTableAdapter(BankuaiGGTable table) {
		return table.tableAdapter;
	}

	// 离开时记下位置，交给下一个板块个股表
	static void savePosition(View table, int position) {
		((HexinApplication) table.getContext().getApplicationContext()).setPendingSelection(new PendingSelection(position));
	}

	@Override
	public void parseRuntimeParam(PushAction action) {
		sector = (String) action.getValue();
	}

	@Override
	public void request() {
		AppUtil.sendRequest(PAGE_GEGU, PAGE_GEGU, RequestRegistry.getInstanceId(this),
				ColumnDragableTable.ctrlText(ColumnDragableTable.CTRL_SECTOR, sector));
	}

	@Override
	public void receive(NetResponse response) {
		if (response instanceof LoanResponse) {
			LoanResponse r = (LoanResponse) response;
			// Cells and colors are taken from the response here. The adapter itself is updated
			// only by the posted updater on the UI thread.
			post(new BankuaiTableUpdater(this, new BankuaiItem(ColumnDragableTable.cells(r, COLUMN_IDS),
					ColumnDragableTable.colors(r, COLUMN_IDS))));
		}
	}

	@Override
	public void onBackground() {
		// The first visible position is saved, not the selected row. A list scrolled to row 12
		// hands over 12.
		savePosition(this, getFirstVisiblePosition());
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
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public void onActivity() {
	}

	// 成分股各行
	public static class TableAdapter extends BaseAdapter {

		private final BankuaiGGTable table;
		private BankuaiItem item;

		TableAdapter(BankuaiGGTable table) {
			this.table = table;
		}

		public void setItem(BankuaiItem item) {
			this.item = item;
		}

		@Override
		public int getCount() {
			// Before the first response, item is null and the list reports zero rows, so getView
			// is not called.
			return item == null ? 0 : item.cells.length;
		}

		@Override
		public Object getItem(int position) {
			// Each position is one row; the result is that row's array of cell strings.
			return item.cells[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused when the list passes one in. Otherwise a new
			// table_row_default is inflated.
			DragableListViewItem row = (DragableListViewItem) convertView;
			if (row == null) {
				row = (DragableListViewItem) LayoutInflater.from(table.getContext()).inflate(R.layout.table_row_default, null);
			}
			int[] colors = new int[item.colors[position].length];
			for (int i = 0; i < colors.length; i++) {
				// OR-ing in 0xFF000000 forces full opacity. A server color 0x00FF0000 becomes
				// 0xFFFF0000 instead of being invisible.
				colors[i] = item.colors[position][i] | 0xFF000000;
			}
			row.setValues(item.cells[position], colors);
			return row;
		}
	}
}

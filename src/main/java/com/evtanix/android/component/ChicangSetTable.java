/*
 * A ListView that keeps its rows in items and the codes of ticked stocks in checkedCodes. The
 * adapter is built with this view and reads both lists through the static getters. Checkbox clicks
 * come back to onClick, and a long press asks the adapter to move that row to the top.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChicangItem;
import unnamed.ChicangSetAdapter;

/**
 * 持仓设置的股票列表：每行名称、代码、成本价、持仓数量和勾选框；勾选的股票保存为持仓，
 * 长按一行把它移到最前。
 */
public class ChicangSetTable extends ListView implements View.OnClickListener, AdapterView.OnItemLongClickListener {

	private List<ChicangItem> items = new ArrayList<ChicangItem>();
	/**
	 * Ticks are kept by stock code rather than by row position, so a row moved by moveItem stays
	 * ticked.
	 */
	private List<String> checkedCodes = new ArrayList<String>();
	private ChicangSetAdapter adapter;

	public ChicangSetTable(Context context) {
		this(context, null);
	}

	public ChicangSetTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		adapter = new ChicangSetAdapter(this);
		setAdapter(adapter);
		setOnItemLongClickListener(this);
	}

	public static List<ChicangItem> getItems(ChicangSetTable table) {
		return table.items;
	}

	public static List<String> getCheckedCodes(ChicangSetTable table) {
		return table.checkedCodes;
	}

	public static ChicangSetAdapter getAdapter(ChicangSetTable table) {
		return table.adapter;
	}

	// 查到的持仓，全部勾选
	public void setItems(List<ChicangItem> items) {
		// The list is kept by reference, not copied, so later changes the caller makes to it show
		// up here.
		this.items = items;
		checkedCodes.clear();
		for (ChicangItem item : items) {
			checkedCodes.add(item.code);
		}
		adapter.notifyDataSetChanged();
	}

	// 勾选框：切换该行股票的勾选
	@Override
	public void onClick(View v) {
		// v must sit inside a row of this list, so that getPositionForView can map it to that
		// row's item.
		String code = items.get(getPositionForView(v)).code;
		// remove returns true when the code was ticked, which leaves it unticked; otherwise the
		// code is added and the row becomes ticked.
		if (!checkedCodes.remove(code)) {
			checkedCodes.add(code);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Returning true consumes the long press, so no item click follows it.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.moveItem(position, 0);
		return true;
	}
}

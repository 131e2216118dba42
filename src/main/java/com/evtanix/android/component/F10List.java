/*
 * Page that receives a stock through parseRuntimeParam, requests its data table by stock code in
 * request, and turns each returned row into an item for the list adapter. Rows are parsed on the
 * receiving thread, and entries is swapped on the view's thread through post before the adapter is
 * notified, so the adapter only ever sees a finished list.
 */
package com.evtanix.android.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtil;
import unnamed.DataListener;
import unnamed.F10ListAdapter;
import unnamed.F10ListItem;
import unnamed.F10ListTextUpdater;
import unnamed.LoanResponse;
import unnamed.NetResponse;
import unnamed.PageLifecycle;
import unnamed.PushAction;
import unnamed.RequestRegistry;
import unnamed.StockInfo;

/**
 * F10 资料：打开时带来股票（StockInfo），按代码请求页面 PAGE_ID 的资料表（列 1 类型、2 标题、3 值；
 * 类型 0 为分组标题行），标签显示股票名称。
 */
public class F10List extends LinearLayout implements PageLifecycle, DataListener {

	public static final int PAGE_ID = 2161;

	public List entries;
	public StockInfo queryItem;
	private TextView textView;
	private F10ListAdapter adapter;

	public F10List(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Requires the view's context to be an Activity; the cast fails otherwise.
	 */
	public static Activity getActivity(F10List list) {
		return (Activity) list.getContext();
	}

	public static TextView getTextView(F10List list) {
		return list.textView;
	}

	public void onPageFinishInflate() {
		textView = (TextView) findViewById(R.id.f10_stock_name);
		adapter = new F10ListAdapter(this);
		((ListView) findViewById(R.id.f10_list)).setAdapter(adapter);
	}

	public void parseRuntimeParam(PushAction action) {
		if (action.getValue() instanceof StockInfo) {
			queryItem = (StockInfo) action.getValue();
			// The label update is posted, so it runs on the view's thread after this call returns.
			post(new F10ListTextUpdater(this));
		}
	}

	public void request() {
		// Nothing is requested until a stock has arrived.
		if (queryItem != null) {
			AppUtil.addRequest(PAGE_ID, PAGE_ID, RequestRegistry.getInstanceId(this),
					"ctrlcount=1\r\nctrlid_0=4\r\nctrlvalue_0=" + queryItem.getCode());
		}
	}

	public void receive(NetResponse response) {
		if (!(response instanceof LoanResponse)) {
			return;
		}
		LoanResponse table = (LoanResponse) response;
		String[] types = table.getColumnData(1), titles = table.getColumnData(2), values = table.getColumnData(3);
		final List rows = new ArrayList();
		for (int i = 0; i < table.getRowCount(); i++) {
			F10ListItem item = new F10ListItem(this);
			// Type, title and value columns are read by row index; a non-numeric type throws
			// NumberFormatException, and an empty value is stored as null.
			item.setType(Integer.parseInt(types[i]));
			item.setText(titles[i]);
			item.setTitle(titles[i]);
			item.setValue(values[i].length() == 0 ? null : values[i]);
			rows.add(item);
		}
		post(new Runnable() {
			public void run() {
				entries = rows;
				adapter.notifyDataSetChanged();
			}
		});
	}

	public void onRemove() {
		RequestRegistry.unregister(this);
	}

	public void onForeground() {
	}

	public void onBackground() {
	}

	public void lock() {
	}

	public void unlock() {
	}

	public void onActivity() {
	}
}

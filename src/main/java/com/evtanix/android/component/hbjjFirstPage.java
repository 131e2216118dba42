/*
 * Builds a fixed fund list from a string-array resource in onFinishInflate and opens a fund's
 * quote page on tap. codes is filled in parallel with the list items, so a list position indexes
 * codes directly.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.plat.android.R;

import unnamed.AppUtil;
import unnamed.FirstPageListAdapter;
import unnamed.ListItem;
import unnamed.RequestPacket;
import unnamed.RequestParam;

/**
 * 货币基金首页：分组标题和基金行（资源 hbjj_firstpage_items，"代码|名称"，代码为空的是标题），
 * 点基金行打开它的行情页（2062）。
 */
public class hbjjFirstPage extends LinearLayout implements AdapterView.OnItemClickListener {

	private String[] codes;

	public hbjjFirstPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		String[] entries = getResources().getStringArray(R.array.hbjj_firstpage_items);
		codes = new String[entries.length];
		ListItem[] items = new ListItem[entries.length];
		for (int i = 0; i < entries.length; i++) {
			// Every entry must contain '|', because indexOf returns -1 otherwise and substring(0,
			// -1) throws. For example, "|Heading" gives code "" and type 0, while "X|Fund" gives
			// code "X" and type 1.
			int bar = entries[i].indexOf('|');
			codes[i] = entries[i].substring(0, bar);
			items[i] = new ListItem(this, entries[i].substring(bar + 1), codes[i].length() == 0 ? 0 : 1);
		}
		FirstPageListAdapter adapter = new FirstPageListAdapter(this);
		adapter.setItems(items);
		ListView list = (ListView) findViewById(R.id.fund_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		RequestPacket request = new RequestPacket(1, 2062);
		// The tapped row's code is sent as parameter 12 of the request.
		request.setParam(new RequestParam(12, codes[position]));
		AppUtil.sendRequest(request);
	}
}

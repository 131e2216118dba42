/*
 * Loads a single-choice list of orders for the logged-in account. request queues a page query with
 * the account as control 6. receive copies columns 1 and 2 of each reply row into ChoiceItems. The
 * item list is built on the callback thread and handed to the adapter in a posted runnable, so the
 * adapter is only touched on the UI thread. onPageFinishInflate must run before any reply arrives,
 * because it creates the adapter.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppUtil;
import unnamed.ChoiceItem;
import unnamed.DataListener;
import unnamed.LoanResponse;
import unnamed.NetResponse;
import unnamed.OrderListAdapter;
import unnamed.PageLifecycle;
import unnamed.PushAction;
import unnamed.RequestRegistry;

/**
 * 委托单列表（单选）：按账号请求页面 PAGE_ID 的表（列 1 代码、2 名称），每行显示代码。
 */
public class OrderList extends LinearLayout implements PageLifecycle, DataListener {

	public static final int PAGE_ID = 2166;

	private OrderListAdapter adapter;

	public OrderList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onPageFinishInflate() {
		adapter = new OrderListAdapter(this);
		ListView list = (ListView) findViewById(R.id.order_list);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(adapter);
	}

	public void request() {
		// The control text is CRLF-separated: a count of one control, then id 6, then its value,
		// the account id. PAGE_ID is passed as both the first and second argument.
		AppUtil.addRequest(PAGE_ID, PAGE_ID, RequestRegistry.getInstanceId(this),
				"ctrlcount=1\r\nctrlid_0=6\r\nctrlvalue_0=" + AppContext.getInstance().getUserInfo().getAccountId());
	}

	public void receive(NetResponse response) {
		// Replies of any other type are ignored, and the list keeps its current items.
		if (!(response instanceof LoanResponse)) {
			return;
		}
		LoanResponse t = (LoanResponse) response;
		final List<ChoiceItem> items = new ArrayList<ChoiceItem>();
		for (int i = 0; i < t.getRowCount(); i++) {
			ChoiceItem item = new ChoiceItem();
			item.setCode(t.getColumnData(1)[i]);
			item.setName(t.getColumnData(2)[i]);
			items.add(item);
		}
		post(new Runnable() {
			public void run() {
				// Clearing first means a reply replaces the list rather than appending to it, so a
				// reply with zero rows empties it.
				adapter.clear();
				for (ChoiceItem item : items) {
					adapter.addItem(item);
				}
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

	public void parseRuntimeParam(PushAction action) {
	}
}

/*
 * Lists the user's accounts in a ListView. request() asks page PAGE_ID for the current user's
 * account ID. receive() turns each table row into an AccountQueryItem in the shared adapter and
 * then posts a refresh to the UI thread. onPageFinishInflate must run first so that the list is
 * bound to the adapter. onRemove drops the registration that receive() depends on.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.plat.android.R;

import unnamed.AccountQueryAdapter;
import unnamed.AccountQueryItem;
import unnamed.AccountRefreshRunnable;
import unnamed.AppContext;
import unnamed.AppUtil;
import unnamed.DataListener;
import unnamed.LoanResponse;
import unnamed.NetResponse;
import unnamed.PageLifecycle;
import unnamed.PushAction;
import unnamed.RequestRegistry;

/**
 * 账号查询：按账号请求页面 PAGE_ID 的表（列 1 名称、2 代码、3 可用 1/0、4 级别）。
 */
public class AccountQuerry extends LinearLayout implements PageLifecycle, DataListener {

	public static final int PAGE_ID = 2167;

	private AccountQueryAdapter adapter = new AccountQueryAdapter();

	public AccountQuerry(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static BaseAdapter getAdapter(AccountQuerry querry) {
		return querry.adapter;
	}

	public void onPageFinishInflate() {
		((ListView) findViewById(R.id.account_list)).setAdapter(adapter);
	}

	public void request() {
		// The page ID is also sent as the frame ID. The control text holds one control, control 6,
		// with the account ID from the logged-in user's info.
		AppUtil.addRequest(PAGE_ID, PAGE_ID, RequestRegistry.getInstanceId(this),
				"ctrlcount=1\r\nctrlid_0=6\r\nctrlvalue_0=" + AppContext.getInstance().getUserInfo().getAccountId());
	}

	public void receive(NetResponse response) {
		// Responses that are not tables are ignored, and the list keeps its current rows.
		if (!(response instanceof LoanResponse)) {
			return;
		}
		LoanResponse t = (LoanResponse) response;
		// The adapter is cleared first, so each response replaces the list instead of adding to
		// it.
		adapter.clear();
		for (int i = 0; i < t.getRowCount(); i++) {
			// Column 3 is true only for the exact text "1". Column 4 must parse as an int, or
			// parseInt throws.
			adapter.add(new AccountQueryItem(this, t.getColumnData(1)[i], t.getColumnData(2)[i],
					"1".equals(t.getColumnData(3)[i]), Integer.parseInt(t.getColumnData(4)[i])));
		}
		post(new AccountRefreshRunnable(this));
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

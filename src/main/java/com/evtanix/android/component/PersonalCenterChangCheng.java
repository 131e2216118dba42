/*
 * Shows the account overview. request sends the account-table query keyed by the fund account.
 * receive keeps a table reply in accounts and posts a refresh task; any other reply sends message
 * 1 to the handler. updateEntries rebuilds the shared entries list from accounts. The adapter was
 * given that same list in onFinishInflate, so clearing and refilling it changes what the list
 * shows without another setEntries call. Entry type 0 is the fund account line, 1 is the header
 * and 2 is each holder account.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AppContext;
import unnamed.AppUtil;
import unnamed.DataListener;
import unnamed.LoanResponse;
import unnamed.NetResponse;
import unnamed.PageLifecycle;
import unnamed.PersonalCenterAdapter;
import unnamed.PersonalCenterEntry;
import unnamed.PersonalCenterHandler;
import unnamed.PersonalCenterRefreshTask;
import unnamed.PushAction;
import unnamed.RequestRegistry;

/**
 * 个人中心：资金账户一行（名称、可用资金），然后是“股东账户”标题和各股东账户（名称、账号）。
 * 应答为账户表，附加数据为可用资金；出错时提示（1）。
 */
public class PersonalCenterChangCheng extends LinearLayout implements PageLifecycle, DataListener {

	public static final int FRAME_ID = 3018;
	// 账户页
	public static final int PAGE_ID = 20236;
	public static final int CTRL_ACCOUNT = 6;
	// 应答列：名称、账号、级别（0 资金账户，1 股东账户）；附加数据：可用资金
	public static final int COL_NAME = 36827;
	public static final int COL_CODE = 36828;
	public static final int COL_LEVEL = 36829;
	public static final int EXTRA_AVAILABLE = 36826;
	private static final int[] COLUMN_IDS = { COL_NAME, COL_CODE, COL_LEVEL };

	private PersonalCenterHandler handler = new PersonalCenterHandler(this);
	private PersonalCenterAdapter centerAdapter = new PersonalCenterAdapter(this);
	/**
	 * Raw list shared by reference with centerAdapter; updateEntries empties and refills it in
	 * place.
	 */
	private ArrayList entries = new ArrayList();
	/**
	 * Latest table reply. It is written on the callback thread and read by updateEntries.
	 */
	private LoanResponse accounts;
	private LayoutInflater inflater;

	public PersonalCenterChangCheng(Context context) {
		super(context);
	}

	public PersonalCenterChangCheng(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		inflater = LayoutInflater.from(getContext());
		centerAdapter.setEntries(entries);
		((ListView) findViewById(R.id.center_list)).setAdapter(centerAdapter);
	}

	public static LayoutInflater getInflater(PersonalCenterChangCheng page) {
		return page.inflater;
	}

	public static PersonalCenterAdapter getCenterAdapter(PersonalCenterChangCheng page) {
		return page.centerAdapter;
	}

	// 按最近的应答重建各行（适配器持有同一个列表）
	public static void updateEntries(PersonalCenterChangCheng page) {
		page.entries.clear();
		boolean titled = false;
		// cells returns each row's values in COLUMN_IDS order, so row[0] is the name, row[1] the
		// code and row[2] the level.
		for (String[] row : ColumnDragableTable.cells(page.accounts, COLUMN_IDS)) {
			HashMap<String, String> values = new HashMap<String, String>();
			// Level "0" is the fund account. Its line joins name and code with a space, for
			// example "Fund 1001", and adds the available funds from the reply's extra data.
			if ("0".equals(row[2])) {
				values.put("left", row[0] + " " + row[1]);
				values.put("avable", String.valueOf(page.accounts.getExtraData(EXTRA_AVAILABLE)));
				// The third argument is the number of values in the map, which is 2 here.
				page.entries.add(new PersonalCenterEntry(page, 0, values.size(), values));
				continue;
			}
			// Any level other than "0" counts as a holder account. The header is inserted once,
			// just before the first such row. For example, levels 0, 1, 1 give the fund line, the
			// header and two holder rows, while levels 1, 0 give the header, the holder row and
			// then the fund line.
			if (!titled) {
				HashMap<String, String> title = new HashMap<String, String>();
				title.put("name", page.getResources().getString(R.string.center_holder_accounts));
				page.entries.add(new PersonalCenterEntry(page, 1, title.size(), title));
				titled = true;
			}
			values.put("name", row[0]);
			values.put("account", row[1]);
			page.entries.add(new PersonalCenterEntry(page, 2, values.size(), values));
		}
	}

	public void request() {
		AppUtil.sendRequest(FRAME_ID, PAGE_ID, RequestRegistry.getInstanceId(this),
				ColumnDragableTable.ctrlText(CTRL_ACCOUNT, AppContext.getInstance().getUserInfo().getAccountId()));
	}

	public void receive(NetResponse response) {
		if (response instanceof LoanResponse) {
			accounts = (LoanResponse) response;
			post(new PersonalCenterRefreshTask(this));
		} else {
			// Every reply that is not a table sends message 1.
			handler.sendEmptyMessage(1);
		}
	}

	public void onRemove() {
		RequestRegistry.unregister(this);
	}

	public void lock() {
	}

	public void unlock() {
	}

	public void onActivity() {
	}

	public void onBackground() {
	}

	public void onForeground() {
	}

	public void onPageFinishInflate() {
	}

	public void parseRuntimeParam(PushAction action) {
	}
}

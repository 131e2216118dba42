/*
 * Lists overseas futures grouped by category. request fetches the table with no controls. receive
 * walks the rows in order, inserting the group name as a plain string whenever column 8 changes.
 * It then posts the mixed list of strings and FuturesListItems to the adapter and runs a refresh.
 * upMode, set from the open parameter, decides whether rows show the up value or the down value. A
 * click resolves the clicked view's adapter position and, for item rows, requests the quote page
 * for that code.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtil;
import unnamed.DataListener;
import unnamed.FuturesListAdapter;
import unnamed.FuturesListItem;
import unnamed.FuturesListRefreshTask;
import unnamed.LoanResponse;
import unnamed.NetResponse;
import unnamed.PageLifecycle;
import unnamed.PushAction;
import unnamed.RequestPacket;
import unnamed.RequestParam;
import unnamed.RequestRegistry;
import unnamed.StockInfo;

/**
 * 外盘期货列表：页面 PAGE_ID 的表（列 1 代码、2 名称、3 副标题、4 副标题颜色、5 类别、6 涨值、7 跌值、
 * 8 分组），每个分组前插一行分组名。打开参数 "down" 时显示跌值，否则显示涨值。点一行打开个股页 2205。
 */
public class OuterFuturesListView extends ListView implements View.OnClickListener, PageLifecycle, DataListener {

	public static final int PAGE_ID = 2162;

	private FuturesListAdapter adapter;
	private boolean upMode = true;

	public OuterFuturesListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static boolean isUpMode(OuterFuturesListView view) {
		return view.upMode;
	}

	// 行底色：值为负时绿，为正时红，没有值时灰
	public static int getBackgroundResId(OuterFuturesListView view, String key) {
		// The "null" suffix is checked first, so such a key stays flat even if it also contains a
		// minus sign. For example, "-0.5" gives the down background, "0.5" gives up, and a key
		// ending in "null" gives flat.
		return key.endsWith("null") ? R.drawable.futures_flat
				: key.contains("-") ? R.drawable.futures_down : R.drawable.futures_up;
	}

	public static FuturesListAdapter getFuturesAdapter(OuterFuturesListView view) {
		return view.adapter;
	}

	public void onPageFinishInflate() {
		adapter = new FuturesListAdapter(this);
		setAdapter(adapter);
	}

	public void parseRuntimeParam(PushAction action) {
		// Any value other than exactly "down", including null, keeps up mode, since
		// "down".equals(null) is false.
		upMode = !"down".equals(action.getValue());
	}

	public void request() {
		AppUtil.addRequest(PAGE_ID, PAGE_ID, RequestRegistry.getInstanceId(this), "ctrlcount=0");
	}

	public void receive(NetResponse response) {
		if (!(response instanceof LoanResponse)) {
			return;
		}
		LoanResponse t = (LoanResponse) response;
		final List rows = new ArrayList();
		String group = null;
		for (int i = 0; i < t.getRowCount(); i++) {
			// A group change is detected only between adjacent rows, so the rows of one group must
			// arrive consecutively. The first row always opens a group because group starts as
			// null. For example, groups A, A, B, A produce headers A, B, A.
			if (!t.getColumnData(8)[i].equals(group)) {
				group = t.getColumnData(8)[i];
				rows.add(group);
			}
			FuturesListItem item = new FuturesListItem(this);
			FuturesListItem.setCode(item, t.getColumnData(1)[i]);
			FuturesListItem.setTitle(item, t.getColumnData(2)[i]);
			FuturesListItem.setSubtitle(item, t.getColumnData(3)[i]);
			// Color.parseColor throws IllegalArgumentException on an unparseable color string, and
			// that ends the handling of the whole reply.
			FuturesListItem.setTextColor(item, Color.parseColor(t.getColumnData(4)[i]));
			FuturesListItem.setCategory(item, t.getColumnData(5)[i]);
			FuturesListItem.setUpValue(item, value(t.getColumnData(6)[i]));
			FuturesListItem.setDownValue(item, value(t.getColumnData(7)[i]));
			rows.add(item);
		}
		post(new Runnable() {
			public void run() {
				FuturesListAdapter.setItems(adapter, rows);
				new FuturesListRefreshTask(OuterFuturesListView.this).run();
			}
		});
	}

	// 空单元格为没有值
	private static String value(String cell) {
		return cell.length() == 0 ? null : cell;
	}

	// 行块的点击：打开该期货的个股页
	public void onClick(View v) {
		Object item = FuturesListAdapter.itemAt(adapter, getPositionForView(v));
		// Group header rows are plain strings, so clicks on them do nothing.
		if (item instanceof FuturesListItem) {
			RequestPacket request = new RequestPacket(1, 2205);
			// The StockInfo carries only the code; its first argument is null.
			request.setParam(new RequestParam(1, new StockInfo(null, FuturesListItem.getCode((FuturesListItem) item))));
			AppUtil.sendRequest(request);
		}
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

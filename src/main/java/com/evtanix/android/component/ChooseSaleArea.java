/*
 * Lists sales areas fetched from the server. request asks for page PAGE_ID with no controls.
 * receive turns a table response into SalesModel entries, keeps them in areaData and posts
 * SetDataRunnable to run on the UI thread. A tap sends a request for the ChooseSaleYYB page
 * carrying the tapped area's code. onPageFinishInflate must run before data or taps arrive,
 * because setData and onItemClick use the adapter it creates.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtil;
import unnamed.DataListener;
import unnamed.LoanResponse;
import unnamed.NetResponse;
import unnamed.PageLifecycle;
import unnamed.PushAction;
import unnamed.RequestPacket;
import unnamed.RequestParam;
import unnamed.RequestRegistry;
import unnamed.SaleAreaAdapter;
import unnamed.SalesModel;
import unnamed.SetDataRunnable;

/**
 * 选择营业区域：页面 PAGE_ID 的表（列 1 代码、2 名称）；点一个区域打开该区域的营业部列表（ChooseSaleYYB）。
 */
public class ChooseSaleArea extends LinearLayout implements PageLifecycle, DataListener, AdapterView.OnItemClickListener {

	public static final int PAGE_ID = 2163;

	private List<SalesModel> areaData;
	private SaleAreaAdapter adapter;

	public ChooseSaleArea(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static List<SalesModel> getAreaData(ChooseSaleArea area) {
		return area.areaData;
	}

	public void setData(List<SalesModel> data) {
		// Clearing first means each response replaces the list rather than adding to it.
		adapter.clear();
		for (SalesModel model : data) {
			adapter.addItem(model);
		}
	}

	// 表的列 1、2 为代码和名称
	static List<SalesModel> models(NetResponse response) {
		// Shared with ChooseSaleYYB, whose callers check instanceof first because the cast fails
		// for other responses. Row i pairs entry i of column 1 with entry i of column 2, and a
		// table with zero rows yields an empty list.
		LoanResponse t = (LoanResponse) response;
		List<SalesModel> list = new ArrayList<SalesModel>();
		for (int i = 0; i < t.getRowCount(); i++) {
			list.add(new SalesModel(t.getColumnData(1)[i], t.getColumnData(2)[i]));
		}
		return list;
	}

	public void onPageFinishInflate() {
		adapter = new SaleAreaAdapter(this);
		ListView list = (ListView) findViewById(R.id.sale_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	public void request() {
		AppUtil.addRequest(PAGE_ID, PAGE_ID, RequestRegistry.getInstanceId(this), "ctrlcount=0");
	}

	public void receive(NetResponse response) {
		if (response instanceof LoanResponse) {
			// areaData is stored before the post, so the runnable can read it through getAreaData.
			areaData = models(response);
			post(new SetDataRunnable(this));
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		RequestPacket request = new RequestPacket(1, ChooseSaleYYB.PAGE_ID);
		request.setParam(new RequestParam(0, ((SalesModel) adapter.getItem(position)).getCode()));
		AppUtil.sendRequest(request);
	}

	public void onRemove() {
		// Unregistering on removal keeps replies from reaching this view after it is gone.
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

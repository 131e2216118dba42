/*
 * Lists the branches of one area. parseRuntimeParam stores the area code passed on opening, and
 * request sends it as the only control, id 5, of a PAGE_ID request. receive reuses
 * ChooseSaleArea.models on the table response and posts SetYybDataRunnable to the UI thread. A tap
 * saves the chosen branch code in preferences.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.plat.android.R;

import java.util.List;

import unnamed.AppUtil;
import unnamed.DataListener;
import unnamed.LoanResponse;
import unnamed.NetResponse;
import unnamed.PageLifecycle;
import unnamed.PreferenceHelper;
import unnamed.PushAction;
import unnamed.RequestRegistry;
import unnamed.SaleYybAdapter;
import unnamed.SalesModel;
import unnamed.SetYybDataRunnable;

/**
 * 选择营业部：打开参数为区域代码，按它请求页面 PAGE_ID 的表（列 1 代码、2 名称）；
 * 点选的营业部代码存于 sale_yyb/code。
 */
public class ChooseSaleYYB extends LinearLayout implements PageLifecycle, DataListener, AdapterView.OnItemClickListener {

	public static final int PAGE_ID = 2164;

	private String area;
	private List<SalesModel> yybData;
	private SaleYybAdapter adapter;

	public ChooseSaleYYB(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static List<SalesModel> getYybData(ChooseSaleYYB yyb) {
		return yyb.yybData;
	}

	public void setData(List<SalesModel> data) {
		adapter.clear();
		for (SalesModel model : data) {
			adapter.addItem(model);
		}
	}

	public void onPageFinishInflate() {
		adapter = new SaleYybAdapter(this);
		ListView list = (ListView) findViewById(R.id.sale_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	public void parseRuntimeParam(PushAction action) {
		// The opening value must be a String. This must run before request, or the string
		// concatenation there sends the text "null" as the area.
		area = (String) action.getValue();
	}

	public void request() {
		AppUtil.addRequest(PAGE_ID, PAGE_ID, RequestRegistry.getInstanceId(this),
				"ctrlcount=1\r\nctrlid_0=5\r\nctrlvalue_0=" + area);
	}

	public void receive(NetResponse response) {
		if (response instanceof LoanResponse) {
			// The branch table uses the same column layout as the area table, so the same
			// conversion serves both.
			yybData = ChooseSaleArea.models(response);
			post(new SetYybDataRunnable(this));
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each tap overwrites the saved code under sale_yyb/code, and nothing else is sent from
		// here.
		PreferenceHelper.putString(getContext(), "sale_yyb", "code", ((SalesModel) adapter.getItem(position)).getCode());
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

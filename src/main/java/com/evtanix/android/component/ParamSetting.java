/*
 * Offers a single choice among the param_setting_items strings, each identified by its index.
 * onPageFinishInflate builds the items, reads the saved id from preferences (default 0), installs
 * the adapter and checks that id. Each click re-checks the clicked row, and onBackground writes
 * the checked item's id back to preferences. A saved id and a click position can both be passed to
 * select because every item's id equals its position.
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

import unnamed.ParamItem;
import unnamed.ParamSettingAdapter;
import unnamed.ParamSettingRefreshTask;
import unnamed.PageComponent;
import unnamed.PreferenceHelper;
import unnamed.PushAction;

/**
 * 参数设置：R.array.param_setting_items 各项（编号 = 下标）。正在使用的一项标“当前”，
 * 点选的一项打勾并滚到它；离开页面时点选的一项成为当前值（param_setting/param_id）。
 */
public class ParamSetting extends LinearLayout implements PageComponent, AdapterView.OnItemClickListener {

	private ParamSettingAdapter adapter;
	private ListView settingList;
	/**
	 * Each item's id equals its list index, which is what lets select take either a saved id or a
	 * clicked position.
	 */
	private List<ParamItem> items = new ArrayList<ParamItem>();
	private int currentId;
	private int selectedPosition = -1;

	public ParamSetting(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static int getCurrentId(ParamSetting setting) {
		return setting.currentId;
	}

	public static ParamSettingAdapter getSettingAdapter(ParamSetting setting) {
		return setting.adapter;
	}

	public static int getSelectedPosition(ParamSetting setting) {
		return setting.selectedPosition;
	}

	public static ListView getSettingList(ParamSetting setting) {
		return setting.settingList;
	}

	public void onPageFinishInflate() {
		String[] texts = getResources().getStringArray(R.array.param_setting_items);
		for (int i = 0; i < texts.length; i++) {
			items.add(new ParamItem(i, texts[i]));
		}
		// The default of 0 checks the first item when nothing has been saved yet.
		currentId = PreferenceHelper.getInt(getContext(), "param_setting", "param_id", 0);
		adapter = new ParamSettingAdapter(this);
		settingList = (ListView) findViewById(R.id.param_setting_list);
		settingList.setAdapter(adapter);
		settingList.setOnItemClickListener(this);
		select(currentId);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		select(position);
	}

	// 只勾选 position 一项，刷新后滚到它
	private void select(int position) {
		// The loop produces one flag per item. A position outside the list leaves every flag false
		// but is still stored in selectedPosition.
		List<Boolean> checked = new ArrayList<Boolean>();
		for (int i = 0; i < items.size(); i++) {
			checked.add(i == position);
		}
		selectedPosition = position;
		adapter.setData(items, checked);
		// Posted so that the refresh and scroll run after the list has taken in the new data.
		post(new ParamSettingRefreshTask(this));
	}

	public void onBackground() {
		// The id saved is the item's own id, which equals selectedPosition given how the items
		// were built.
		currentId = items.get(selectedPosition).getId();
		PreferenceHelper.putInt(getContext(), "param_setting", "param_id", currentId);
	}

	public void onForeground() {
	}

	public void onRemove() {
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

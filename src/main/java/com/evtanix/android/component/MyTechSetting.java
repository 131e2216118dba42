/*
 * Keeps a user-ordered list of indicator names. onPageFinishInflate loads the saved names into
 * items and gives the page to TechSettingAdapter, whose moveItem and removeItem reorder and shrink
 * the list. onBackground writes items back as one comma-joined string. getItems exposes the same
 * list object, so what is saved is whatever is in items at that moment.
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

import unnamed.PageComponent;
import unnamed.PreferenceHelper;
import unnamed.PushAction;
import unnamed.TechSettingAdapter;
import unnamed.TechSettingItem;

/**
 * 技术指标设置：按顺序列出指标，点一行把它移到最前，长按删除；离开时保存顺序。
 * 列表存于 tech_setting/tech_list（逗号分隔），没有时取 R.array.tech_setting_names。
 */
public class MyTechSetting extends LinearLayout implements PageComponent, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	/**
	 * Appended to in onPageFinishInflate and never cleared in this class.
	 */
	private List items = new ArrayList();
	private TechSettingAdapter adapter;

	public MyTechSetting(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static List getItems(MyTechSetting setting) {
		return setting.items;
	}

	public void onPageFinishInflate() {
		String saved = PreferenceHelper.getString(getContext(), "tech_setting", "tech_list");
		// Null means nothing has been saved, so the defaults apply. An empty string means every
		// item was removed and yields no items; splitting "" would instead give one empty name.
		String[] names = saved == null ? getResources().getStringArray(R.array.tech_setting_names)
				: saved.length() == 0 ? new String[0] : saved.split(",");
		for (String name : names) {
			items.add(new TechSettingItem(name));
		}
		adapter = new TechSettingAdapter(this);
		ListView list = (ListView) findViewById(R.id.tech_setting_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		list.setOnItemLongClickListener(this);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Moves the tapped row to index 0.
		adapter.moveItem(position, 0);
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.removeItem(position);
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	public void onBackground() {
		StringBuilder sb = new StringBuilder();
		for (Object item : items) {
			// A comma is added only once sb has content; for example, A then B gives "A,B".
			sb.append(sb.length() > 0 ? "," : "").append(((TechSettingItem) item).getName());
		}
		// Saved on every move to the background; an empty list stores "", which reloads as no
		// items.
		PreferenceHelper.putString(getContext(), "tech_setting", "tech_list", sb.toString());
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

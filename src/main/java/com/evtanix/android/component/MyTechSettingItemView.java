/*
 * Displays one technical-indicator setting row. setData writes the item's name into the row's name
 * text view, so the row layout must already be inflated for findViewById to find that view.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.R;

import unnamed.TechSettingItem;

// 技术指标设置的一行：指标名称
public class MyTechSettingItemView extends LinearLayout {

	public MyTechSettingItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(TechSettingItem item) {
		((TextView) findViewById(R.id.tech_setting_name)).setText(item.getName());
	}
}

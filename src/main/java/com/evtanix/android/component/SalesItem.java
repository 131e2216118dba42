/*
 * Displays one sales-area or branch row. setModel writes the model's name into the row's name text
 * view, which must already be inflated for findViewById to find it.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.R;

import unnamed.SalesModel;

// 营业区域/营业部列表的一行：名称
public class SalesItem extends LinearLayout {

	public SalesItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setModel(SalesModel model) {
		((TextView) findViewById(R.id.sales_name)).setText(model.getName());
	}
}

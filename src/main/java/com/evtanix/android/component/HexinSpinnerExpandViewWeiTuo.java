/*
 * List view for a dropdown's options: setData wraps the strings in a simple one-line adapter, and
 * clearData removes the adapter so no items remain.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * 下拉选择框展开后的选项列表，放在 PopupWindow 中显示。
 */
public class HexinSpinnerExpandViewWeiTuo extends ListView {

	public HexinSpinnerExpandViewWeiTuo(Context context) {
		super(context);
	}

	public HexinSpinnerExpandViewWeiTuo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 填入选项
	public void setData(String[] items) {
		setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items));
	}

	// 收起时清空选项
	public void clearData() {
		setAdapter(null);
	}
}

/*
 * Reads the layout ids once in the constructor and keeps a parallel array of views, both exposed
 * through static accessors. showNavi does no view work itself: it hands the index to
 * NaviBarHandler as message 1, under the Bundle key navi_index, so the work happens where that
 * handler runs.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.plat.android.R;

import unnamed.NaviBarHandler;

/**
 * 多页面的导航栏：第 i 页显示布局表 multi_page_navi_layouts 中的第 i 个布局，首次显示时才生成。
 */
public class MultiPageQueueNaviBar extends LinearLayout {

	private int[] naviLayoutIds;
	private View[] naviViews;
	private NaviBarHandler handler = new NaviBarHandler(this);

	public MultiPageQueueNaviBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Ids are copied out and the TypedArray is recycled at once; an entry that is not a
		// resource gives 0.
		TypedArray layouts = getResources().obtainTypedArray(R.array.multi_page_navi_layouts);
		naviLayoutIds = new int[layouts.length()];
		for (int i = 0; i < naviLayoutIds.length; i++) {
			naviLayoutIds[i] = layouts.getResourceId(i, 0);
		}
		layouts.recycle();
		// Same length as the id array and all null at first; slot i pairs with naviLayoutIds[i].
		naviViews = new View[naviLayoutIds.length];
	}

	public static View[] getNaviViews(MultiPageQueueNaviBar bar) {
		return bar.naviViews;
	}

	public static int[] getNaviLayoutIds(MultiPageQueueNaviBar bar) {
		return bar.naviLayoutIds;
	}

	public void showNavi(int index) {
		Message message = handler.obtainMessage(1);
		Bundle data = new Bundle();
		data.putInt("navi_index", index);
		message.setData(data);
		message.sendToTarget();
	}
}

/*
 * Animator showing one page at a time; a horizontal fling moves one page, and every page change
 * also switches the navigation bar found through the parent to the same index.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewAnimator;

import com.evtanix.plat.android.R;

import java.util.ArrayList;

// 首页的各页（首页、理财产品网页）：一次显示一页，左右滑动换页，导航栏随页换
public class FirstPageWorkspace extends ViewAnimator {

	private GestureDetector detector;

	public FirstPageWorkspace(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// Only flings more horizontal than vertical count, and a leftward one (negative
				// vx) goes to the next page; returning false leaves the event unconsumed.
				if (Math.abs(vx) > Math.abs(vy)) {
					showPage(getDisplayedChild() + (vx < 0 ? 1 : -1));
				}
				return false;
			}
		});
	}

	// 把已放入的各页记入 pages，显示第一页
	public void initWorkspace(ArrayList<View> pages) {
		pages.clear();
		for (int i = 0; i < getChildCount(); i++) {
			pages.add(getChildAt(i));
		}
		showPage(0);
	}

	public void showPage(int index) {
		if (index >= 0 && index < getChildCount()) {
			setDisplayedChild(index);
			// 首页的导航栏换成这一页的
			((MultiPageQueueNaviBar) ((View) getParent()).findViewById(R.id.firstpage_navi)).showNavi(index);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The detector sees every event before the children without taking it from them, so pages
		// still get their touches.
		detector.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}
}

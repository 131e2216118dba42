/*
 * Horizontal scroll container for the chart: after the normal handling it reports every new scroll
 * position and every fling velocity to the listeners given in setListeners, which must be set
 * before the first scroll or fling happens.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import unnamed.FlingListener;
import unnamed.ScrollListener;

/**
 * 曲线的横向滚动容器：滚动位置和快速滑动交给监听者。
 */
public class CurveHorizontalScrollView extends HorizontalScrollView {

	private ScrollListener scrollListener;

	private FlingListener flingListener;

	public CurveHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void setListeners(ScrollListener scrollListener, FlingListener flingListener) {
		this.scrollListener = scrollListener;
		this.flingListener = flingListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Only the x offset is used by the receiver, which turns it into the first visible point
		// index.
		scrollListener.onScrollTo(this, l, t);
	}

	@Override
	public void fling(int velocityX) {
		super.fling(velocityX);
		flingListener.onFling(this, velocityX);
	}
}

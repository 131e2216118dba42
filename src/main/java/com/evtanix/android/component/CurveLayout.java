/*
 * Frame layout that splits its width into equal slots, one per time group parsed from a period
 * string, and draws a vertical divider at the left edge of each flagged group after its children
 * are drawn. Other code reads the same group layout through getConfig.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.CurveLayoutConfig;

/**
 * 图表的时段布局：按时段串（如分时 930,1130;1300,1500）把宽度等分为各时段，
 * 标志为真的时段（第一个之后）前画分隔线。
 */
public class CurveLayout extends FrameLayout {

	private static final int DIVIDER_COLOR = 0xff888888;

	private CurveLayoutConfig config = new CurveLayoutConfig(this);

	private Paint paint = new Paint();

	public CurveLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(DIVIDER_COLOR);
	}

	// 换一组时段；没有时段（如K线）时不分段
	void setPeriods(String periods) {
		// A fresh config replaces the old one, so groups from the previous period string never
		// survive, and anyone who got the old config through getConfig must fetch it again.
		config = new CurveLayoutConfig(this);
		config.parseGroups(periods);
		invalidate();
	}

	public static CurveLayoutConfig getConfig(CurveLayout layout) {
		return layout.config;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int count = config.getGroupCount();
		for (int i = 0; i < count; i++) {
			if (config.isFlagged(i)) {
				// For 4 groups on a 400 px wide view, group 2 gets its line at x = 400 * 2 / 4 =
				// 200, computed in float.
				float x = (float) getWidth() * i / count;
				canvas.drawLine(x, 0, x, getHeight(), paint);
			}
		}
	}
}

/*
 * Draws up to three curves over positions fed by setLines. setLines fills dataHolder with one
 * GraphPoint per position and sends message 1 to layoutHandler. setAxis stores the axis, calls
 * onFinishRecalAxisPos and sends message 2 to refreshHandler. onMeasure widens the view by
 * pointWidth per point, onDraw paints the grid, curves and crosshair from dataHolder, and touch
 * handling moves the crosshair and reports positions and taps. setListeners must be called before
 * any touch or setAxis, since both use the listeners directly.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import unnamed.AxisConfig;
import unnamed.AxisRecalListener;
import unnamed.CrosshairIndex;
import unnamed.CurveTouchListener;
import unnamed.GraphDataHolder;
import unnamed.GraphLayoutHandler;
import unnamed.GraphPoint;
import unnamed.GraphRefreshHandler;
import unnamed.GraphTouchState;
import unnamed.TouchListener;
import unnamed.ValueRange;

/**
 * 曲线图表：每个位置一个数据点，各曲线画成折线，纵坐标按坐标轴配置换算。
 * 按住时十字线落在触点所在数据点上，点按（未移动）交给点击回调。
 * 新数据后重新布局（宽度随点数，what=1），值域改变后重画（what=2）。
 */
public class CurveGraph extends View {

	// 曲线颜色：价格、带状线、价比线
	private static final int[] LINE_COLORS = { 0xff3399ff, 0xffff9900, 0xff33cc33 };
	private static final int GRID_COLOR = 0xff444444;
	private static final int CROSS_COLOR = 0xffcccccc;

	private GraphDataHolder dataHolder = new GraphDataHolder(this);
	private GraphTouchState touchState = new GraphTouchState(this);
	private GraphLayoutHandler layoutHandler = new GraphLayoutHandler(this);
	private GraphRefreshHandler refreshHandler = new GraphRefreshHandler(this);
	private CrosshairIndex crosshair = new CrosshairIndex();
	private boolean needRefresh;
	private boolean moved;
	private CurveTouchListener curveTouchListener;
	private TouchListener touchListener;
	private AxisRecalListener axisRecalListener;
	private Paint paint = new Paint();
	// 每点最小宽度（像素）：点多时图表比屏幕宽，可横向滚动
	final int pointWidth;

	public CurveGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Example: at density 2 a point needs 20 px, so 80 points measure at least 1600 px wide.
		pointWidth = (int) (10 * context.getResources().getDisplayMetrics().density);
	}

	void setListeners(CurveTouchListener curveTouchListener, TouchListener touchListener,
			AxisRecalListener axisRecalListener) {
		this.curveTouchListener = curveTouchListener;
		this.touchListener = touchListener;
		this.axisRecalListener = axisRecalListener;
	}

	public static GraphDataHolder getDataHolder(CurveGraph graph) {
		return graph.dataHolder;
	}

	public static void setNeedRefresh(CurveGraph graph, boolean needRefresh) {
		graph.needRefresh = needRefresh;
		if (needRefresh)
			graph.invalidate();
	}

	// 新数据：lines[k][i] 为曲线 k 在位置 i 的值，位置数取 lines[0] 的长度
	void setLines(double[][] lines) {
		// Missing values become NaN: with lines[0] of length 3 and lines[1] of length 2, point 2
		// gets NaN for curve 1. The position count comes from lines[0] alone, so a null lines[0]
		// empties the graph. onDraw reads three values per point, so lines needs at least three
		// entries.
		dataHolder.reset();
		dataHolder.clearPoints();
		crosshair.reset();
		int count = lines[0] == null ? 0 : lines[0].length;
		for (int i = 0; i < count; i++) {
			double[] values = new double[lines.length];
			for (int k = 0; k < lines.length; k++)
				values[k] = lines[k] != null && i < lines[k].length ? lines[k][i] : Double.NaN;
			dataHolder.addPoint(new GraphPoint(values));
		}
		dataHolder.setPointCount(count);
		dataHolder.setDirty(true);
		layoutHandler.sendEmptyMessage(1);
	}

	// 值域改变：坐标随之重算，通知后重画
	void setAxis(AxisConfig axis) {
		dataHolder.setAxisConfig(axis);
		axisRecalListener.onFinishRecalAxisPos();
		refreshHandler.sendEmptyMessage(2);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		// The width is the larger of the offered width and the points' total, so a few points fill
		// the offered width and many points exceed it.
		setMeasuredDimension(Math.max(MeasureSpec.getSize(widthSpec), dataHolder.getPointCount() * pointWidth),
				getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Both flags are cleared first, even when nothing is drawn below.
		needRefresh = false;
		dataHolder.setDirty(false);
		AxisConfig axis = dataHolder.getAxisConfig();
		int count = dataHolder.getValidCount();
		if (axis == null || count == 0 || AxisConfig.isInvalidValue(axis.getRange().getMaxValue()))
			return;
		ValueRange range = axis.getRange();
		int top = getPaddingTop();
		int height = getHeight() - top - getPaddingBottom();
		// Each position gets an equal slot and its point sits at the slot's centre: a width of 300
		// with 3 points gives x = 50, 150 and 250.
		float step = (float) getWidth() / count;
		paint.setColor(GRID_COLOR);
		// Grid lines run upward from the minimum in steps of the range step while they stay within
		// the range. A step of zero or less draws none.
		for (int j = 0; range.getStep() > 0 && j * range.getStep() <= range.getMaxValue() - range.getMinValue(); j++) {
			float y = axis.toY(range.getMinValue() + j * range.getStep(), top, height);
			canvas.drawLine(0, y, getWidth(), y, paint);
		}
		for (int k = 0; k < LINE_COLORS.length; k++) {
			paint.setColor(LINE_COLORS[k]);
			boolean joined = false;
			float lastX = 0, lastY = 0;
			for (int i = 0; i < count; i++) {
				double value = dataHolder.getPoint(i).values[k];
				// An invalid value breaks the line, so a gap is not bridged to the next valid
				// point.
				if (AxisConfig.isInvalidValue(value)) {
					joined = false;
					continue;
				}
				float x = (i + 0.5f) * step;
				float y = axis.toY(value, top, height);
				if (joined)
					canvas.drawLine(lastX, lastY, x, y, paint);
				lastX = x;
				lastY = y;
				joined = true;
			}
		}
		if (crosshair.isValid()) {
			paint.setColor(CROSS_COLOR);
			canvas.drawLine(crosshair.getXIndex(), 0, crosshair.getXIndex(), getHeight(), paint);
			canvas.drawLine(0, crosshair.getYIndex(), getWidth(), crosshair.getYIndex(), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The touch listener sees every event before this view handles it, and returning true
		// keeps the whole gesture here.
		touchListener.onTouch(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			moved = false;
			GraphTouchState.setTouchX(touchState, event.getX());
			GraphTouchState.setTouchY(touchState, event.getY());
			track(event);
			break;
		case MotionEvent.ACTION_MOVE:
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			// moved stays true once the finger leaves the slop square, so dragging back to the
			// start still does not count as a tap.
			moved |= Math.abs(event.getX() - GraphTouchState.getTouchX(touchState)) > slop
					|| Math.abs(event.getY() - GraphTouchState.getTouchY(touchState)) > slop;
			track(event);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			curveTouchListener.multiTouch(true);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			curveTouchListener.multiTouch(false);
			break;
		case MotionEvent.ACTION_UP:
			// A tap selects the point under the finger and reports its index, while a drag does
			// not. The case then falls through to clear the touch state and the crosshair.
			if (!moved) {
				dataHolder.setSelectedIndex(dataHolder.getHoverIndex());
				curveTouchListener.changeCFQOnGraphClicked(dataHolder.getSelectedIndex());
			}
			// 放开：十字线消失
		case MotionEvent.ACTION_CANCEL:
			GraphTouchState.setTouchX(touchState, -1);
			GraphTouchState.setTouchY(touchState, -1);
			dataHolder.setHoverIndex(-1);
			crosshair.reset();
			invalidate();
			break;
		default:
			break;
		}
		return true;
	}

	// 触点所在的数据点：十字线落在它的价格上，位置交给回调
	private void track(MotionEvent event) {
		int count = dataHolder.getValidCount();
		// Example: a width of 300 with 3 points and x = 160 gives 160 × 3 / 300 = 1.6, truncated
		// to 1. The crosshair then snaps to (1 + 0.5) × 300 / 3 = 150.
		int index = count == 0 ? -1 : (int) (event.getX() * count / getWidth());
		GraphPoint point = dataHolder.getPoint(index);
		AxisConfig axis = dataHolder.getAxisConfig();
		dataHolder.setHoverIndex(index);
		crosshair.setPointIndex(index);
		// The crosshair follows only curve 0, and it is cleared when that point is missing or its
		// value is invalid.
		if (point != null && axis != null && !AxisConfig.isInvalidValue(point.values[0])) {
			crosshair.setSeriesIndex(0);
			crosshair.setXIndex((int) ((index + 0.5f) * getWidth() / count));
			crosshair.setYIndex((int) axis.toY(point.values[0], getPaddingTop(),
					getHeight() - getPaddingTop() - getPaddingBottom()));
		} else {
			crosshair.reset();
		}
		// The position is reported even when no point is found, with the index as computed, which
		// is -1 when there is no data.
		curveTouchListener.onPosition(index, (int) event.getX(), (int) event.getY(), getPaddingTop(),
				getPaddingBottom());
		invalidate();
	}
}

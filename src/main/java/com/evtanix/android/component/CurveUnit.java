/*
 * Compound chart view: setData parses the table into a price series, a band series and a
 * price-ratio series, and the derived band and ratio lines go with the price line to the graph.
 * The vertical axis range is recomputed from the points visible in the scroll view whenever data
 * arrives or the view scrolls, with the first visible point kept in ctrl.settings. Touch callbacks
 * from the graph hide or restore the overlay texts and show the touched point's detail.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

import com.evtanix.plat.android.R;

import unnamed.AxisConfig;
import unnamed.AxisRecalListener;
import unnamed.BandSeries;
import unnamed.CurveTouchListener;
import unnamed.DataSeries;
import unnamed.FlingListener;
import unnamed.GraphPoint;
import unnamed.HideAllViewsTask;
import unnamed.HideViewTask;
import unnamed.LoanResponse;
import unnamed.PriceRatioSeries;
import unnamed.ScrollListener;
import unnamed.SeriesBase;
import unnamed.ShowAllViewsTask;
import unnamed.ShowViewTask;
import unnamed.TouchListener;
import unnamed.UpdateType;
import unnamed.ValueRange;

/**
 * 一条曲线及其说明：标题、图例、溢价标记、纵轴刻度、可横向滚动的图表、明细、提示。
 * 图表画价格线、带状线和价比线（基值 × 乘数），纵轴值域取可见部分的极值。
 */
public class CurveUnit extends LinearLayout implements CurveTouchListener, TouchListener,
		AxisRecalListener, ScrollListener, FlingListener {

	// 应答列：时间、价格、最高、最低、带状偏移、带状比例、价比基值、价比比率
	private static final int COL_TIME = 1, COL_PRICE = 10, COL_HIGH = 8, COL_LOW = 9,
			COL_OFFSET = 11, COL_SCALE = 12, COL_BASE = 13, COL_RATIO = 14;
	// 应答附加数据：分时时段、股票名称
	private static final int EXTRA_PERIODS = 3, EXTRA_NAME = 55;

	public View tipView;
	private TextView titleView, legendView, detailView, hintView, markView, scaleView;
	private CurveHorizontalScrollView scrollView;
	private CurveLayout periodLayout;
	private CurveGraph curveView;
	/**
	 * Assigned from outside; setData, changeCycleType, recalcRange and the scroll and click
	 * callbacks all dereference it.
	 */
	CurveCtrl ctrl;

	private int cycleType = CurveCtrl.CYCLE_FENSHI;
	/**
	 * times and prices hold the last shown time and price columns; setData compares against them
	 * to skip repeats, and times == null marks the next data as a first update.
	 */
	private String[] times;
	private String[] prices;
	private DataSeries price = new DataSeries(COL_PRICE);
	private DataSeries bandLine = new DataSeries(COL_HIGH);
	private DataSeries premiumLine = new DataSeries(COL_RATIO);
	private DataSeries[] lines = { price, bandLine, premiumLine };
	private BandSeries band = new BandSeries();
	private PriceRatioSeries premium = new PriceRatioSeries();
	private ValueRange range = new ValueRange();

	public CurveUnit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = (TextView) findViewById(R.id.curve_title);
		legendView = (TextView) findViewById(R.id.curve_legend);
		markView = (TextView) findViewById(R.id.curve_mark);
		scaleView = (TextView) findViewById(R.id.curve_scale);
		detailView = (TextView) findViewById(R.id.curve_detail);
		hintView = (TextView) findViewById(R.id.curve_hint);
		tipView = findViewById(R.id.curve_tip);
		scrollView = (CurveHorizontalScrollView) findViewById(R.id.curve_scroll);
		periodLayout = (CurveLayout) findViewById(R.id.curve_period);
		curveView = (CurveGraph) findViewById(R.id.curve_graph);
		scrollView.setListeners(this, this);
		curveView.setListeners(this, this, this);
	}

	// 换周期：旧周期的曲线和说明先隐藏，再取新周期的数据
	public void changeCycleType(int cycleType) {
		this.cycleType = cycleType;
		times = null;
		new HideAllViewsTask(this).run();
		new HideViewTask(this).run();
		scrollView.scrollTo(0, 0);
		ctrl.sendData(false);
	}

	// 收到数据（界面线程）：与上次相同则不更新
	UpdateType setData(LoanResponse table) {
		String[] column = table.getColumnData(COL_PRICE);
		// After a cycle change times is null, so the result is FIRST_UPDATE; identical time and
		// price arrays give NO_UPDATE and nothing changes; any difference, even in prices alone,
		// gives UI_UPDATE. Other columns are not compared, so a change only in band or ratio data
		// is skipped.
		UpdateType type = times == null ? UpdateType.FIRST_UPDATE
				: Arrays.equals(times, table.getColumnData(COL_TIME)) && Arrays.equals(prices, column)
						? UpdateType.NO_UPDATE : UpdateType.UI_UPDATE;
		if (type == UpdateType.NO_UPDATE)
			return type;
		times = table.getColumnData(COL_TIME);
		prices = column;
		// Band and ratio series are filled from their raw columns first, and only then are
		// bandLine and premiumLine filled from their derived lines, so both lines come from this
		// table.
		SeriesBase.fill(price, parse(column));
		SeriesBase.fill(band, parse(table.getColumnData(COL_HIGH)), parse(table.getColumnData(COL_LOW)),
				parse(table.getColumnData(COL_OFFSET)), parse(table.getColumnData(COL_SCALE)));
		SeriesBase.fill(premium, parse(table.getColumnData(COL_BASE)), parse(table.getColumnData(COL_RATIO)));
		SeriesBase.fill(bandLine, band.getLine());
		SeriesBase.fill(premiumLine, premium.getLine());
		// The layout builds a new config from the period string, and that same config is then
		// handed to the settings so both use the same groups.
		periodLayout.setPeriods((String) table.getExtraData(EXTRA_PERIODS));
		ctrl.settings.setPeriodConfig(CurveLayout.getConfig(periodLayout));
		Object name = table.getExtraData(EXTRA_NAME);
		titleView.setText(getContext().getString(R.string.curve_title, name,
				cycleType == CurveCtrl.CYCLE_FENSHI ? getContext().getString(R.string.curve_fenshi)
						: getContext().getString(R.string.curve_kline, cycleType)));
		// last is -1 for an empty table; the legend is then blank and the no-data hint is shown
		// further down.
		int last = price.getCount() - 1;
		legendView.setText(last < 0 ? "" : getContext().getString(R.string.curve_legend, price.getValues()[last]));
		curveView.setLines(new double[][] { price.getValues(), bandLine.getValues(), premiumLine.getValues() });
		recalcRange();
		new ShowViewTask(this).run();
		new ShowAllViewsTask(this).run();
		if (last < 0)
			showHint(getContext().getString(R.string.curve_no_data));
		else
			hintView.setVisibility(View.INVISIBLE);
		return type;
	}

	// 空串为无效值
	private static double[] parse(String[] column) {
		if (column == null)
			return null;
		double[] values = new double[column.length];
		for (int i = 0; i < column.length; i++)
			values[i] = column[i].length() == 0 ? Double.NaN : Double.parseDouble(column[i]);
		return values;
	}

	// 纵轴值域：可见部分（自滚动偏移起）各曲线的极值；没有有效值时为“无值域”
	private void recalcRange() {
		int start = ctrl.settings.getOffset();
		// With a 720 px wide scroll view and pointWidth 6, start = 10 gives end = 10 + 120 + 1 =
		// 131, the extra point covering a partly shown one. Before layout the width is 0, so the
		// whole price series is used.
		int end = scrollView.getWidth() > 0 ? start + scrollView.getWidth() / curveView.pointWidth + 1
				: price.getCount();
		double max = -Integer.MAX_VALUE;
		double min = Integer.MAX_VALUE;
		for (DataSeries line : lines) {
			max = Math.max(max, line.maxValue(start, end));
			min = Math.min(min, line.minValue(start, end));
		}
		// max starts at -Integer.MAX_VALUE and min at Integer.MAX_VALUE; when no line moves them,
		// min stays above max and the range is reset instead of set.
		if (min > max) {
			range.reset();
		} else {
			range.setRange(min, max);
			// Four equal steps: a range from 10.0 to 12.0 gives a step of 0.5.
			range.setStep((max - min) / 4);
		}
		curveView.setAxis(new AxisConfig(range));
	}

	void showHint(String text) {
		hintView.setText(text);
		hintView.setVisibility(View.VISIBLE);
	}

	// 溢价：最新价相对价比线的百分比，没有价比线时不显示
	public void checkPremium() {
		double[] line = premiumLine.getValues();
		int last = price.getCount() - 1;
		if (line == null || last < 0 || last >= line.length || AxisConfig.isInvalidValue(line[last])) {
			markView.setVisibility(View.INVISIBLE);
			return;
		}
		// Premium in percent: a last price of 10.5 against a ratio-line value of 10.0 gives (10.5
		// / 10.0 - 1) * 100 = 5.
		markView.setText(getContext().getString(R.string.curve_premium,
				(price.getValues()[last] / line[last] - 1) * 100));
		markView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFinishRecalAxisPos() {
		scaleView.setText(AxisConfig.isInvalidValue(range.getMaxValue()) ? ""
				: getContext().getString(R.string.curve_scale, range.getMaxValue(), range.getMinValue()));
	}

	// 按下时说明让开，放开后恢复
	@Override
	public void onTouch(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
			new HideAllViewsTask(this).run();
		else if (event.getActionMasked() == MotionEvent.ACTION_UP
				|| event.getActionMasked() == MotionEvent.ACTION_CANCEL)
			new ShowAllViewsTask(this).run();
	}

	// 触点所在数据点的明细
	@Override
	public void onPosition(int position, int x, int y, int klineAreaTop, int xAxisHeight) {
		GraphPoint point = CurveGraph.getDataHolder(curveView).getPoint(position);
		// A missing point or an invalid first value leaves the previous detail text as it was.
		// position indexes times directly, so it must lie within the last time column.
		if (point != null && !AxisConfig.isInvalidValue(point.values[0])) {
			detailView.setText(getContext().getString(R.string.curve_detail, times[position], point.values[0]));
			detailView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void multiTouch(boolean multiMove) {
		if (multiMove)
			detailView.setVisibility(View.INVISIBLE);
	}

	// 点击图表：分时/K线切换
	@Override
	public void changeCFQOnGraphClicked(int position) {
		ctrl.switchCurve();
	}

	@Override
	public void onScrollTo(CurveHorizontalScrollView scrollView, int x, int y) {
		// Offset in points: x = 130 px with pointWidth 6 gives point 21 by integer division, and
		// the range then follows the new window.
		ctrl.settings.setOffset(x / curveView.pointWidth);
		recalcRange();
	}

	@Override
	public void onFling(CurveHorizontalScrollView scrollView, int velocityX) {
		// A fling moves the chart away from the touched point, so its detail is hidden.
		detailView.setVisibility(View.INVISIBLE);
	}

	public static View getTitleView(CurveUnit unit) {
		return unit.titleView;
	}

	public static View getLegendView(CurveUnit unit) {
		return unit.legendView;
	}

	public static View getDetailView(CurveUnit unit) {
		return unit.detailView;
	}

	public static View getHintView(CurveUnit unit) {
		return unit.hintView;
	}

	public static View getMarkView(CurveUnit unit) {
		return unit.markView;
	}

	public static View getScaleView(CurveUnit unit) {
		return unit.scaleView;
	}

	public static View getCurveView(CurveUnit unit) {
		return unit.curveView;
	}
}

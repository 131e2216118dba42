/*
 * Each test builds a fresh StubEnv and activity, inflates page_curve and drives CurveCtrl through
 * the framework's calls, then waits on view text because replies arrive asynchronously.
 * ChartAnswers is registered once for the whole class, so every test sees the same replies.
 * tearDown calls ctrl.onRemove before stopping the environment, so every test must open a page.
 */
package com.evtanix.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.evtanix.plat.android.R;

import stubs.ChartAnswers;
import unnamed.CurveLayoutConfig;
import unnamed.PeriodicTickTask;
import unnamed.RequestParam;
import unnamed.StockInfo;
import unnamed.StubEnv;

// The stock chart page (frame 2205) against the stand-in quote server: intraday load, K-line switch,
// timer refresh, press and scroll on the graph, and the server's refusals.
@RunWith(RobolectricTestRunner.class)
public class CurveCtrlTest {

	private StubEnv env;
	private Activity activity;
	/**
	 * ctrl, unit and graph are set by open() and replaced whenever a test opens another page.
	 */
	private CurveCtrl ctrl;
	private CurveUnit unit;
	private CurveGraph graph;

	@BeforeClass
	public static void answers() {
		ChartAnswers.register();
	}

	@Before
	public void setUp() throws Exception {
		// A new environment per test keeps the requests recorded by env.server from carrying over
		// into the counts of later tests.
		env = new StubEnv().start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		ctrl.onRemove();
		env.stop();
	}

	// opens the page for a stock as the page framework does
	private void open(String code) {
		activity.setContentView(R.layout.page_curve);
		// The layout root must be CurveCtrl, whose first child is the CurveUnit holding
		// curve_graph; a layout change breaks these casts.
		ctrl = (CurveCtrl) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		unit = (CurveUnit) ctrl.getChildAt(0);
		graph = (CurveGraph) unit.findViewById(R.id.curve_graph);
		// The runtime parameter is parsed before request(), so the request already carries the
		// stock code.
		ctrl.onPageFinishInflate();
		// The name is left empty, so the name in the page title has to come from the server's
		// reply.
		ctrl.parseRuntimeParam(new RequestParam(1, new StockInfo("", code)));
		ctrl.request();
		ctrl.onForeground();
	}

	private String text(int id) {
		return ((TextView) unit.findViewById(id)).getText().toString();
	}

	private long requests() {
		// Only requests for CurveCtrl.PAGE_ID are counted, so traffic for other pages does not
		// change the count.
		return env.server.received().stream().filter(r -> r.pageId == CurveCtrl.PAGE_ID).count();
	}

	private void touch(int action, float x) {
		// y stays at 10 and the event time at 0; the tests vary only x.
		graph.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
	}

	private void loadIntraday() throws Exception {
		open("600000");
		// The title is empty until the intraday reply has been applied, so a non-empty title marks
		// the load as done.
		StubEnv.waitFor(() -> text(R.id.curve_title).length() > 0);
	}

	private void switchToKline() throws Exception {
		// A down and an up at the same x form a tap, which switches to K-line; the drag in the
		// press test shows that a move does not.
		touch(MotionEvent.ACTION_DOWN, 5);
		touch(MotionEvent.ACTION_UP, 5);
		// The title ends with the cycle actually used, so this wait also checks which cycle was
		// chosen.
		StubEnv.waitFor(() -> text(R.id.curve_title).endsWith("K线(7102)"));
	}

	@Test
	public void chartShowsIntradaySeriesRefreshesOnTheTimerAndSwitchesToTheLastSupportedKlineCycle() throws Exception {
		loadIntraday();
		assertEquals("Pudong Bank 分时", text(R.id.curve_title));
		assertEquals("最新 10.50", text(R.id.curve_legend));
		// ten half-hour slots, two not traded yet; range over price and premium line
		assertEquals(10, CurveGraph.getDataHolder(graph).getPointCount());
		assertEquals("10.71 / 10.20", text(R.id.curve_scale));
		StubEnv.waitFor(() -> text(R.id.curve_mark).length() > 0);
		assertEquals("溢价 2.94%", text(R.id.curve_mark));
		CurveLayoutConfig periods = ctrl.settings.getPeriodConfig();
		assertEquals(2, periods.getGroupCount());
		assertTrue(periods.isFlagged(1));

		// the tick sends the refresh, whose reply marks it received
		long sent = requests();
		// Calling run directly fires one tick synchronously without scheduling a real Timer.
		new PeriodicTickTask(ctrl).run();
		// Both conditions are needed: a request that was sent does not prove its reply was
		// handled.
		StubEnv.waitFor(() -> requests() > sent && CurveCtrl.isRefreshReceived(ctrl));

		// 7103 is unsupported for this stock, so the K-line takes 7102
		switchToKline();
		assertTrue(ctrl.isKline());
		// The 40 K-line points replace the 10 intraday points.
		assertEquals(40, CurveGraph.getDataHolder(graph).getPointCount());
		assertEquals(View.VISIBLE, graph.getVisibility());
		// Field 6 of the recorded request carries the cycle, so this proves 7102 went to the
		// server; it waits up to 1000 ms.
		assertNotNull(env.server.await(r -> r.pageId == CurveCtrl.PAGE_ID && "7102".equals(r.ctrl(6)), 1000));
	}

	@Test
	public void pressShowsThePointDetailAndHidesTheOverlaysUntilRelease() throws Exception {
		loadIntraday();
		// With 10 slots, each width/10 wide, 2.5 tenths of the width is the middle of slot index
		// 2, which is the hover index expected next.
		float x = graph.getWidth() * 2.5f / 10;
		touch(MotionEvent.ACTION_DOWN, x);
		assertEquals(2, CurveGraph.getDataHolder(graph).getHoverIndex());
		assertEquals("1030 10.71", text(R.id.curve_detail));
		assertEquals(View.VISIBLE, unit.findViewById(R.id.curve_detail).getVisibility());
		// While pressed, the title and tip are INVISIBLE rather than GONE, so the layout does not
		// shift under the finger.
		assertEquals(View.INVISIBLE, unit.findViewById(R.id.curve_title).getVisibility());
		assertEquals(View.INVISIBLE, unit.tipView.getVisibility());
		// Moving 100 px before release makes a drag; on release the hover index returns to -1 and
		// the overlays come back.
		touch(MotionEvent.ACTION_MOVE, x + 100);
		touch(MotionEvent.ACTION_UP, x + 100);
		assertEquals(-1, CurveGraph.getDataHolder(graph).getHoverIndex());
		assertEquals(View.VISIBLE, unit.findViewById(R.id.curve_title).getVisibility());
		assertEquals(View.VISIBLE, unit.tipView.getVisibility());
		// a drag is no click: still intraday
		assertTrue(ctrl.isFenshi());
	}

	@Test
	public void scrollMovesTheRangeWindowAndFlingDropsTheDetail() throws Exception {
		loadIntraday();
		switchToKline();
		CurveHorizontalScrollView scroll = (CurveHorizontalScrollView) unit.findViewById(R.id.curve_scroll);
		// Waits until the graph is laid out at pointWidth per point for all 40 points, so scroll
		// pixels map onto point offsets.
		StubEnv.waitFor(() -> graph.getWidth() == 40 * graph.pointWidth);
		// 8 × pointWidth pixels become offset 8: the scroll position divided by the point width.
		scroll.scrollTo(8 * graph.pointWidth, 0);
		assertEquals(8, ctrl.settings.getOffset());
		// Placing the position at point 9 makes the detail visible, so the fling below has
		// something to hide.
		unit.onPosition(9, 0, 0, 0, 0);
		assertEquals(View.VISIBLE, unit.findViewById(R.id.curve_detail).getVisibility());
		scroll.fling(-2000);
		assertEquals(View.INVISIBLE, unit.findViewById(R.id.curve_detail).getVisibility());
	}

	@Test
	public void serverRefusalsShowAsHints() throws Exception {
		// The reply for code 999999 is a refusal, which goes into the hint view instead of the
		// chart.
		open("999999");
		StubEnv.waitFor(() -> text(R.id.curve_hint).length() > 0);
		assertEquals("no chart data for 999999", text(R.id.curve_hint));

		// no K-line cycle is supported: the switch falls back to 7103, which the server refuses
		ctrl.onRemove();
		open("600036");
		StubEnv.waitFor(() -> text(R.id.curve_title).length() > 0);
		touch(MotionEvent.ACTION_DOWN, 5);
		touch(MotionEvent.ACTION_UP, 5);
		StubEnv.waitFor(() -> text(R.id.curve_hint).startsWith("cycle"));
		assertEquals("cycle 7103 not supported for 600036", text(R.id.curve_hint));
		// After the refusal the graph is INVISIBLE, so no intraday data stays on screen under the
		// hint.
		assertEquals(View.INVISIBLE, graph.getVisibility());
	}
}

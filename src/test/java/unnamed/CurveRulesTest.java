/*
 * Robolectric checks of the chart's model: the crosshair index, the data series and their min and
 * max, band and price-ratio lines, mode values, period groups parsed from a settings separator,
 * and the graph data holder and its handler. The last test lays out the curve page in a bare
 * Activity and drives the missed-refresh check through RefreshTimeoutTask and the control's
 * handler.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.evtanix.android.component.CurveCtrl;
import com.evtanix.plat.android.R;

// Rules the chart stands on: the crosshair, the series and their axis range, the modes, the period
// groups, and the missed-refresh check.
@RunWith(RobolectricTestRunner.class)
public class CurveRulesTest {

	@Test
	public void crosshairIsValidOnlyWithAllIndexesAndResetKeepsThePoint() {
		// The crosshair is valid only once all four indexes are set; x and y alone are not enough.
		CrosshairIndex index = new CrosshairIndex();
		index.setXIndex(3);
		index.setYIndex(4);
		assertFalse(index.isValid());
		index.setSeriesIndex(0);
		index.setPointIndex(7);
		assertTrue(index.isValid());
		// reset makes the index invalid again but keeps the point index at 7.
		index.reset();
		assertFalse(index.isValid());
		assertEquals(7, index.getPointIndex());
		// the app's own resources are what the chart's host reads
		assertEquals("Evtanix", RuntimeEnvironment.getApplication().getString(R.string.app_name));
	}

	@Test
	public void seriesSkipInvalidValuesAndTrailingGapsAndGiveNoRangeWithoutValues() {
		DataSeries series = new DataSeries(10);
		// NaN and Integer.MAX_VALUE are skipped as invalid; the count is 3 because it ends after
		// 5, the last valid value at index 2, dropping the trailing gaps.
		SeriesBase.fill(series, new double[] { 1, Double.NaN, 5, Double.NaN, Integer.MAX_VALUE });
		assertEquals(3, series.getCount());
		assertEquals(5, series.maxValue(0, 3), 0);
		assertEquals(1, series.minValue(0, 3), 0);
		SeriesBase.fill(series, new double[] { Double.NaN });
		// With no valid value, max and min come back as the sentinels -Integer.MAX_VALUE and
		// Integer.MAX_VALUE, so the range is inverted.
		assertEquals(-Integer.MAX_VALUE, series.maxValue(0, 1), 0);
		assertEquals(Integer.MAX_VALUE, series.minValue(0, 1), 0);
	}

	@Test
	public void bandAndPriceRatioLinesAreBaseTimesMultiplierAndNeedAllTheirInputs() {
		BandSeries band = new BandSeries();
		SeriesBase.fill(band, new double[] { 12 }, new double[] { 10 }, new double[] { 0.1 }, new double[] { 0.2 });
		assertEquals(8.8, band.getBaseValues()[0], 1e-9);
		assertEquals(1.3, band.getMultipliers()[0], 1e-9);
		// The line is base times multiplier: 8.8 × 1.3 = 11.44.
		assertEquals(11.44, band.getLine()[0], 1e-9);
		// new inputs drop the cached values; a missing offset gives no line
		SeriesBase.fill(band, new double[] { 12 }, new double[] { 10 }, null, new double[] { 0.2 });
		assertNull(band.getBaseValues());
		assertNull(band.getMultipliers());
		assertNull(band.getLine());
		PriceRatioSeries ratio = new PriceRatioSeries();
		SeriesBase.fill(ratio, new double[] { 10, 20 }, new double[] { 0.05 });
		// One multiplier gives one line value, 10.5, which equals 10 × 1.05.
		assertArrayEquals(new double[] { 10.5 }, ratio.getLine(), 1e-9);
	}

	@Test
	public void modeBitsSetDisplayCountAndFlagsOtherModesChangeNothing() {
		CurveSettings settings = new CurveSettings(null);
		// Mode 0x312 sets a display count of 2 and both the period and adjust flags.
		settings.setMode(0x312);
		assertEquals(2, settings.getDisplayCount());
		assertTrue(settings.hasPeriodFlag() && settings.isAdjustFlag());
		// Mode 0x512 leaves the display count at 2.
		settings.setMode(0x512);
		assertEquals(2, settings.getDisplayCount());
		// Decimal 512 (0x200) is not 0x512; it gives a count of 0, sets the indicator flag and
		// clears the adjust flag.
		settings.setMode(512);
		assertEquals(0, settings.getDisplayCount());
		assertTrue(settings.hasIndicatorFlag());
		assertFalse(settings.isAdjustFlag());
	}

	@Test
	public void periodGroupsSplitOnTheSeparatorsFromSettingsTakenLiterally() {
		// Settings key 100 holds the group separator, a semicolon.
		assertEquals(";", AppContext.getInstance().getSettingsReader().getValue("100"));
		CurveLayoutConfig config = new CurveLayoutConfig(null);
		config.parseGroups("930,1130;1300,1500");
		// A null input is ignored, so the two groups from the previous call remain.
		config.parseGroups(null);
		assertEquals(2, config.getGroupCount());
		assertFalse(config.isFlagged(0));
		// Only the last group is flagged: index 1 of two here, and index 2 of three after the next
		// parse.
		assertTrue(config.isFlagged(1));
		assertFalse(config.isFlagged(2));
		// a later call with more lines replaces the groups
		config.parseGroups("1;2;3");
		assertEquals(3, config.getGroupCount());
		assertTrue(config.isFlagged(2));
		assertArrayEquals(new String[] { "1", "2" }, StringSplitter.split("1.2", "."));
		// The dot is taken literally as the separator, and a null separator gives null instead of
		// an array.
		assertNull(StringSplitter.split("1.2", null));
	}

	@Test
	public void graphRefreshHandlerTakesOnlyWhat2AndPointsOutsideTheValidCountAreNull() {
		GraphDataHolder holder = new GraphDataHolder(null);
		// A null point does not raise the valid count.
		holder.addPoint(null);
		holder.addPoint(new GraphPoint(new double[] { 1 }));
		assertEquals(1, holder.getValidCount());
		// Indexes below zero or at the valid count or above give null instead of throwing.
		assertNull(holder.getPoint(-1));
		assertNull(holder.getPoint(1));
		try {
			// Any message other than what 2 throws a RuntimeException whose text starts with
			// Unknown message.
			new GraphRefreshHandler(null).handleMessage(Message.obtain(null, 1));
			throw new AssertionError("what=1 accepted");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().startsWith("Unknown message"));
		}
	}

	@Test
	public void missedRefreshShowsThePopupOnceAndATouchDismissesIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The curve page's first content child is the CurveCtrl under test.
		activity.setContentView(R.layout.page_curve);
		CurveCtrl ctrl = (CurveCtrl) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// Clearing the flag makes the next timeout check see a missed refresh.
		CurveCtrl.setRefreshReceived(ctrl, false);
		new RefreshTimeoutTask(CurveCtrl.getMessageHandler(ctrl)).run();
		// The task only posts to the control's handler, so the main looper has to be idled before
		// the popup shows.
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow popup = CurveCtrl.getPopupWindow(ctrl);
		assertTrue(popup.isShowing());
		// Showing the popup sets the flag again, so the next check will not show it a second time.
		assertTrue(CurveCtrl.isRefreshReceived(ctrl));
		// A touch down on the popup's root view dismisses it.
		popup.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertFalse(popup.isShowing());
		// the flag stays set, so the next check finds the refresh received
		new RefreshTimeoutTask(CurveCtrl.getMessageHandler(ctrl)).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(popup.isShowing());
	}
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.evtanix.plat.android.R;

// Rules the chart stands on: the crosshair's validity and reset.
@RunWith(RobolectricTestRunner.class)
public class CurveRulesTest {

	@Test
	public void crosshairIsValidOnlyWithAllIndexesAndResetKeepsThePoint() {
		CrosshairIndex index = new CrosshairIndex();
		index.setXIndex(3);
		index.setYIndex(4);
		assertFalse(index.isValid());
		index.setSeriesIndex(0);
		index.setPointIndex(7);
		assertTrue(index.isValid());
		index.reset();
		assertFalse(index.isValid());
		assertEquals(7, index.getPointIndex());
		// the app's own resources are what the chart's host reads
		assertEquals("Evtanix", RuntimeEnvironment.getApplication().getString(R.string.app_name));
	}
}

/*
 * Checks that the row of three page indicators marks exactly the page the landscape pager shows.
 * It plugs in SensorStandIn, launches the main screen and switches pages without animation. It
 * then compares each indicator's drawable resource with the active or inactive drawable.
 */
package de.norrono.esensetemperature;

import static de.norrono.esensetemperature.Launcher.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageIndicatorTest {

	@Test
	public void shownPageIsMarked() throws Exception {
		SensorStandIn.plugIn(2000);
		MainActivity activity = Launcher.<MainActivity>launch().get();
		ViewPager pager = activity.findViewById(R.id.landscapeViewPager);
		int[] indicators = { R.id.pageIndicatorLeft, R.id.pageIndicatorMiddle, R.id.pageIndicatorRight };
		// The order 1, 2, 0 moves the active mark through every indicator and ends on a change
		// back to the first page.
		for (int page : new int[] { 1, 2, 0 }) {
			pager.setCurrentItem(page, false);
			idle(0);
			for (int i = 0; i < indicators.length; i++) {
				ImageView indicator = activity.findViewById(indicators[i]);
				int expected = i == page ? R.drawable.page_indicator_active : R.drawable.page_indicator_inactive;
				assertEquals("page " + page + ", indicator " + i, expected,
						shadowOf(indicator.getDrawable()).getCreatedFromResId());
			}
		}
	}
}

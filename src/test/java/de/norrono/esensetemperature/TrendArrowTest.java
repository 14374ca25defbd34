/*
 * Checks that the landscape trend image follows the tone. A falling frequency run (2500 down to
 * 1800) must show the green up arrow, and a rising run the red down arrow.
 */
package de.norrono.esensetemperature;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrendArrowTest {

	@Test
	public void risingToneShowsGreenArrowFallingToneRedArrow() throws Exception {
		SensorStandIn sensor = SensorStandIn.plugIn(2500);
		MainActivity activity = Launcher.<MainActivity>launch().get();
		ImageView trend = activity.findViewById(R.id.trendImageLandscape);
		Launcher.tones(sensor, activity, 2500, 2200, 2000, 1800);
		assertEquals(R.drawable.green_arrow_up, shadowOf(trend.getDrawable()).getCreatedFromResId());

		// This run continues from 1800 Hz, so 2000, 2200, 2500 are all rises.
		Launcher.tones(sensor, null, 2000, 2200, 2500);
		assertEquals(R.drawable.red_arrow_down, shadowOf(trend.getDrawable()).getCreatedFromResId());
	}
}

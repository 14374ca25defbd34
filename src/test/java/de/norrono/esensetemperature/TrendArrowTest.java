package de.norrono.esensetemperature;

import static de.norrono.esensetemperature.Launcher.idle;
import static de.norrono.esensetemperature.Launcher.nextSample;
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
		sensor.tone(2500);
		activity.findViewById(R.id.startStopButton).performClick();
		idle(0);

		for (int frequency : new int[] { 2200, 2000, 1800 }) {
			sensor.tone(frequency);
			nextSample();
		}
		assertEquals(R.drawable.green_arrow_up, shadowOf(trend.getDrawable()).getCreatedFromResId());

		for (int frequency : new int[] { 2000, 2200, 2500 }) {
			sensor.tone(frequency);
			nextSample();
		}
		assertEquals(R.drawable.red_arrow_down, shadowOf(trend.getDrawable()).getCreatedFromResId());
	}
}

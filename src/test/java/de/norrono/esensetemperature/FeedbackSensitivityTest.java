/*
 * Chooses row 2 of the feedback sensitivity dialog, then checks that falling tones give no trend
 * at the second value and a positive trend at the third.
 */
package de.norrono.esensetemperature;

import static de.norrono.esensetemperature.Launcher.idle;
import static de.norrono.esensetemperature.Launcher.nextSample;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackSensitivityTest {

	@Test
	public void shortSpanDecidesTheTrendAfterThreeValues() throws Exception {
		SensorStandIn sensor = SensorStandIn.plugIn(2500);
		MainActivity activity = Launcher.<MainActivity>launch().get();
		Dialogs.choose(activity, R.id.feedback_sensitivity_settings, 2);

		risingValuesGiveTrendAtThird(sensor, activity);
	}

	/**
	 * The first tone is recorded at start, so the two nextSample calls produce the second and
	 * third values.
	 */
	static void risingValuesGiveTrendAtThird(SensorStandIn sensor, MainActivity activity) throws Exception {
		sensor.tone(2500);
		activity.findViewById(R.id.startStopButton).performClick();
		idle(0);
		sensor.tone(2200);
		nextSample();
		assertEquals(Trend.UNKNOWN, RecorderThread.getCurrentTrend());
		sensor.tone(2000);
		nextSample();
		assertEquals(Trend.POSITIVE, RecorderThread.getCurrentTrend());
	}
}

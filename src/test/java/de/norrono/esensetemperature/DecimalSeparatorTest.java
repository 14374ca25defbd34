/*
 * Sets the decimal comma through the settings dialog, destroys that screen, and launches a new
 * one, showing that the choice is kept and used in the current value display.
 */
package de.norrono.esensetemperature;

import static de.norrono.esensetemperature.Launcher.idle;
import static de.norrono.esensetemperature.Launcher.nextSample;
import static de.norrono.esensetemperature.MeasurementTest.text;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DecimalSeparatorTest {

	@Test
	public void commaShowsInValuesAndIsKept() throws Exception {
		SensorStandIn sensor = SensorStandIn.plugIn(1800);
		ActivityController<MainActivity> first = Launcher.launch();
		Dialogs.choose(first.get(), R.id.decimal_seperator_settings, 0);
		first.pause().stop().destroy();

		MainActivity activity = Launcher.<MainActivity>launch().get();
		// One tone, start, wait for a sample, then 200 ms of looper time so the displayed text is
		// updated.
		sensor.tone(1800);
		activity.findViewById(R.id.startStopButton).performClick();
		nextSample();
		idle(200);

		assertEquals("30,59 ºC", text(activity, R.id.currentValueValue));
	}
}

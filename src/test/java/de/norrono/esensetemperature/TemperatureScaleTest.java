/*
 * Checks that choosing Fahrenheit in the settings dialog survives destroying and relaunching the
 * activity. The current, minimum and difference fields must then show converted values. The
 * measurement gets a 2200 Hz tone first and 1800 Hz for the next sample.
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
public class TemperatureScaleTest {

	@Test
	public void fahrenheitShowsConvertedValuesAndIsKept() throws Exception {
		SensorStandIn sensor = SensorStandIn.plugIn(2200);
		ActivityController<MainActivity> first = Launcher.launch();
		Dialogs.choose(first.get(), R.id.menu_settings, 1);
		// Destroying the first activity and reading the choice in a new one shows it is stored,
		// not held in the old instance.
		first.pause().stop().destroy();

		MainActivity activity = Launcher.<MainActivity>launch().get();
		// The 2200 Hz tone is in place before start is pressed, so the first sample is taken from
		// it.
		sensor.tone(2200);
		activity.findViewById(R.id.startStopButton).performClick();
		idle(0);
		sensor.tone(1800);
		nextSample();
		idle(200);

		assertEquals("87.07 ºF", text(activity, R.id.currentValueValue));
		assertEquals("74.13 ºF", text(activity, R.id.minimumValue));
		// The difference of the converted extremes, with no offset added: 7.19 ºC are 12.94 ºF.
		assertEquals("12.94 ºF", text(activity, R.id.differenceValue));
	}
}

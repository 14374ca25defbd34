/*
 * Checks what happens when the headset is unplugged during a measurement. The next tone the
 * recorder reads must open SensorNotPluggedInActivity, end the recording and set the button back
 * to Start. The test then builds that hint screen from the started intent. Tapping it must open
 * the vendor product page, in English and, after switching the default locale, in German.
 */
package de.norrono.esensetemperature;

import static de.norrono.esensetemperature.Launcher.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SensorNotPluggedInTest {

	@Test
	public void readingWithoutSensorOpensHintAndStops() throws Exception {
		SensorStandIn sensor = SensorStandIn.plugIn(2000);
		MainActivity activity = Launcher.<MainActivity>launch().get();
		Button startStop = activity.findViewById(R.id.startStopButton);
		startStop.performClick();
		idle(0);

		// Unplugging only clears the wired-headset flag. sensor.tone then waits two reads, so the
		// recorder sees the flag during a whole read and acts on it.
		SensorStandIn.unplug();
		sensor.tone(2000);
		idle(0);

		Intent hint = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SensorNotPluggedInActivity.class.getName(), hint.getComponent().getClassName());
		assertFalse(RecorderThread.isRecording());
		assertEquals("Start", startStop.getText().toString());

		// The hint screen is built from the intent the app started, so it gets the same extras the
		// app put there.
		SensorNotPluggedInActivity screen = Robolectric.buildActivity(SensorNotPluggedInActivity.class, hint).setup().get();
		screen.findViewById(R.id.noSensorPluggedInLinearLayout).performClick();
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://www.sensor-vendor.example/en/products/eSense/eSense-Temperature.html", page.getDataString());

		// The same screen gives the German page on the second click, so the locale is read at
		// click time, not when the screen is created.
		Locale.setDefault(Locale.GERMANY);
		screen.findViewById(R.id.noSensorPluggedInLinearLayout).performClick();
		assertEquals("http://www.sensor-vendor.example/de/produkte/eSense/eSense-Temperature.html",
				shadowOf(screen).getNextStartedActivity().getDataString());
	}
}

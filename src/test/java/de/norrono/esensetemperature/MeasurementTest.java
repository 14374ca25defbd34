/*
 * Walks a measurement through the main screen. Start turns the button red and labels it Stop, and
 * two tones fill the current, minimum, maximum, average and difference texts. The timer then
 * counts one second, and a silent tone adds a sample. Stop restores the green Start button and
 * shows the export button.
 */
package de.norrono.esensetemperature;

import static de.norrono.esensetemperature.Launcher.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeasurementTest {

	@Test
	public void startRecordsAndStopOffersExport() throws Exception {
		SensorStandIn sensor = SensorStandIn.plugIn(2200);
		MainActivity activity = Launcher.<MainActivity>launch().get();
		Button startStop = activity.findViewById(R.id.startStopButton);
		sensor.tone(2200);

		startStop.performClick();
		idle(0);
		assertEquals("Stop", startStop.getText().toString());
		assertEquals(R.drawable.btn_red, shadowOf(startStop.getBackground()).getCreatedFromResId());
		sensor.tone(1800);
		idle(250);

		assertEquals("30.59 ºC", text(activity, R.id.currentValueValue));
		assertEquals("23.40 ºC", text(activity, R.id.minimumValue));
		assertEquals("30.59 ºC", text(activity, R.id.maximumValue));
		// The average is about (23.40 + 30.59) / 2, shown as 27.00; the difference is 30.59 −
		// 23.40 = 7.19.
		assertEquals("27.00 ºC", text(activity, R.id.averageValue));
		assertEquals("7.19 ºC", text(activity, R.id.differenceValue));
		idle(1000);
		assertEquals("00:00:01", text(activity, R.id.timeValue));

		// A silent sensor keeps the last measured temperature.
		int recorded = RecorderThread.getTemperatureHistory().size();
		sensor.tone(0);
		Launcher.nextSample();
		// The sample is still appended, one per tick.
		assertEquals(recorded + 1, RecorderThread.getTemperatureHistory().size());
		assertEquals(30.59, RecorderThread.getCurrentTemperature(), 0.005);

		startStop.performClick();
		idle(0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.submitValuesButton).getVisibility());
		assertEquals("Start", startStop.getText().toString());
		assertEquals(R.drawable.btn_green, shadowOf(startStop.getBackground()).getCreatedFromResId());
	}

	/**
	 * Also used by DecimalSeparatorTest.
	 */
	static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}

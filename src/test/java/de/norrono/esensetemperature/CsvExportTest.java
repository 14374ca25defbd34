/*
 * Records two readings, stops, and exports through the submit button, then reads back the file
 * shared by the ACTION_SEND intent. Each export is compared line by line: a quoted header, then
 * one quoted row per sample giving its time in seconds and its temperature, both to two decimals.
 */
package de.norrono.esensetemperature;

import static de.norrono.esensetemperature.Launcher.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CsvExportTest {

	@Test
	public void exportWritesHistoryAndSharesIt() throws Exception {
		SensorStandIn sensor = SensorStandIn.plugIn(2200);
		MainActivity activity = Launcher.<MainActivity>launch().get();
		Launcher.tones(sensor, activity, 2200, 1800);
		activity.findViewById(R.id.startStopButton).performClick();
		idle(0);

		// The rows are 0.2 s apart, one per sample.
		assertEquals(Arrays.asList("\"Time\",\"Temperature Celcius\"", "\"0.00\",\"23.40\"", "\"0.20\",\"30.59\""),
				export(activity));

		// With a decimal comma the fields are split by semicolons.
		Dialogs.choose(activity, R.id.decimal_seperator_settings, 0);
		assertEquals(Arrays.asList("\"Time\";\"Temperature Celcius\"", "\"0,00\";\"23,40\"", "\"0,20\";\"30,59\""),
				export(activity));

		// With the Fahrenheit scale the rows are converted as the header says.
		Dialogs.choose(activity, R.id.menu_settings, 1);
		assertEquals(Arrays.asList("\"Time\";\"Temperature Fahrenheit\"", "\"0,00\";\"74,13\"", "\"0,20\";\"87,07\""),
				export(activity));
	}

	/**
	 * The file is read from the EXTRA_STREAM URI's path, so this expects a file URI.
	 */
	private static List<String> export(MainActivity activity) throws Exception {
		activity.findViewById(R.id.submitValuesButton).performClick();
		Intent send = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
		return Files.readAllLines(new File(file.getPath()).toPath());
	}
}

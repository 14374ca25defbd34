/*
 * Launches the app through its launch intent and checks the wiring made at startup: the
 * application context, the shared AudioFeedbackManager, the green Start button, a recorder thread
 * that is already reading the sensor, and the line chart view inside the landscape pager.
 */
package de.norrono.esensetemperature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import de.norrono.charts.LineChartSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherStartsMainScreenAndRecorder() throws Exception {
		SensorStandIn sensor = SensorStandIn.plugIn(2000);
		MainActivity activity = Launcher.<MainActivity>launch().get();

		// getAppContext must return the very instance Robolectric created.
		assertSame(RuntimeEnvironment.getApplication(), ESenseApplicaion.getAppContext());
		// The static field is read directly, so the check sees whether startup already made the
		// manager without calling its accessor.
		java.lang.reflect.Field manager = AudioFeedbackManager.class.getDeclaredField("sharedAudioFeedbackManager");
		manager.setAccessible(true);
		assertNotNull(manager.get(null));

		Button startStop = activity.findViewById(R.id.startStopButton);
		assertEquals(activity.getString(R.string.start_button_label), startStop.getText().toString());
		assertEquals(R.drawable.btn_green, shadowOf(startStop.getBackground()).getCreatedFromResId());

		// Waiting for two reads shows the recorder is running its loop before isAlive is checked.
		sensor.awaitReads(2);
		assertTrue(RecorderThread.getRecorderThread().isAlive());

		ViewPager pager = activity.findViewById(R.id.landscapeViewPager);
		View chart = pager.findViewById(R.id.lineChartSurfaceView);
		assertTrue(chart instanceof LineChartSurfaceView);
	}
}

/*
 * Checks the recorder's lifetime. After the screen stops, the recorder is still alive at 500 ms
 * but ends after another 600 ms. Its static reference is cleared once the main looper runs.
 * Launching again starts a new, live recorder.
 */
package de.norrono.esensetemperature;

import static de.norrono.esensetemperature.Launcher.idle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LeavingAppTest {

	@Test
	public void recorderEndsWhenNoScreenIsVisibleAndRestartsWithTheApp() throws Exception {
		SensorStandIn sensor = SensorStandIn.plugIn(2000);
		ActivityController<MainActivity> main = Launcher.launch();
		RecorderThread recorder = RecorderThread.getRecorderThread();
		sensor.tone(2000);

		main.pause().stop();
		idle(500);
		sensor.tone(2000);
		assertTrue(recorder.isAlive());

		idle(600);
		// Waits up to 20 s of real time for the thread to end.
		recorder.join(20000);
		assertFalse(recorder.isAlive());
		// Running the looper lets posted work clear the static reference.
		idle(0);
		assertNull(RecorderThread.getRecorderThread());

		main.destroy();
		// On a phone the new recorder's first read takes longer than the start of the screen.
		int reads = sensor.hold();
		Launcher.launch();
		// Waits for the read count returned by hold to be reached, then releases the sensor.
		sensor.awaitReads(reads);
		sensor.release();
		assertNotNull(RecorderThread.getRecorderThread());
		assertTrue(RecorderThread.getRecorderThread().isAlive());
	}
}

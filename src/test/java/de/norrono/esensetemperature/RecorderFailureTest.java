/*
 * Checks that a measurement whose microphone cannot start recording ends on its own. A Robolectric
 * shadow of AudioRecord reports a buffer size but makes every start fail. The test presses start
 * and waits for the recorder thread to die. It then runs the main looper and expects the recording
 * flag cleared and the static thread reference gone.
 */
package de.norrono.esensetemperature;

import static de.norrono.esensetemperature.Launcher.idle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.media.AudioRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** A microphone that refuses to record, as without the permission. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecorderFailureTest.RefusingMicrophone.class)
public class RecorderFailureTest {

	@Implements(AudioRecord.class)
	public static class RefusingMicrophone {
		@Implementation
		protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
			// A positive size lets the buffer-size query succeed, so the failure comes from
			// starting the recording.
			return 22050;
		}

		@Implementation
		protected int native_start(int syncEvent, int sessionId) {
			return AudioRecord.ERROR;
		}
	}

	@Test
	public void recorderThatCannotRecordEndsAndStopsTheMeasurement() throws Exception {
		MainActivity activity = Launcher.<MainActivity>launch().get();
		activity.findViewById(R.id.startStopButton).performClick();
		RecorderThread recorder = RecorderThread.getRecorderThread();
		// The 5 second limit makes a thread that keeps running fail the assertion below instead of
		// hanging the test.
		recorder.join(5000);
		assertFalse(recorder.isAlive());
		idle(0);
		assertFalse(RecorderThread.isRecording());
		assertNull(RecorderThread.getRecorderThread());
	}
}

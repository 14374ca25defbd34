/*
 * Calls AudioFeedbackManager directly to pin down its volume rule. With feedback on and a
 * measurement running, any trend plays the song: at full volume when the trend matches the
 * feedback direction, and at the set volume otherwise. With no measurement running, or with
 * feedback off, the song does not play.
 */
package de.norrono.esensetemperature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioRulesTest {

	@Test
	public void volumePerDirectionAndTrendOnlyWhileOnAndRecording() throws Exception {
		SensorStandIn sensor = SensorStandIn.plugIn(2000);
		// The sensor is held so the recorder adds no readings while trends are fed in by hand.
		sensor.hold();
		AudioFeedbackManager manager = AudioFeedbackManager.sharedAudioFeedbackManager();
		Uri song = Uri.parse("file:///sdcard/Music/calm.mp3");
		AudioFeedbackTest.knownSong(song);
		manager.setSong(song);
		MediaPlayer player = AudioFeedbackTest.player();
		manager.setVolume(0.3f);
		manager.turnOnAudioFeedback();

		manager.trendHasChanged(Trend.POSITIVE);
		assertFalse("not recording", player.isPlaying());

		RecorderThread.startMeasurement();
		Object[][] cases = { { TargetedFeebackDirection.POSITIVE, Trend.POSITIVE, 1f },
				{ TargetedFeebackDirection.POSITIVE, Trend.NEGATIVE, 0.3f },
				{ TargetedFeebackDirection.NEGATIVE, Trend.POSITIVE, 0.3f },
				{ TargetedFeebackDirection.NEGATIVE, Trend.NEGATIVE, 1f } };
		for (Object[] c : cases) {
			manager.setFeedbackDirection((TargetedFeebackDirection) c[0]);
			manager.trendHasChanged((Trend) c[1]);
			assertTrue(player.isPlaying());
			assertEquals(c[0] + " " + c[1], (Float) c[2], shadowOf(player).getLeftVolume(), 0.001);
		}

		manager.turnOffAudioFeedback();
		manager.trendHasChanged(Trend.POSITIVE);
		assertFalse("feedback off", player.isPlaying());
		// Turning feedback off also puts the volume back to 1.
		assertEquals(1f, shadowOf(player).getLeftVolume(), 0.001);
	}
}

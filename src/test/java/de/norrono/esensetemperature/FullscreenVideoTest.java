/*
 * Follows the video from the page into FullscreenVideoActivity. The fullscreen view gets the same
 * default video and the page's position, and it plays while the trend is positive. It pauses when
 * the trend turns, resumes when it turns back, and closes on a touch.
 */
package de.norrono.esensetemperature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class FullscreenVideoTest {

	@Test
	public void resumesAtPositionFollowsTrendAndCloses() throws Exception {
		SensorStandIn sensor = SensorStandIn.plugIn(2500);
		MainActivity activity = Launcher.<MainActivity>launch().get();
		VideoView pageVideo = activity.findViewById(R.id.animationVideoView);
		pageVideo.seekTo(2500);
		Launcher.tones(sensor, activity, 2500, 2200, 2000, 1800);

		// doubleTap gives the intent started by the page's double tap, and the activity is built
		// from it.
		FullscreenVideoActivity fullScreen = Robolectric.buildActivity(FullscreenVideoActivity.class,
				VideoPageTest.doubleTap(activity, pageVideo)).setup().get();
		VideoView video = fullScreen.findViewById(R.id.fullScreenVideoView);
		ShadowVideoView shadow = shadowOf(video);
		assertEquals(VideoPageTest.DEFAULT_VIDEO, shadow.getVideoURIString());
		// The position of 2500 set on the page video is carried over.
		assertEquals(2500, video.getCurrentPosition());
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

		Launcher.tones(sensor, null, 2000, 2200, 2500);
		assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());
		Launcher.tones(sensor, null, 2200, 2000, 1800);
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

		long now = SystemClock.uptimeMillis();
		video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// A single touch down finishes the activity.
		assertTrue(fullScreen.isFinishing());
	}
}

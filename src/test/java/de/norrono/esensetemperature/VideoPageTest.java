/*
 * Exercises the video view on the main screen. It starts on the packaged default video, paused,
 * plays while falling tones set the trend, and pauses again on rising ones. The choose button must
 * ask for any video through ACTION_GET_CONTENT and load the returned URI, and the standard button
 * restores the default. A single tap opens nothing, while a double tap opens
 * FullscreenVideoActivity with the video URI and current position as extras.
 */
package de.norrono.esensetemperature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoPageTest {
	/**
	 * The URI form in which the shadow reports the raw resource default_animation_video.
	 */
	static final String DEFAULT_VIDEO = "android.resource://de.norrono.esensetemperature/raw/default_animation_video";

	@Test
	public void videoFollowsTrendAndCanBeChosenAndOpenedFullScreen() throws Exception {
		SensorStandIn sensor = SensorStandIn.plugIn(2500);
		MainActivity activity = Launcher.<MainActivity>launch().get();
		VideoView video = activity.findViewById(R.id.animationVideoView);
		ShadowVideoView shadow = shadowOf(video);
		assertEquals(DEFAULT_VIDEO, shadow.getVideoURIString());
		assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());

		Launcher.tones(sensor, activity, 2500, 2200, 2000, 1800);
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
		Launcher.tones(sensor, null, 2000, 2200, 2500);
		assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());

		activity.findViewById(R.id.chooseVideoButton).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		assertEquals("video/*", pick.intent.getType());
		// receiveResult hands the picked file to the activity as if the picker had returned it.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("file:///sdcard/Movies/own.mp4")));
		assertEquals("file:///sdcard/Movies/own.mp4", shadow.getVideoURIString());

		activity.findViewById(R.id.standardVideoButton).performClick();
		assertEquals(DEFAULT_VIDEO, shadow.getVideoURIString());

		// Earlier started intents are cleared so the null check sees only what the single tap
		// started.
		shadowOf(activity).clearNextStartedActivities();
		long now = SystemClock.uptimeMillis();
		video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Letting 300 ms pass keeps the single tap above from counting with the double tap that
		// follows.
		Launcher.idle(300);

		// The seek sets the position that the intent must carry as videoPlayingPosition.
		video.seekTo(1500);
		Intent fullScreen = doubleTap(activity, video);
		assertEquals(FullscreenVideoActivity.class.getName(), fullScreen.getComponent().getClassName());
		assertEquals(DEFAULT_VIDEO, fullScreen.getStringExtra("videoURL"));
		assertEquals(1500, fullScreen.getIntExtra("videoPlayingPosition", 0));
	}

	/**
	 * Sends two ACTION_DOWN events at the same time with no ACTION_UP between, which the test
	 * expects to count as a double tap. Returns the next activity the main screen started, or
	 * null.
	 */
	static Intent doubleTap(MainActivity activity, VideoView video) {
		long now = SystemClock.uptimeMillis();
		video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		return shadowOf(activity).getNextStartedActivity();
	}
}

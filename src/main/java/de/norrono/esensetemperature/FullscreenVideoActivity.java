/*
 * Plays a video full screen from the "videoURL" extra, starting at "videoPlayingPosition", and
 * ties playback to the trend reported by RecorderThread. The activity registers as a
 * RecorderThread observer in onCreate and removes itself in onDestroy. In between, a POSITIVE
 * trend starts playback, any other trend pauses it, and a stop of recording pauses it too.
 * Touching the video closes the activity, and onResume and onPause report visibility to the
 * application class.
 */
package de.norrono.esensetemperature;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

public class FullscreenVideoActivity extends FragmentActivity implements ValueChangedCallback {
	private VideoView videoView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fullscreen_video_layout);

		Intent intent = getIntent();
		String urlString = intent.getStringExtra("videoURL");
		int videoPosition = intent.getIntExtra("videoPlayingPosition", 0);

		videoView = (VideoView) findViewById(R.id.fullScreenVideoView);

		if (videoView != null) {
			videoView.setVideoURI(Uri.parse(urlString));
			videoView.seekTo(videoPosition);
			// Playback starts at once only when the current trend is already positive; otherwise
			// it waits for trendHasChanged.
			if (RecorderThread.getCurrentTrend().equals(Trend.POSITIVE))
				videoView.start();

			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// Looping is enabled once the media is prepared, so the clip keeps repeating
					// until a trend change or a stop pauses it.
					mp.setLooping(true);
				}
			});

			videoView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Any touch closes the activity; returning false leaves the event unconsumed.
					finish();
					return false;
				}
			});
		}

		RecorderThread.addObserver(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		RecorderThread.removeObserver(this);
	}

	@Override
	public void valueHasChanged(Double value) {
	}

	@Override
	public void trendHasChanged(Trend trend) {
		if (videoView != null) {
			if (trend.equals(Trend.POSITIVE))
				videoView.start();
			else
				videoView.pause();
		}
	}

	@Override
	public void recordingStateChanged(boolean isRecording) {
		// Only a stop is acted on here; a new recording does not resume playback, which is left to
		// the next trend change.
		if (videoView != null && !isRecording)
			videoView.pause();
	}

	protected void onResume() {
		super.onResume();
		// Tell the application class that the activity has been brougth to the
		// front
		ESenseApplicaion.activityResumed();
	}

	protected void onPause() {
		super.onPause();
		// Tell the application class that the activity has been backgrounded
		ESenseApplicaion.activityPaused();
	}
}

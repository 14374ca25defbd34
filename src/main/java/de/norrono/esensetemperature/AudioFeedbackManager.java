/*
 * Holds the audio feedback settings and one looping MediaPlayer. The private constructor restores
 * volume, on/off state, target direction and song from the "audioFeedbackSettings" preferences,
 * and each setter writes its value back. The single instance registers itself with RecorderThread.
 * Trend changes and changes to on/off, direction or volume all run updateAudioFeedbackState, which
 * starts playback while feedback is on and a recording runs and picks full or configured volume.
 * When recording stops, the player is paused.
 */
package de.norrono.esensetemperature;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

public class AudioFeedbackManager implements ValueChangedCallback {

	private static final int FEEDBACK_DIRECTION_NEGATIVE = 1;

	private static final int FEEDBACK_DIRECTION_POSITIVE = 0;

	private TargetedFeebackDirection feedbackDirection;

	private boolean audioFeedbackActive;

	private static AudioFeedbackManager sharedAudioFeedbackManager = null;

	private float volume = 0.0f;

	private SharedPreferences sharedPreferences;

	private String songName;

	private MediaPlayer mediaPlayer;

	/**
	 * Created on first use with the current volume and looping. Later volume changes reach the
	 * player only through updateAudioFeedbackState.
	 */
	private MediaPlayer getMediaPlayer() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setVolume(volume, volume);
			mediaPlayer.setLooping(true);
		}

		return mediaPlayer;
	}

	/**
	 * Needs ESenseApplicaion's context to be set already. Defaults: volume 0.5, feedback off,
	 * direction POSITIVE.
	 */
	private AudioFeedbackManager() {
		sharedPreferences = ESenseApplicaion.getAppContext().getSharedPreferences("audioFeedbackSettings", 0);

		volume = sharedPreferences.getFloat("volume", 0.5f);

		audioFeedbackActive = sharedPreferences.getBoolean("audioFeedbackOn", false);

		// A stored value other than 0 or 1 leaves feedbackDirection null.
		int direction = sharedPreferences.getInt("audioFeedbackDirection", FEEDBACK_DIRECTION_POSITIVE);
		if (direction == FEEDBACK_DIRECTION_POSITIVE) {
			feedbackDirection = TargetedFeebackDirection.POSITIVE;
		}
		else if (direction == FEEDBACK_DIRECTION_NEGATIVE) {
			feedbackDirection = TargetedFeebackDirection.NEGATIVE;
		}

		// The stored song is reloaded; a load failure is logged and construction continues without
		// a song name.
		String songPath = sharedPreferences.getString("songPath", null);
		if (songPath != null) {
			try {
				setSong(Uri.parse(songPath));
				songName = sharedPreferences.getString("songName", null);
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Registers this instance for value, trend and recording-state callbacks.
		RecorderThread.addObserver(this);
	}

	public static synchronized AudioFeedbackManager sharedAudioFeedbackManager() {
		if (sharedAudioFeedbackManager == null) {
			sharedAudioFeedbackManager = new AudioFeedbackManager();
		}
		return sharedAudioFeedbackManager;
	}

	/**
	 * prepare() is synchronous, so a failure throws before the path is saved. Afterwards the
	 * player is paused at the prepared song, and updateAudioFeedbackState's start() resumes it.
	 */
	public void setSong(Uri songUri) throws IOException {
		MediaPlayer player = getMediaPlayer();
		player.reset();
		player.setDataSource(ESenseApplicaion.getAppContext(), songUri);
		player.prepare();
		player.start();
		player.pause();

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("songPath", songUri.toString());
		editor.commit();
	}

	public void turnOnAudioFeedback() {
		audioFeedbackActive = true;

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("audioFeedbackOn", audioFeedbackActive);
		editor.commit();

		// Applies the current trend at once, so switching on during a recording starts playback
		// immediately.
		updateAudioFeedbackState(RecorderThread.getCurrentTrend());

	}

	public void turnOffAudioFeedback() {
		audioFeedbackActive = false;

		MediaPlayer player = getMediaPlayer();
		player.pause();

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("audioFeedbackOn", audioFeedbackActive);
		editor.commit();

	}

	@Override
	public void valueHasChanged(Double newValue) {

	}

	@Override
	public void trendHasChanged(Trend trend) {
		updateAudioFeedbackState(trend);
	}

	@Override
	public void recordingStateChanged(boolean isRecording) {
		// Only stopping is handled; playback resumes on the next trend or setting change while
		// feedback is on.
		if (!isRecording) {
			if (getMediaPlayer() != null) {
				getMediaPlayer().pause();
			}
		}
	}

	public TargetedFeebackDirection getFeedbackDirection() {
		return feedbackDirection;
	}

	public void setFeedbackDirection(TargetedFeebackDirection feedbackDirection) {
		this.feedbackDirection = feedbackDirection;

		SharedPreferences.Editor editor = sharedPreferences.edit();

		if (feedbackDirection == TargetedFeebackDirection.POSITIVE) {
			editor.putInt("audioFeedbackDirection", FEEDBACK_DIRECTION_POSITIVE);
		}
		else if (feedbackDirection == TargetedFeebackDirection.NEGATIVE) {
			editor.putInt("audioFeedbackDirection", FEEDBACK_DIRECTION_NEGATIVE);
		}

		editor.commit();

		updateAudioFeedbackState(RecorderThread.getCurrentTrend());
	}

	public float getVolume() {
		return volume;
	}

	public boolean isAudioFeedbackActive() {
		return audioFeedbackActive;
	}

	/**
	 * The new volume is applied through the update before it is persisted.
	 */
	public void setVolume(float volume) {
		this.volume = volume;
		updateAudioFeedbackState(RecorderThread.getCurrentTrend());

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("volume", volume);
		editor.commit();
	}

	public String getSongName() {
		return songName;
	}

	public void setSongName(String songName) {
		this.songName = songName;

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("songName", songName);
		editor.commit();
	}

	/**
	 * Full volume marks a trend that matches the target direction. With volume 0.3 and direction
	 * POSITIVE, a POSITIVE trend plays at 1.0 and any other trend at 0.3. With direction NEGATIVE
	 * the two cases swap. Nothing happens unless feedback is on and RecorderThread is recording.
	 */
	private void updateAudioFeedbackState(Trend trend) {
		if (getMediaPlayer() != null) {
			if (audioFeedbackActive && RecorderThread.isRecording()) {
				if (trend.equals(Trend.POSITIVE)) {
					if (feedbackDirection == TargetedFeebackDirection.POSITIVE) {
						getMediaPlayer().setVolume(1, 1);
					}
					else {
						getMediaPlayer().setVolume(volume, volume);
					}
				}
				else {
					if (feedbackDirection == TargetedFeebackDirection.POSITIVE) {
						getMediaPlayer().setVolume(volume, volume);
					}
					else {
						getMediaPlayer().setVolume(1, 1);
					}
				}
				if (!getMediaPlayer().isPlaying()) {
					getMediaPlayer().start();
				}
			}
		}
	}
}

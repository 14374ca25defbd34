/*
 * Drives the audio feedback page as a user would: turning feedback on, choosing the negative
 * direction, setting volume 30, and picking a song first by file URI and then by content URI. It
 * then records falling and rising tones and checks the player's state and volume. Finally it
 * destroys the screen and clears the shared manager, showing that a fresh manager restores every
 * setting. MediaLibrary answers the title lookup for the content URI. knownSong and player, which
 * AudioRulesTest also uses, register a song with ShadowMediaPlayer and expose the manager's
 * private player.
 */
package de.norrono.esensetemperature;

import static de.norrono.esensetemperature.Launcher.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AudioFeedbackTest {

	/** A media library that knows the title of one song. */
	public static class MediaLibrary extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Returns one row for any query, using the caller's projection as its columns; the
			// single value only fits when one column is requested.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "Calm Song" });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "audio/mpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Registers a length of 60000 ms and a preparation delay of 0 for the source, so the shadow
	 * player can accept it.
	 */
	static void knownSong(Uri song) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ESenseApplicaion.getAppContext(), song),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/**
	 * Reads the private player of the shared manager reflectively.
	 */
	static MediaPlayer player() throws Exception {
		Field field = AudioFeedbackManager.class.getDeclaredField("mediaPlayer");
		field.setAccessible(true);
		return (MediaPlayer) field.get(AudioFeedbackManager.sharedAudioFeedbackManager());
	}

	/**
	 * Page 2 of the pager holds the audio settings; switching without animation and then idling
	 * lets that page's views exist before they are looked up.
	 */
	private static MainActivity audioPage(ActivityController<MainActivity> controller) {
		((ViewPager) controller.get().findViewById(R.id.landscapeViewPager)).setCurrentItem(2, false);
		idle(0);
		return controller.get();
	}

	/**
	 * The button starts a chooser whose EXTRA_INTENT is a GET_CONTENT request for audio. The
	 * result is delivered for the outer chooser intent, as if the user had picked the song.
	 */
	private static void pickSong(MainActivity activity, Uri song) {
		activity.findViewById(R.id.chooseSongButton).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		Intent chosen = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, chosen.getAction());
		assertEquals("audio/*", chosen.getType());
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(song));
	}

	@Test
	public void settingsSongAndFeedbackWhileRecording() throws Exception {
		SensorStandIn sensor = SensorStandIn.plugIn(2500);
		ActivityController<MainActivity> controller = Launcher.launch();
		MainActivity activity = audioPage(controller);
		View settings = activity.findViewById(R.id.audioFeedbackSettingsContainer);
		View offMessage = activity.findViewById(R.id.audioFeedbackTurnedOffMessage);
		// Feedback starts off, so the settings stay hidden.
		assertEquals(View.GONE, settings.getVisibility());

		activity.findViewById(R.id.audioFeedbackOnButton).performClick();
		assertEquals(View.VISIBLE, settings.getVisibility());
		assertEquals(View.GONE, offMessage.getVisibility());
		activity.findViewById(R.id.negative_feedback_direction_button).performClick();
		((SeekBar) activity.findViewById(R.id.volumeSlider)).setProgress(30);

		Uri file = Uri.parse("file:///sdcard/Music/calm.mp3");
		knownSong(file);
		pickSong(activity, file);
		TextView songLabel = activity.findViewById(R.id.songNameLabel);
		// For a file URI, the label is the last path segment.
		assertEquals("calm.mp3", songLabel.getText().toString());
		assertEquals(file, shadowOf(player()).getSourceUri());

		Uri content = Uri.parse("content://media/external/audio/media/5");
		// For a content URI, the label comes from a media store query, so a provider is registered
		// under MediaStore's authority.
		Robolectric.setupContentProvider(MediaLibrary.class, MediaStore.AUTHORITY);
		knownSong(content);
		pickSong(activity, content);
		assertEquals("Calm Song", songLabel.getText().toString());

		// Falling tones give a positive trend, as FeedbackSensitivityTest shows. That is opposite
		// to the chosen negative direction, so the player plays at the set volume of 0.3.
		Launcher.tones(sensor, activity, 2500, 2200, 2000, 1800);
		assertTrue(player().isPlaying());
		assertEquals(0.3f, shadowOf(player()).getLeftVolume(), 0.001);
		// The rising tones turn the trend negative, matching the direction, so the volume becomes
		// 1.
		Launcher.tones(sensor, null, 2000, 2200, 2500);
		assertEquals(1f, shadowOf(player()).getLeftVolume(), 0.001);
		// Stopping the measurement also stops playback.
		activity.findViewById(R.id.startStopButton).performClick();
		idle(0);
		assertFalse(player().isPlaying());

		// Starting again: a new process makes a new manager from the stored settings.
		controller.pause().stop().destroy();
		Field shared = AudioFeedbackManager.class.getDeclaredField("sharedAudioFeedbackManager");
		shared.setAccessible(true);
		shared.set(null, null);
		activity = audioPage(Launcher.launch());
		assertTrue(((RadioButton) activity.findViewById(R.id.audioFeedbackOnButton)).isChecked());
		assertTrue(((RadioButton) activity.findViewById(R.id.negative_feedback_direction_button)).isChecked());
		assertEquals(30, ((SeekBar) activity.findViewById(R.id.volumeSlider)).getProgress());
		assertEquals("Calm Song", ((TextView) activity.findViewById(R.id.songNameLabel)).getText().toString());
		// The restored song must also be loaded into the new player.
		assertEquals(content, shadowOf(player()).getSourceUri());
	}
}

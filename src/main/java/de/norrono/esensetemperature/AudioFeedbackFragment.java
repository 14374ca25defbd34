/*
 * Builds the audio feedback settings screen and wires its controls to the shared
 * AudioFeedbackManager, which holds the actual state. onCreateView reads volume, target direction,
 * on/off state and song name from the manager and sets the controls. Only then does it attach
 * listeners that pass each change back to the manager. Choosing a song opens a system chooser, and
 * onActivityResult loads the returned URI into the manager and works out a display name. It then
 * stores path and label in the "audioFeedbackSettings" preferences, the same file the manager
 * reads.
 */
package de.norrono.esensetemperature;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.makeramen.segmented.SegmentedRadioGroup;

import java.io.IOException;

public class AudioFeedbackFragment extends Fragment {
	/**
	 * Single instance created lazily by sharedAudioFeedbackFragment under the class lock.
	 */
	private static AudioFeedbackFragment sharedAudioFeedbackFragment = null;

	private AudioFeedbackManager audioFeedbackManager;

	private boolean feedbackActivated;

	private SharedPreferences sharedPreferences;

	private TargetedFeebackDirection targetedFeedbackDirection;
	private static final int FEEDBACK_DIRECTION_POSITIVE = 0;
	private static final int FEEDBACK_DIRECTION_NEGATIVE = 1;

	public static synchronized AudioFeedbackFragment sharedAudioFeedbackFragment() {
		if (sharedAudioFeedbackFragment == null) {
			sharedAudioFeedbackFragment = new AudioFeedbackFragment();
		}
		return sharedAudioFeedbackFragment;
	}

	private MediaPlayer mediaPlayer;

	private TextView songLabel;

	private SeekBar volumeSlider;

	private TextView message;

	private LinearLayout container;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Same preference file the manager uses; read here only for the stored song path and label
		// text.
		sharedPreferences = ESenseApplicaion.getAppContext().getSharedPreferences("audioFeedbackSettings", 0);

		audioFeedbackManager = AudioFeedbackManager.sharedAudioFeedbackManager();

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (container == null) {
			// no containing frame, so there is no view to create
			return null;
		}
		View v = inflater.inflate(R.layout.audio_feedback, null);

		Button chooseSongButton = (Button) v.findViewById(R.id.chooseSongButton);

		chooseSongButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks for any content with an audio MIME type; request code 1 routes the pick
				// back to onActivityResult.
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.setType("audio/*");
				Intent chooser = Intent.createChooser(i, "Select soundfile");
				startActivityForResult(chooser, 1);
			}
		});

		volumeSlider = (SeekBar) v.findViewById(R.id.volumeSlider);

		float volume = audioFeedbackManager.getVolume();
		// Manager volume is a fraction, the slider is 0 to 100: 0.5 becomes progress 50.
		volumeSlider.setProgress((int) (100 * volume));

		// Attached after setProgress, so setting the initial position does not write the volume
		// back.
		volumeSlider.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Maps progress back to a fraction, e.g. 30 becomes 0.3; the manager persists it
				// and may retune the player.
				audioFeedbackManager.setVolume(progress / 100.0f);

			}
		});

		SegmentedRadioGroup radioGroup = (SegmentedRadioGroup) v.findViewById(R.id.direction_group);
		// Any direction other than POSITIVE, null included, selects the negative button.
		if (audioFeedbackManager.getFeedbackDirection() == TargetedFeebackDirection.POSITIVE) {
			radioGroup.check(R.id.positive_feedback_direction_button);
		}
		else {
			radioGroup.check(R.id.negative_feedback_direction_button);
		}

		// Attached after check(), so the initial selection does not call setFeedbackDirection.
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.positive_feedback_direction_button) {
					audioFeedbackManager.setFeedbackDirection(TargetedFeebackDirection.POSITIVE);
				}
				else if (checkedId == R.id.negative_feedback_direction_button) {
					audioFeedbackManager.setFeedbackDirection(TargetedFeebackDirection.NEGATIVE);
				}
			}
		});

		// Container and message must be found before turnAudioFeedbackOn/Off below, which change
		// their visibility.
		this.container = (LinearLayout) v.findViewById(R.id.audioFeedbackSettingsContainer);

		message = (TextView) v.findViewById(R.id.audioFeedbackTurnedOffMessage);

		boolean feedbackActivated = audioFeedbackManager.isAudioFeedbackActive();

		SegmentedRadioGroup onOffRadioGroup = (SegmentedRadioGroup) v.findViewById(R.id.audioFeedbackOnOffSwitchGroup);

		// The listener is not attached yet, so the matching method is called directly to set
		// visibility; it also writes the on/off state through the manager again.
		if (feedbackActivated) {
			onOffRadioGroup.check(R.id.audioFeedbackOnButton);
			turnAudioFeedbackOn();
		}
		else {
			onOffRadioGroup.check(R.id.audioFeedbackOffButton);
			turnAudioFeedbackOff();
		}

		onOffRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.audioFeedbackOnButton) {
					turnAudioFeedbackOn();
				}
				else if (checkedId == R.id.audioFeedbackOffButton) {
					turnAudioFeedbackOff();
				}
			}
		});

		songLabel = (TextView) v.findViewById(R.id.songNameLabel);

		// The manager's song name is shown first, but a stored song path below replaces it with
		// the stored label text, or the default prompt if none.
		String songName = audioFeedbackManager.getSongName();
		if (songName != null) {
			songLabel.setText(songName);
		}

		String songPath = sharedPreferences.getString("songPath", null);
		if (songPath != null) {
			String songLabelText = sharedPreferences.getString("songLabelText", ESenseApplicaion.getAppContext().getString(R.string.chooseSongDefault));
			songLabel.setText(songLabelText);
		}

		return v;
	}

	/**
	 * Shows the settings and hides the off message; the manager starts playback right away if a
	 * recording is running.
	 */
	private void turnAudioFeedbackOn() {
		container.setVisibility(View.VISIBLE);
		message.setVisibility(View.GONE);
		feedbackActivated = true;
		audioFeedbackManager.turnOnAudioFeedback();
	}

	/**
	 * Hides the settings behind the off message and has the manager pause the player.
	 */
	private void turnAudioFeedbackOff() {
		container.setVisibility(View.GONE);
		message.setVisibility(View.VISIBLE);
		audioFeedbackManager.turnOffAudioFeedback();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result that carries data is taken as the chosen song, whatever its request or result
		// code.
		if (data != null) {
			Uri audioFileURI = data.getData();

			try {
				// A song that can't be loaded is logged, and the label and the stored preferences
				// stay as they were.
				audioFeedbackManager.setSong(audioFileURI);
			}
			catch (IOException e) {
				e.printStackTrace();
				return;
			}

			// Kept for URI schemes other than file and content.
			String fileName = getString(R.string.unkown);

			String scheme = audioFileURI.getScheme();
			if (scheme.equals("file")) {
				fileName = audioFileURI.getLastPathSegment();
			}
			else if (scheme.equals("content")) {
				// Content URIs are resolved through the content resolver's TITLE column, using the
				// first row.
				String[] proj = { MediaStore.Audio.AudioColumns.TITLE };

				Cursor cursor = ESenseApplicaion.getAppContext().getContentResolver().query(audioFileURI, proj, null, null, null);

				if (cursor != null && cursor.getCount() != 0) {
					int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE);
					cursor.moveToFirst();
					fileName = cursor.getString(columnIndex);
				}
				// The cursor is closed whether or not it returned rows.
				if (cursor != null) {
					cursor.close();
				}
			}
			songLabel.setText(fileName);

			// songPath is also written by setSong; songLabelText is what onCreateView shows the
			// next time the screen is built.
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("songPath", audioFileURI.toString());
			editor.putString("songLabelText", fileName);
			editor.commit();
		}
	}
}

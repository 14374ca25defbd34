/*
 * Shows a single-choice dialog of three feedback sensitivities: long, normal and short. The tapped
 * index is stored under "sensitivity" in the "FeedbackSensitivitySettings" preferences and passed
 * to RecorderThread at once. OK only closes the dialog.
 */
package de.norrono.esensetemperature;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ChooseFeedbackSensitivityDialog extends DialogFragment {
	private SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = ESenseApplicaion.getAppContext().getSharedPreferences("FeedbackSensitivitySettings", 0);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(ESenseApplicaion.getAppContext().getString(R.string.feedbackSensitivitySettingsTitle));

		// Defaults to NORMAL; the stored int goes through fromInteger and toInt to get the checked
		// item.
		int sensitivityInt = prefs.getInt("sensitivity", FeedbackSensitivity.NORMAL.toInt());

		FeedbackSensitivity sensitivity = FeedbackSensitivity.fromInteger(sensitivityInt);

		int selected = sensitivity.toInt();

		Context context = ESenseApplicaion.getAppContext();

		// The item order must match FeedbackSensitivity's integer mapping, because the list index
		// is stored and converted directly.
		CharSequence[] sensitivities = new String[] { context.getString(R.string.feedbackSensitivityLong), context.getString(R.string.feedbackSensitivityNormal),
				context.getString(R.string.feedbackSensitivityShort) };

		builder.setSingleChoiceItems(sensitivities, selected, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				SharedPreferences.Editor editor = prefs.edit();

				editor.putInt("sensitivity", which);
				RecorderThread.setFeedbackSensitivity(FeedbackSensitivity.fromInteger(which));

				editor.commit();
			}
		});

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});

		return builder.create();
	}
}

/*
 * Shows a single-choice dialog between Celsius and Fahrenheit. The choice is stored under
 * "useFahrenheit" in the "TemperatureScaleSettings" preferences and set on RecorderThread as soon
 * as an item is tapped; CSVParser reads that scale when exporting. OK only closes the dialog.
 */
package de.norrono.esensetemperature;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ChooseTemperatureScaleDialog extends DialogFragment {
	private SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = ESenseApplicaion.getAppContext().getSharedPreferences("TemperatureScaleSettings", 0);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(ESenseApplicaion.getAppContext().getString(R.string.menu_settings));

		boolean useFahrenheit = prefs.getBoolean("useFahrenheit", false);

		// Item 0 is Celsius and item 1 is Fahrenheit; the default is Celsius.
		int selected = 0;
		if (useFahrenheit) {
			selected = 1;
		}

		CharSequence[] temperatureScales = new String[] { "Celcius", "Fahrenheit" };

		builder.setSingleChoiceItems(temperatureScales, selected, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				SharedPreferences.Editor editor = prefs.edit();

				if (which == 0) {
					editor.putBoolean("useFahrenheit", false);
					RecorderThread.setTemperatureScale(TemperatureScale.CELCIUS);
				}
				else if (which == 1) {
					editor.putBoolean("useFahrenheit", true);
					RecorderThread.setTemperatureScale(TemperatureScale.FAHRENHEIT);
				}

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

/*
 * Shows a single-choice dialog between comma and point as decimal separator. The choice is stored
 * under "useComma" in the "DecimalSeparatorSettings" preferences and copied into
 * MainActivity.decimalSeperator as soon as an item is tapped. OK only closes the dialog.
 */
package de.norrono.esensetemperature;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.text.DecimalFormatSymbols;

public class ChooseDecimalSeparatorDialog extends DialogFragment {
	private SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = ESenseApplicaion.getAppContext().getSharedPreferences("DecimalSeparatorSettings", 0);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(ESenseApplicaion.getAppContext().getString(R.string.decimal_separator_settings));

		DecimalFormatSymbols syms = new DecimalFormatSymbols();
		// With no stored choice, the default follows the default locale's decimal separator.
		boolean useCommaDefaultValue = syms.getDecimalSeparator() == ',';

		boolean useComma = prefs.getBoolean("useComma", useCommaDefaultValue);

		// Item 0 is comma and item 1 is point, matching the array and the click handler below.
		int selected = 1;
		if (useComma) {
			selected = 0;
		}

		CharSequence[] separators = new String[] { ESenseApplicaion.getAppContext().getString(R.string.comma),
				ESenseApplicaion.getAppContext().getString(R.string.point) };

		builder.setSingleChoiceItems(separators, selected, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				SharedPreferences.Editor editor = prefs.edit();

				if (which == 0) {
					editor.putBoolean("useComma", true);
					MainActivity.decimalSeperator = DecimalSeparator.COMMA;
				}
				else if (which == 1) {
					editor.putBoolean("useComma", false);
					MainActivity.decimalSeperator = DecimalSeparator.POINT;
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

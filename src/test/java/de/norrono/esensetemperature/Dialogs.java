/*
 * open clicks a menu item and returns the newest dialog; choose selects a row, confirms with the
 * positive button, and idles so the choice takes effect.
 */
package de.norrono.esensetemperature;

import static de.norrono.esensetemperature.Launcher.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.robolectric.shadows.ShadowDialog;

/** Chooses a row of a settings dialog from MainActivity's menu, as a user does. */
public class Dialogs {

	public static AlertDialog open(MainActivity activity, int menuItem) {
		shadowOf(activity).clickMenuItem(menuItem);
		idle(0);
		// The cast fails if the item shows anything but an AlertDialog.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	public static void choose(MainActivity activity, int menuItem, int row) {
		AlertDialog dialog = open(activity, menuItem);
		shadowOf(dialog).clickOnItem(row);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
	}
}

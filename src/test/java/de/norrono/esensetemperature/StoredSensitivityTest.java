/*
 * Checks that a sensitivity stored in SharedPreferences by an earlier run is used after launch.
 * The settings dialog must show it checked, and the trend must react at the third rising value, as
 * FeedbackSensitivityTest checks.
 */
package de.norrono.esensetemperature;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoredSensitivityTest {

	@Test
	public void choiceOfAnEarlierRunIsUsedAfterTheStart() throws Exception {
		// What the dialog stored when SHORT was chosen in an earlier run of the app.
		RuntimeEnvironment.getApplication().getSharedPreferences("FeedbackSensitivitySettings", 0).edit()
				.putInt("sensitivity", 2).commit();
		SensorStandIn sensor = SensorStandIn.plugIn(2500);
		MainActivity activity = Launcher.<MainActivity>launch().get();

		AlertDialog dialog = Dialogs.open(activity, R.id.feedback_sensitivity_settings);
		// The stored integer 2 must come back as list position 2, so list order and stored value
		// match.
		assertEquals(2, dialog.getListView().getCheckedItemPosition());
		dialog.dismiss();
		FeedbackSensitivityTest.risingValuesGiveTrendAtThird(sensor, activity);
	}
}

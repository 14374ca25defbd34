/*
 * All timing in the tests runs through the main looper's clock. idle advances that clock,
 * nextSample polls until the recorder's history grows, and tones pairs SensorStandIn tones with
 * samples so that each tone yields one history value.
 */
package de.norrono.esensetemperature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Starts the app's launcher activity as the launcher does, and lets the main looper run. */
public class Launcher {

	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> launch() throws ClassNotFoundException {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class comes from the launch intent's component, so the launcher activity need not be
		// named in the tests.
		Class<T> launcher = (Class<T>) Class.forName(launch.getComponent().getClassName());
		return Robolectric.buildActivity(launcher, launch).setup();
	}

	/** Runs the main looper for the given time of its clock. */
	public static void idle(long milliseconds) {
		ShadowLooper.idleMainLooper(milliseconds, TimeUnit.MILLISECONDS);
	}

	/** Runs the main looper until the recorder has written its next value into the history. */
	public static void nextSample() {
		int size = RecorderThread.getTemperatureHistory().size();
		// At most 100 steps of 10 ms, 1000 ms of looper time in all. If no value arrives, it
		// returns quietly and the caller's assertions decide.
		for (int i = 0; i < 100 && RecorderThread.getTemperatureHistory().size() == size; i++) {
			idle(10);
		}
	}

	/** Hands the recorder a reading and runs the main looper until it is sampled. */
	public static void reading(double temperature) {
		RecorderThread.setCurrentTemperature(temperature);
		nextSample();
	}

	/** Starts a measurement when given the activity, then records one value of each tone. */
	public static void tones(SensorStandIn sensor, MainActivity start, int... frequencies) throws Exception {
		// The first tone is set before the start, so the first recorded value uses it; without an
		// activity, one sample is awaited instead.
		sensor.tone(frequencies[0]);
		if (start != null) {
			start.findViewById(R.id.startStopButton).performClick();
			idle(0);
		}
		else {
			nextSample();
		}
		for (int i = 1; i < frequencies.length; i++) {
			sensor.tone(frequencies[i]);
			nextSample();
		}
	}
}

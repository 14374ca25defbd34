/*
 * Application subclass that keeps the static application context and tracks activity visibility to
 * decide when measurement should stop.
 */
package de.norrono.esensetemperature;

import android.app.Application;
import android.content.Context;

public class ESenseApplicaion extends Application {
	
	private final static int STOP_ACTIVE_MEASUREMENT_DELAY = 30 * 60;
	private final static int STOP_INACTIVE_MEASUREMENT_DELAY = 1;
	private static boolean activityVisible;
	private static Context applicationContext;
	private static long noActiveActivitySince = 0;

	/**
	 * Stays true until activityPaused has run once. While hidden, it turns false after 1 second
	 * without a recording, or after 1,800,000 ms (30 minutes) with one.
	 */
	public static boolean isActivityVisible() {
		boolean active = true;
		if (noActiveActivitySince != 0) {
			long timeDelay = System.currentTimeMillis() - noActiveActivitySince;
			if (!activityVisible && !RecorderThread.isRecording() && timeDelay >= STOP_INACTIVE_MEASUREMENT_DELAY * 1000) {
				active = false;
			}
			else if (!activityVisible && RecorderThread.isRecording() && timeDelay >= STOP_ACTIVE_MEASUREMENT_DELAY * 1000) {
				active = false;
			}
		}
		return active;
	}

	public static void activityResumed() {
		activityVisible = true;
	}

	public static void activityPaused() {
		activityVisible = false;
		noActiveActivitySince = System.currentTimeMillis();
	}

	public static Context getAppContext() {
        return ESenseApplicaion.applicationContext;
    }

	@Override
	public void onTerminate() {
		super.onTerminate();
		RecorderThread.terminateRecording();
	}

	@Override
    public void onCreate() {
        super.onCreate();
        // The context must be set before the manager is created, because its constructor reads
        // preferences through getAppContext.
        ESenseApplicaion.applicationContext = this;
		AudioFeedbackManager.sharedAudioFeedbackManager();
    }
}

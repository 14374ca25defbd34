/*
 * Runs the app in Robolectric with native graphics at an 800×480 landscape size and asserts
 * nothing. It plugs in SensorStandIn at 2000 Hz and launches the main activity. After letting
 * about three seconds pass, it prints each value field's text and saves the rendered window as a
 * PNG.
 */
package de.norrono.esensetemperature;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app the way the launcher does, with the sensor stand-in plugged in, prints what the
 * main screen shows and saves a screenshot as target/main-screen.png. Run it with the README's
 * start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class StartApp {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		SensorStandIn.plugIn(2000);
		Activity activity = Launcher.launch().get();

		// Each round sleeps 100 ms of real time so the recorder thread can read. It then runs 100
		// ms of main-looper time so the posted updates reach the views.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}

		int[] fields = { R.id.timeValue, R.id.currentValueValue, R.id.averageValue, R.id.minimumValue,
				R.id.maximumValue, R.id.differenceValue, R.id.startStopButton };
		for (int id : fields) {
			TextView view = activity.findViewById(id);
			// getResourceEntryName prints each id by its layout name, e.g. timeValue.
			System.out.println(app.getResources().getResourceEntryName(id) + ": " + view.getText());
		}

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory, so the target folder must
		// exist there or FileOutputStream throws.
		try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/main-screen.png");
	}
}

/*
 * Walks from the main screen's help button to each help page and checks which HTML asset it loads,
 * first under the default English locale, then under German. Each step clicks a button, takes the
 * intent that started and builds the next activity from it with Robolectric. page then opens the
 * detail activity, reads the URL its WebView last loaded and opens that asset to prove it is in
 * the package.
 */
package de.norrono.esensetemperature.help;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import de.norrono.esensetemperature.Launcher;
import de.norrono.esensetemperature.R;
import de.norrono.esensetemperature.SensorStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	/**
	 * Returns the intent the click started, or null if none.
	 */
	private static Intent click(Activity activity, int button) {
		activity.findViewById(button).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Opens the detail page and returns the asset that it loads, checking that the package has it. */
	private static String page(Intent intent) throws Exception {
		HelpDetailActivity detail = Robolectric.buildActivity(HelpDetailActivity.class, intent).setup().get();
		String url = shadowOf((WebView) detail.findViewById(R.id.helpDetailsWebView)).getLastLoadedUrl();
		String asset = url.substring("file:///android_asset/".length());
		try (InputStream in = detail.getAssets().open(asset)) {
			// open throws if the asset is missing. A first byte above zero shows the file is not
			// empty.
			assertEquals(true, in.read() > 0);
		}
		return asset;
	}

	@Test
	public void helpButtonLeadsToEachPageInTheLocalesLanguage() throws Exception {
		SensorStandIn.plugIn(2000);
		Activity main = Launcher.launch().get();
		Intent overviewIntent = click(main, R.id.helpButton);
		HelpOverviewActivity overview = Robolectric.buildActivity(HelpOverviewActivity.class, overviewIntent).setup().get();

		assertEquals("AppInfo_en.html", page(click(overview, R.id.appFunctionalityButton)));
		assertEquals("GeneralInstructions_en.html", page(click(overview, R.id.generalInfoButton)));
		assertEquals("faqs_en.html", page(click(overview, R.id.faqButton)));

		HelpTrainingOverviewActivity training = Robolectric.buildActivity(HelpTrainingOverviewActivity.class,
				click(overview, R.id.trainingButton)).setup().get();
		int[] buttons = { R.id.preperationButton, R.id.stage1Button, R.id.stage2Button, R.id.stage3Button, R.id.stage4Button };
		// The preparation and stage 1 buttons both lead to trainingPhase1, so it appears twice.
		String[] pages = { "trainingPhase1", "trainingPhase1", "trainingPhase2", "trainingPhase3", "trainingPhase4" };
		for (int i = 0; i < buttons.length; i++) {
			assertEquals(pages[i] + "_en.html", page(click(training, buttons[i])));
		}

		// The overview and training screens are reused, so the language must be picked at each
		// click from the default locale.
		Locale.setDefault(Locale.GERMANY);
		assertEquals("AppInfo_de.html", page(click(overview, R.id.appFunctionalityButton)));
		assertEquals("GeneralInstructions_de.html", page(click(overview, R.id.generalInfoButton)));
		assertEquals("faqs_de.html", page(click(overview, R.id.faqButton)));
		for (int i = 0; i < buttons.length; i++) {
			assertEquals(pages[i] + "_de.html", page(click(training, buttons[i])));
		}
	}
}

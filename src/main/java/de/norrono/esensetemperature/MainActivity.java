/*
 * Main measurement screen: it shows live temperature statistics from RecorderThread, starts and
 * stops measurement, exports recorded values as CSV, and hosts the chart, animation and audio
 * pager. The activity registers as a RecorderThread observer in onCreate and removes itself in
 * onDestroy. Trend and recording-state callbacks update the arrow, the buttons and timeCounter,
 * while the updateUI runnable polls RecorderThread every 200 ms during a recording. Static fields
 * such as timeCounter and decimalSeperator outlive the activity, so a recreated instance can show
 * a finished measurement again. A full wake lock is held between onResume and onPause, and menu
 * items open dialogs for temperature scale, decimal separator and feedback sensitivity.
 */
package de.norrono.esensetemperature;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import de.norrono.esensetemperature.help.HelpOverviewActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MainActivity extends FragmentActivity implements
		View.OnClickListener, ValueChangedCallback, ViewPager.OnPageChangeListener {

	// Landscape labels and views
	public TextView currentValueTextView;
	public TextView averageValueTextView;
	public TextView minimumTextView;
	public TextView maximumTextView;
	public TextView differenceTextView;
	public TextView timeTextView;

	/**
	 * Elapsed measurement time in seconds: each updateUI run adds 0.2, and a new recording resets
	 * it to 0; being static, it survives recreation of the activity.
	 */
	public static double timeCounter = 0;

	private ImageView trendView;
	private Button startStopButton;
	private Button submitButton;

	// Elements for the gradient background colors
	public static float upperGradientBorder = 0.7f;
	public static float lowerGradientBorder = 0.3f;

	// ViewPager and page indicator images
	private ViewPager viewPager;
	private ImageView pageIndicatorLeft;
	private ImageView pageIndicatorMiddle;
	private ImageView pageIndicatorRight;

	private ImageButton helpButton;

	/**
	 * Decides whether the start/stop button stops or starts a measurement; set in onCreate from
	 * RecorderThread.isRecording and toggled in onClick.
	 */
	private boolean measurementRunning = false;

	/**
	 * Static choice read by updateUI on every run to format the numbers; assigned at the end of
	 * onCreate from the stored preference.
	 */
	public static DecimalSeparator decimalSeperator;

	private Handler handler = new Handler();
	private SharedPreferences prefs;

	private PowerManager.WakeLock wakeLock;

	/**
	 * Polling loop: each run formats the RecorderThread statistics into the labels, adds 0.2 s to
	 * timeCounter and reposts itself after 200 ms only while recording, so it ends on its own
	 * after a stop.
	 */
	private Runnable updateUI = new Runnable() {
		@Override
		public void run() {
			if (currentValueTextView != null && averageValueTextView != null
					&& minimumTextView != null && maximumTextView != null
					&& differenceTextView != null) {
				// A positive counter shows the live values; exactly 0, as right after a new
				// recording resets it, shows placeholders.
				if (timeCounter > 0) {
					double currentValue = RecorderThread
							.getCurrentTemperature();
					double averageValue = RecorderThread
							.getAverageTemperature();
					double minimumValue = RecorderThread.getMinTemperature();
					double maximumValue = RecorderThread.getMaxTemperature();
					double difference = RecorderThread
							.getDifferenceTemperature();

					String unit;

					// Calculate values depending on the selction value in the
					// app settings
					// (Celcius / Fahrenheit scale)
					if (RecorderThread.getTemperatureScale().equals(
							TemperatureScale.CELCIUS)) {
						unit = " ºC";
					} else {
						unit = " ºF";

						// Fahrenheit conversion F = 1.8 × C + 32, e.g. 20 ºC gives 68 ºF.
						currentValue = 1.8 * (currentValue) + 32;
						averageValue = 1.8 * (averageValue) + 32;
						minimumValue = 1.8 * (minimumValue) + 32;
						maximumValue = 1.8 * (maximumValue) + 32;
						// The span is recomputed from the converted extremes because a difference
						// scales by 1.8 without the +32 offset: 20 to 25 ºC becomes 68 to 77 ºF, a
						// 9 ºF span.
						difference = maximumValue - minimumValue;
					}

					// Define a decimal seperator depending on the selection in
					// the decimal seperator dialog
					char separator;
					if (decimalSeperator.equals(DecimalSeparator.COMMA)) {
						separator = ',';
					} else {
						separator = '.';
					}

					// Starting from the default locale's symbols and overriding only the decimal
					// separator leaves all other symbols as the locale defines them.
					DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(
							Locale.getDefault());
					otherSymbols.setDecimalSeparator(separator);

					// The pattern always prints two decimals and at least one integer digit, e.g.
					// 21.456 becomes "21.46", or "21,46" with a comma.
					DecimalFormat df = new DecimalFormat("##0.00",
							otherSymbols);

					currentValueTextView.setText(df.format(currentValue) + unit);
					averageValueTextView.setText(df.format(averageValue) + unit);
					minimumTextView.setText(df.format(minimumValue) + unit);
					maximumTextView.setText(df.format(maximumValue) + unit);
					differenceTextView.setText(df.format(difference) + unit);

					// Format time string
					int hours = (int) (timeCounter / 3600);
					// Splits the counter into hours, minutes and seconds, e.g. 3725.4 s gives 1
					// hour, (3725.4 − 3600) / 60 = 2 minutes and 125.4 % 60 = 5 seconds, shown as
					// 01:02:05.
					int minutes = (int) ((timeCounter - (hours * 3600)) / 60);
					int seconds = (int) ((timeCounter - (hours * 3600)) % 60);

					timeTextView.setText(String.format("%02d:%02d:%02d", hours,
							minutes, seconds));
				} else if (timeCounter == 0) {
					currentValueTextView
							.setText(getString(R.string.valuePlaceholder));
					averageValueTextView
							.setText(getString(R.string.valuePlaceholder));
					minimumTextView
							.setText(getString(R.string.valuePlaceholder));
					maximumTextView
							.setText(getString(R.string.valuePlaceholder));
					differenceTextView
							.setText(getString(R.string.valuePlaceholder));

					timeTextView.setText(String.format("%02d:%02d:%02d", 0, 0,
							0));
				}
			}

			// The counter advances on every run, even when labels are missing, matching the 200 ms
			// repost delay.
			timeCounter += 0.2;

			// Once recording stops, this run is the last, so the labels keep the final values.
			if (RecorderThread.isRecording())
				handler.postDelayed(this, 200);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Get a reference to all views and labels for the landscape layout
		currentValueTextView = (TextView) findViewById(R.id.currentValueValue);
		averageValueTextView = (TextView) findViewById(R.id.averageValue);
		minimumTextView = (TextView) findViewById(R.id.minimumValue);
		maximumTextView = (TextView) findViewById(R.id.maximumValue);
		differenceTextView = (TextView) findViewById(R.id.differenceValue);
		timeTextView = (TextView) findViewById(R.id.timeValue);
		trendView = (ImageView) findViewById(R.id.trendImageLandscape);
		pageIndicatorLeft = (ImageView) findViewById(R.id.pageIndicatorLeft);
		pageIndicatorMiddle = (ImageView) findViewById(R.id.pageIndicatorMiddle);
		pageIndicatorRight = (ImageView) findViewById(R.id.pageIndicatorRight);

		// Define the button of the menu screen and add the click handler to it
		startStopButton = (Button) findViewById(R.id.startStopButton);
		if (startStopButton != null)
			startStopButton.setOnClickListener(this);

		submitButton = (Button) findViewById(R.id.submitValuesButton);
		if (submitButton != null) {
			submitButton.setOnClickListener(this);

			// A finished measurement (not recording, time elapsed) is shown once on a recreated
			// activity, with export visible and the trend arrow hidden; updateUI does not repost
			// because recording is off.
			if (!RecorderThread.isRecording() && timeCounter > 0) {
				submitButton.setVisibility(View.VISIBLE);
				trendView.setVisibility(View.INVISIBLE);
				handler.post(updateUI);
			}
		}

		helpButton = (ImageButton) findViewById(R.id.helpButton);
		if (helpButton != null)
			helpButton.setOnClickListener(this);

		// Reference to the ViewPager for the chart / animations / audio
		// feedback section
		viewPager = (ViewPager) findViewById(R.id.landscapeViewPager);

		// Register the MainActivity as observer for the single data stream of
		// the RecorderThread
		RecorderThread.addObserver(this);

		// If the RecorderThread is running, change the appearance of the
		// MainActivity (do not show the start measurement label yet)
		if (RecorderThread.isRecording()) {
			measurementRunning = true;

			startStopButton.setText(R.string.stop_button_label);
			startStopButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_red));

			// Restarts the polling loop for a measurement that is still running.
			handler.post(updateUI);
		} else {
			measurementRunning = false;

			startStopButton.setText(R.string.start_button_label);
			startStopButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_green));
		}

		// Add the different fragments (chart view, animations, audio feedback)
		// to the ViewPager
		if (viewPager != null) {
			LandscapeViewPagerAdapter pagerAdapter = new LandscapeViewPagerAdapter(
					getSupportFragmentManager(), viewPager);
			viewPager.setAdapter(pagerAdapter);
			// Page changes update the three indicator images in onPageSelected.
			viewPager.setOnPageChangeListener(this);
		}

		// Create a new PowerManager.WakeLock to keep the screen on during a
		// measurement
		PowerManager powerManager = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);
		// Created here only; onResume acquires it and onPause releases it, so each acquire has a
		// matching release.
		wakeLock = powerManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK, "eSense Wake Lock");

		// Start the RecorderThread
		RecorderThread.startMeasurement(false);

		// Without a stored preference, the comma is chosen exactly when the default locale uses a
		// comma as decimal separator.
		boolean defaultValue = false;
		char defaultSeparator = new DecimalFormatSymbols()
				.getDecimalSeparator();
		if (defaultSeparator == ',')
			defaultValue = true;

		// The preference manager to save user preferences is defined
		prefs = ESenseApplicaion.getAppContext().getSharedPreferences(
				"DecimalSeparatorSettings", MODE_PRIVATE);
		boolean useComma = prefs.getBoolean("useComma", defaultValue);

		// Get the users preference for the decimal seperator to be used
		if (useComma)
			decimalSeperator = DecimalSeparator.COMMA;
		else
			decimalSeperator = DecimalSeparator.POINT;
	}

	protected void onResume() {
		super.onResume();
		wakeLock.acquire();
		ESenseApplicaion.activityResumed();
		RecorderThread.startMeasurement(false);
	}

	protected void onPause() {
		super.onPause();
		wakeLock.release();
		ESenseApplicaion.activityPaused();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		measurementRunning = false;

		// Removing the pending runnable stops updateUI from touching this instance's views after
		// destruction, and removing the observer stops callbacks into it.
		handler.removeCallbacks(updateUI);
		RecorderThread.removeObserver(this);
	}

	@Override
	public void onClick(View v) {
		if (v == startStopButton) {
			if (measurementRunning) {
				RecorderThread.stopMeasurement();

				startStopButton.setText(R.string.start_button_label);

				measurementRunning = false;
			} else {
				RecorderThread.startMeasurement();

				startStopButton.setText(R.string.stop_button_label);
				// Dropping any pending run before posting keeps a single polling loop, so
				// timeCounter does not advance twice per 200 ms.
				handler.removeCallbacks(updateUI);
				handler.post(updateUI);

				measurementRunning = true;
			}
		} else if (v == submitButton) {
			// The recorded history is written to a CSV file and handed to an ACTION_SEND intent as
			// a stream; if no file is produced (null), nothing is sent.
			File csvFile = CSVParser.csvFileFromValueHistory(this);
			if (csvFile != null) {
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Messergebnisse");
				sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(csvFile));
				sendIntent.setType("text/csv");
				startActivity(sendIntent);
			}
		} else if (v == helpButton) {
			Intent intent = new Intent(this, HelpOverviewActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	public void valueHasChanged(Double value) {
		// Nothing to do here, all UI updates are done in the runnable
	}

	@Override
	public void trendHasChanged(Trend trend) {
		if (trendView != null) {
			// Any trend other than POSITIVE shows the red down arrow.
			if (trend.equals(Trend.POSITIVE)) {
				trendView.setImageResource(R.drawable.green_arrow_up);
			} else {
				trendView.setImageResource(R.drawable.red_arrow_down);
			}
		}
	}

	@Override
	public void recordingStateChanged(boolean isRecording) {
		if (trendView != null) {
			// A new recording hides the export button, and the reset counter makes updateUI show
			// placeholders until its next tick.
			if (isRecording) {
				trendView.setVisibility(View.VISIBLE);
				submitButton.setVisibility(View.INVISIBLE);
				startStopButton.setText(R.string.stop_button_label);
				startStopButton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.btn_red));

				// New recording mode selected, so it is necessary to reset the
				// time counter
				timeCounter = 0;
			} else {
				trendView.setVisibility(View.INVISIBLE);
				submitButton.setVisibility(View.VISIBLE);
				startStopButton.setText(R.string.start_button_label);
				startStopButton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.btn_green));
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (pageIndicatorLeft != null && pageIndicatorRight != null) {
			pageIndicatorLeft
					.setImageResource(R.drawable.page_indicator_inactive);
			pageIndicatorMiddle
					.setImageResource(R.drawable.page_indicator_inactive);
			pageIndicatorRight
					.setImageResource(R.drawable.page_indicator_inactive);

			// All three indicators are first set inactive and then the one for the selected page
			// is activated; any position other than 0 or 1 lights the right indicator.
			if (position == 0)
				pageIndicatorLeft
						.setImageResource(R.drawable.page_indicator_active);
			else if (position == 1) {
				pageIndicatorMiddle
						.setImageResource(R.drawable.page_indicator_active);
				// Selecting the animation page refreshes the current VideoAnimationFragment
				// instance.
				VideoAnimationFragment.currentInstance.updateUI();
			} else
				pageIndicatorRight
						.setImageResource(R.drawable.page_indicator_active);
		}

	}

	/**
	 * Default overridden method for handling app menu item selections
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean actionDone;

		// Items not handled here fall through to the superclass result.
		switch (item.getItemId()) {
		case R.id.menu_settings:
			showTemperatureScaleDialog();
			actionDone = true;
			break;
		case R.id.decimal_seperator_settings:
			showDecmailSeparatorDialog();
			actionDone = true;
			break;
		case R.id.feedback_sensitivity_settings:
			showFeedbackSensitivityDialog();
			actionDone = true;
			break;
		default:
			actionDone = super.onOptionsItemSelected(item);
		}

		return actionDone;
	}

	/**
	 * Show the temperature scale choose dialog to configure the prerfered
	 * temperature scale
	 */
	private void showTemperatureScaleDialog() {
		FragmentManager fm = getSupportFragmentManager();
		ChooseTemperatureScaleDialog chooseTemperatureScale = new ChooseTemperatureScaleDialog();
		// All three settings dialogs are shown under the same fragment tag.
		chooseTemperatureScale.show(fm, "fragment_edit_name");
	}

	/**
	 * Show the decimal separator choose dialog to configure the preferred
	 * decimal separator
	 */
	private void showDecmailSeparatorDialog() {
		FragmentManager fm = getSupportFragmentManager();
		ChooseDecimalSeparatorDialog chooseDecimalSeparatorDialog = new ChooseDecimalSeparatorDialog();
		chooseDecimalSeparatorDialog.show(fm, "fragment_edit_name");
	}

	/**
	 * Show the feedback sensitivity dialog to configure the feedback
	 * sensitivity
	 */
	private void showFeedbackSensitivityDialog() {
		FragmentManager fm = getSupportFragmentManager();
		ChooseFeedbackSensitivityDialog chooseFeedbackSensitivityDialog = new ChooseFeedbackSensitivityDialog();
		chooseFeedbackSensitivityDialog.show(fm, "fragment_edit_name");
	}
}

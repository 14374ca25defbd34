/*
 * Drives RecorderThread's statistics and trend rules directly with Launcher.reading, while
 * SensorStandIn keeps the real recorder thread parked in one read so it cannot set values of its
 * own. The @Before step starts recording once. Each test then goes through restart, which stops
 * the measurement, lets the sampling end and starts again. Across the tests the trend changes only
 * when the last span of steps all rise (POSITIVE) or all fail to rise (NEGATIVE); mixed steps keep
 * the old trend.
 */
package de.norrono.esensetemperature;

import static de.norrono.esensetemperature.Launcher.idle;
import static de.norrono.esensetemperature.Launcher.reading;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The recorder's rules, fed with readings while the sensor holds the recorder in a read. */
@RunWith(RobolectricTestRunner.class)
public class RecorderRulesTest {

	@Before
	public void holdSensor() throws Exception {
		SensorStandIn sensor = SensorStandIn.plugIn(2000);
		// The recorder thread is reached through a static accessor, so a thread left from an
		// earlier start is not started twice.
		if (RecorderThread.getRecorderThread() == null) {
			// hold comes before the start so that the thread's very first read blocks. awaitReads
			// returns once it sits there, so no read can set a temperature.
			int reads = sensor.hold();
			RecorderThread.startMeasurement(false);
			sensor.awaitReads(reads);
		}
	}

	/** Starts a new measurement once the sampling of the last one has ended. */
	private static void restart(FeedbackSensitivity sensitivity) {
		RecorderThread.stopMeasurement();
		idle(250);
		RecorderThread.startMeasurement();
		RecorderThread.setFeedbackSensitivity(sensitivity);
	}

	/** Starts a measurement and gives falling values until the trend is NEGATIVE. */
	private static void fallingStart(FeedbackSensitivity sensitivity) {
		restart(sensitivity);
		// Six falling values, 30 down to 25, give five falling steps. That covers the longest
		// span, so every sensitivity ends NEGATIVE.
		for (int i = 0; i < 6; i++) {
			reading(30 - i);
		}
		assertEquals(Trend.NEGATIVE, RecorderThread.getCurrentTrend());
	}

	@Test
	public void statisticsOfRecordedValuesAndNonPositiveReadings() {
		restart(FeedbackSensitivity.NORMAL);
		// Untouched extremes report the default range.
		assertEquals(15.0, RecorderThread.getMinTemperature(), 0);
		assertEquals(30.0, RecorderThread.getMaxTemperature(), 0);

		reading(25);
		reading(20);
		reading(28);
		assertEquals(20.0, RecorderThread.getMinTemperature(), 0);
		assertEquals(28.0, RecorderThread.getMaxTemperature(), 0);
		// (25 + 20 + 28) / 3 = 24.333, and the difference is max minus min, 28 − 20 = 8.
		assertEquals(24.333, RecorderThread.getAverageTemperature(), 0.001);
		assertEquals(8.0, RecorderThread.getDifferenceTemperature(), 0);

		// A zero reading must not enter the history, so the count stays 3 and the minimum and
		// average are unchanged.
		RecorderThread.setCurrentTemperature(0);
		idle(400);
		assertEquals(3, RecorderThread.getTemperatureHistory().size());
		assertEquals(20.0, RecorderThread.getMinTemperature(), 0);
		assertEquals(24.333, RecorderThread.getAverageTemperature(), 0.001);
	}

	@Test
	public void trendSpanOfEachSensitivity() {
		// Each pair is the sensitivity's integer code and its span in values. That many rising
		// values still leave NEGATIVE, and one more turns it POSITIVE. For NORMAL, 20, 21, 22 give
		// two rises and keep NEGATIVE; 23 gives the third rise and POSITIVE.
		int[][] spans = { { FeedbackSensitivity.LONG.toInt(), 5 }, { FeedbackSensitivity.NORMAL.toInt(), 3 },
				{ FeedbackSensitivity.SHORT.toInt(), 2 } };
		for (int[] span : spans) {
			FeedbackSensitivity sensitivity = FeedbackSensitivity.fromInteger(span[0]);
			fallingStart(sensitivity);
			// The NEGATIVE trend of fallingStart carries over the restart, so the rising values
			// start from it.
			restart(sensitivity);
			for (int i = 0; i < span[1]; i++) {
				reading(20 + i);
			}
			assertEquals(sensitivity + " after " + span[1] + " values", Trend.NEGATIVE, RecorderThread.getCurrentTrend());
			reading(20 + span[1]);
			assertEquals(sensitivity + " after " + (span[1] + 1) + " values", Trend.POSITIVE, RecorderThread.getCurrentTrend());
		}
	}

	@Test
	public void positiveTrendNeedsStrictRisesAndFlatCountsAsFalling() {
		fallingStart(FeedbackSensitivity.NORMAL);
		reading(26);
		reading(27);
		reading(28);
		assertEquals(Trend.POSITIVE, RecorderThread.getCurrentTrend());

		// Values are now 26, 27, 28, 28, 28: steps rise, flat, flat, which is mixed, so POSITIVE
		// stays. The third 28 makes three flat steps and turns it NEGATIVE.
		reading(28);
		reading(28);
		assertEquals(Trend.POSITIVE, RecorderThread.getCurrentTrend());
		reading(28);
		assertEquals(Trend.NEGATIVE, RecorderThread.getCurrentTrend());

		// A flat step between rises keeps the last trend.
		reading(29);
		reading(29);
		reading(30);
		assertEquals(Trend.NEGATIVE, RecorderThread.getCurrentTrend());
		reading(31);
		assertEquals(Trend.NEGATIVE, RecorderThread.getCurrentTrend());
		reading(32);
		assertEquals(Trend.POSITIVE, RecorderThread.getCurrentTrend());
	}
}

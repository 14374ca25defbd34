package de.norrono.esensetemperature;

import static de.norrono.esensetemperature.Launcher.nextSample;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrequencyRuleTest {

	@Test
	public void toneFrequencyGivesThermistorTemperature() throws Exception {
		SensorStandIn sensor = SensorStandIn.plugIn(2000);
		RecorderThread.startMeasurement();
		double[][] expected = { { 2000, 26.7656 }, { 2500, 19.0281 } };
		for (double[] pair : expected) {
			sensor.tone(pair[0]);
			nextSample();
			assertEquals(pair[1], RecorderThread.getCurrentTemperature(), 0.001);
		}
	}
}

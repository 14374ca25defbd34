/*
 * Runs the line chart on two sensor readings. While recording, its window is 60 wide and its range
 * is 23 to 31. After the stop button ends the measurement, the width becomes 1. A drag on the
 * upper gradient border raises it and invalidates the view.
 */
package de.norrono.charts;

import static de.norrono.charts.ChartProbe.borderY;
import static de.norrono.charts.ChartProbe.drag;
import static de.norrono.charts.ChartProbe.draw;
import static de.norrono.charts.ChartProbe.number;
import static de.norrono.esensetemperature.Launcher.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import de.norrono.esensetemperature.Launcher;
import de.norrono.esensetemperature.MainActivity;
import de.norrono.esensetemperature.R;
import de.norrono.esensetemperature.SensorStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LineChartTest {

    @Test
    public void drawsLiveWindowThenWholeHistoryAndBordersDrag() throws Exception {
        SensorStandIn sensor = SensorStandIn.plugIn(2200);
        MainActivity activity = Launcher.<MainActivity>launch().get();
        LineChartSurfaceView chart = activity.findViewById(R.id.lineChartSurfaceView);
        Launcher.tones(sensor, activity, 2200, 1800);

        draw(chart);
        assertEquals(60, number(chart, "chartWidth"), 0);
        assertEquals(23, number(chart, "minValue"), 0);
        assertEquals(31, number(chart, "maxValue"), 0);

        activity.findViewById(R.id.startStopButton).performClick();
        idle(0);
        draw(chart);
        // After the stop the chart covers the whole two-value history, and chartWidth is 1.
        assertEquals(1, number(chart, "chartWidth"), 0);

        // The invalidation flag is cleared first, so the later check can only have been set by the
        // drag.
        shadowOf(chart).clearWasInvalidated();
        float upper = MainActivity.upperGradientBorder;
        // The line chart's borders lie between a 20 dp top margin and a 40 dp bottom margin;
        // moving 20 px up must raise the fraction.
        drag(chart, borderY(chart, upper, 20, 40), borderY(chart, upper, 20, 40) - 20);
        assertTrue(MainActivity.upperGradientBorder > upper);
        assertTrue(shadowOf(chart).wasInvalidated());
    }
}

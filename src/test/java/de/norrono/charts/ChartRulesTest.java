/*
 * Exercises the charts' range, window width, observer removal and border-drag limits by writing
 * histories straight into RecorderThread's static state. The setup holds the sensor before launch,
 * so the recorder does not replace the injected values. Each test then draws a chart and reads its
 * fields through ChartProbe.
 */
package de.norrono.charts;

import static de.norrono.charts.ChartProbe.borderY;
import static de.norrono.charts.ChartProbe.drag;
import static de.norrono.charts.ChartProbe.draw;
import static de.norrono.charts.ChartProbe.number;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import de.norrono.esensetemperature.Launcher;
import de.norrono.esensetemperature.MainActivity;
import de.norrono.esensetemperature.R;
import de.norrono.esensetemperature.RecorderThread;
import de.norrono.esensetemperature.SensorStandIn;
import de.norrono.esensetemperature.TemperatureScale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Vector;

/** The charts' rules, on histories given to the recorder while the sensor holds it in a read. */
@RunWith(RobolectricTestRunner.class)
public class ChartRulesTest {
    private MainActivity activity;

    @Before
    public void launchWithSensorHeld() throws Exception {
        SensorStandIn sensor = SensorStandIn.plugIn(2000);
        // When a recorder thread already exists, no hold is placed.
        if (RecorderThread.getRecorderThread() == null) {
            sensor.hold();
        }
        activity = Launcher.<MainActivity>launch().get();
    }

    /**
     * Starts a measurement, then sets the history together with a matching min and max. Both
     * extremes start at values[0], so an all-equal array gives min equal to max, and at least one
     * value is required.
     */
    private static void record(double... values) {
        RecorderThread.startMeasurement();
        Vector<Double> history = new Vector<Double>();
        double min = values[0];
        double max = values[0];
        for (double value : values) {
            history.add(value);
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        RecorderThread.setTemperatureHistory(history);
        RecorderThread.setMinTemperature(min);
        RecorderThread.setMaxTemperature(max);
    }

    /**
     * The draw comes first because the range fields are computed while drawing.
     */
    private static void range(View chart, double min, double max) throws Exception {
        draw(chart);
        assertEquals("min", min, number(chart, "minValue"), 0.0001);
        assertEquals("max", max, number(chart, "maxValue"), 0.0001);
    }

    @Test
    public void lineChartShowsLastWindowWhileRecordingAndWholeHistoryAfter() throws Exception {
        View chart = activity.findViewById(R.id.lineChartSurfaceView);
        // values[0] is an outlier of 40, followed by 300 values cycling through 20 to 24. While
        // recording, only the latest window is shown, so the 40 drops out and the range is 20 to
        // 24.
        double[] values = new double[301];
        values[0] = 40;
        for (int i = 1; i < values.length; i++) {
            values[i] = 20 + i % 5;
        }
        record(values);
        range(chart, 20, 24);
        // At the default layout the window is 60 wide; at a width of 1300 px it is 120 wide, so
        // the window follows the view's width.
        assertEquals(60, number(chart, "chartWidth"), 0);
        chart.layout(0, 0, 1300, chart.getHeight());
        draw(chart);
        assertEquals(120, number(chart, "chartWidth"), 0);

        // After the stop the whole history counts: the range grows to take in the 40, and
        // chartWidth becomes 61.
        RecorderThread.stopMeasurement();
        range(chart, 20, 40);
        assertEquals(61, number(chart, "chartWidth"), 0);
        // The range follows the scale: 20 °C becomes 68 °F and 40 °C becomes 104 °F. The scale is
        // static, so it is set back to Celsius afterwards.
        RecorderThread.setTemperatureScale(TemperatureScale.FAHRENHEIT);
        range(chart, 68, 104);
        RecorderThread.setTemperatureScale(TemperatureScale.CELCIUS);
    }

    @Test
    public void chartsOfAClosedScreenLeaveTheObservers() throws Exception {
        ActivityController<MainActivity> screen = Launcher.launch();
        View[] charts = { screen.get().findViewById(R.id.lineChartSurfaceView), screen.get().findViewById(R.id.barChartSurfaceView) };
        // Destroying the screen must remove both chart views from RecorderThread's static
        // observers list, which is read reflectively below.
        screen.pause().stop().destroy();
        Field observers = RecorderThread.class.getDeclaredField("observers");
        observers.setAccessible(true);
        for (View chart : charts) {
            assertFalse(((Vector<?>) observers.get(null)).contains(chart));
        }
    }

    @Test
    public void lineChartRangeIsWidenedWhenFlatAndMadeEven() throws Exception {
        View chart = activity.findViewById(R.id.lineChartSurfaceView);
        // A flat history of 20 is widened to 18 to 22, a height of 4. The spread 18.5 to 26.2 is
        // rounded outward to the even limits 18 and 28.
        record(20, 20, 20);
        range(chart, 18, 22);
        assertEquals(4, number(chart, "chartHeight"), 0.0001);
        record(18.5, 22, 26.2);
        range(chart, 18, 28);
        // Ends the measurement that record began.
        RecorderThread.stopMeasurement();
    }

    @Test
    public void borderDragIsRefusedPastTheOtherBorderOrTheEdge() throws Exception {
        for (int id : new int[] { R.id.lineChartSurfaceView, R.id.barChartSurfaceView }) {
            View chart = activity.findViewById(id);
            // The line chart's bottom margin is 40 dp and the bar chart's is 20 dp; both use a 20
            // dp top margin.
            int bottom = id == R.id.lineChartSurfaceView ? 40 : 20;
            draw(chart);
            MainActivity.lowerGradientBorder = 0.3f;
            MainActivity.upperGradientBorder = 0.7f;
            // step is the pixel distance that moves a border by 0.1.
            float step = borderY(chart, 0, 20, bottom) - borderY(chart, 0.1f, 20, bottom);

            // Each refused drag leaves the border exactly where it was rather than clamping it.
            // Lower +0.5 would reach 0.8, past upper 0.7, and lower −0.4 would reach −0.1. Upper
            // +0.4 would reach 1.1, and upper −0.5 would reach 0.2, below lower. Only the final
            // move of upper by +0.1, to 0.8, is accepted.
            drag(chart, borderY(chart, 0.3f, 20, bottom), borderY(chart, 0.3f, 20, bottom) - 5 * step);
            assertEquals("lower past upper", 0.3f, MainActivity.lowerGradientBorder, 0);
            drag(chart, borderY(chart, 0.3f, 20, bottom), borderY(chart, 0.3f, 20, bottom) + 4 * step);
            assertEquals("lower past the bottom", 0.3f, MainActivity.lowerGradientBorder, 0);
            drag(chart, borderY(chart, 0.7f, 20, bottom), borderY(chart, 0.7f, 20, bottom) - 4 * step);
            assertEquals("upper past the top", 0.7f, MainActivity.upperGradientBorder, 0);
            drag(chart, borderY(chart, 0.7f, 20, bottom), borderY(chart, 0.7f, 20, bottom) + 5 * step);
            assertEquals("upper past lower", 0.7f, MainActivity.upperGradientBorder, 0);
            drag(chart, borderY(chart, 0.7f, 20, bottom), borderY(chart, 0.7f, 20, bottom) - step);
            assertEquals("upper moved", 0.8f, MainActivity.upperGradientBorder, 0.001);
        }
    }
}

/*
 * Checks the bar chart end to end. It records two readings through the launched app, draws the
 * chart and reads its computed fields by reflection, then drags the lower gradient border upward.
 * Finally it widens the view and compares two pixels of one row. Native graphics mode is what lets
 * pixel colours be read back from the drawn bitmap.
 */
package de.norrono.charts;

import static de.norrono.charts.ChartProbe.borderY;
import static de.norrono.charts.ChartProbe.drag;
import static de.norrono.charts.ChartProbe.draw;
import static de.norrono.charts.ChartProbe.number;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import de.norrono.esensetemperature.Launcher;
import de.norrono.esensetemperature.MainActivity;
import de.norrono.esensetemperature.R;
import de.norrono.esensetemperature.SensorStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BarChartTest {

    @Test
    public void drawsCurrentTemperatureInRangeAndBordersDrag() throws Exception {
        SensorStandIn sensor = SensorStandIn.plugIn(2200);
        MainActivity activity = Launcher.<MainActivity>launch().get();
        BarChartSurfaceView chart = activity.findViewById(R.id.barChartSurfaceView);
        // The two tones add two history values; the current temperature asserted below belongs to
        // the second.
        Launcher.tones(sensor, activity, 2200, 1800);

        draw(chart);
        assertEquals(30.59, number(chart, "currentTemperature"), 0.01);
        // The drawn range is in whole degrees, wider than the readings themselves.
        assertEquals(21, number(chart, "minValue"), 0);
        assertEquals(33, number(chart, "maxValue"), 0);

        float lower = MainActivity.lowerGradientBorder;
        // A smaller y means a higher fraction, so a drag 20 px up from the border's own y must
        // raise it; this chart's border space lies between 20 dp and 20 dp margins.
        drag(chart, borderY(chart, lower, 20, 20), borderY(chart, lower, 20, 20) - 20);
        assertTrue(MainActivity.lowerGradientBorder > lower);

        // The gradient runs from top to bottom: a row just below its top has one colour.
        float dp = chart.getResources().getDisplayMetrics().density;
        // The width is set to 400 dp so that both sampled columns, at 60 dp and 360 dp, fall
        // inside the view.
        chart.layout(0, 0, (int) (400 * dp), chart.getHeight());
        Bitmap image = draw(chart);
        int row = (int) (25 * dp);
        assertEquals(image.getPixel((int) (60 * dp), row), image.getPixel((int) (360 * dp), row));
    }
}

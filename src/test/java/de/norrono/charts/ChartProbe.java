/*
 * Helpers shared by the chart tests. draw renders a view into an offscreen bitmap, and that draw
 * also makes the chart compute its range. number reads a private numeric field reflectively.
 * borderY and drag turn a border fraction into a touch position and send a one-step drag.
 */
package de.norrono.charts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;

/** Draws a chart view and reads the range that the draw has worked out; drags on it by touch. */
public class ChartProbe {

    public static Bitmap draw(View chart) {
        Bitmap image = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(image));
        return image;
    }

    public static double number(View chart, String field) throws Exception {
        // getDeclaredField sees only fields declared by the chart's own class, not inherited ones;
        // a wrong name throws NoSuchFieldException.
        Field f = chart.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return ((Number) f.get(chart)).doubleValue();
    }

    /** The y of a gradient border, given as a fraction of the chart from its bottom. */
    public static float borderY(View chart, float border, int topDp, int bottomDp) {
        float density = chart.getResources().getDisplayMetrics().density;
        float top = topDp * density;
        // Example: height 500, top 20 px, bottom 40 px and border 0.25 give 20 + 440 × 0.75 = 350;
        // border 0 is the bottom margin's edge and 1 is the top margin's edge.
        return top + (chart.getHeight() - top - bottomDp * density) * (1 - border);
    }

    public static void drag(View chart, float fromY, float toY) {
        float x = chart.getWidth() / 2f;
        long now = SystemClock.uptimeMillis();
        // All three events share one time and one x, so the view sees a press, a single move
        // straight to toY, and a release.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, fromY, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, toY, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, toY, 0));
    }
}

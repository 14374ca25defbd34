/*
 * Draws one vertical temperature bar against a self-scaling y-axis, over a green-to-red gradient
 * whose two border lines can be dragged by touch. When the recorder reports a new value,
 * valueHasChanged posts a redraw. onDraw then calls drawChart, which rebuilds the scale from the
 * recorder's average and current temperature. drawAxes next sets the origin and draws, in this
 * order, the gradient, the axis line, the tick marks, the labels and the bar. minValue and
 * maxValue are static, so every instance shares them. The gradient borders are static fields on
 * MainActivity, read while drawing and written by onTouchEvent.
 */
package de.norrono.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import de.norrono.esensetemperature.DecimalSeparator;
import de.norrono.esensetemperature.DrawingPoint;
import de.norrono.esensetemperature.MainActivity;
import de.norrono.esensetemperature.RecorderThread;
import de.norrono.esensetemperature.TemperatureScale;
import de.norrono.esensetemperature.Trend;
import de.norrono.esensetemperature.ValueChangedCallback;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Draws a bar chart.
 */
public class BarChartSurfaceView extends SurfaceView implements SurfaceHolder.Callback, ValueChangedCallback {
    private static final String TAG = "BarChartSurfaceView";
    /**
     * Sizes below are in dp and are turned into pixels with convertDpsToPixels where they are
     * drawn.
     */
    private static final int MARGIN_LEFT = 50;
    private static final int MARGIN_BOTTOM = 20;
    private static final float AXES_WIDTH = 3;
    /**
     * Half-height in dp of the band around a border line in which ACTION_DOWN grabs that border.
     */
    private static final float TOUCH_TOLERANCE = 12;
    private static final int LABEL_OFFSET_Y_AXIS = 20;
    private static final int GRADIENT_BULLET_SIZE = 4;
    private static final int LABEL_GAP_ON_Y_AXIS = 10;
    private static final int INDICATOR_GAP_ON_Y_AXIS = 5;
    /**
     * Size of the indicators drawn for the y-axis.
     */
    private static final int INDICATOR_SIZE = 10;
    private int canvasHeight;
    private int canvasWidth;
    /**
     * Span of the scale in degrees, not pixels (maxValue - minValue), used as the divisor in
     * translateToDrawingPoint.
     */
    private int chartHeight;
    private Paint paint = new Paint();
    /**
     * Pixel position of minValue on the y-axis; null until the first drawAxes, and
     * translateToDrawingPoint returns null until then.
     */
    private DrawingPoint orign;
    /**
     * Both bounds at zero mean the scale is unset, which drawChart replaces with 15 to 30 °C in
     * the display scale.
     */
    private static double minValue = 0;
    private static double maxValue = 0;
    private double currentTemperature = 0;
    private DecimalFormat df;
    private boolean fahrenheit;
    private boolean gradientRecalculated = false;
    /**
     * Last touch position, so each ACTION_MOVE applies only the distance moved since the previous
     * event.
     */
    private DrawingPoint previousTouchLocation = new DrawingPoint(0, 0);
    /**
     * -1 while no border is grabbed, 0 for the lower border, 1 for the upper border.
     */
    private int gradientToBeMoved = -1;
    private Context context;

    /**
     * Constructor called when the view is created from an xml file.
     *
     * @param context
     * @param attributes
     */
    public BarChartSurfaceView(Context context, AttributeSet attributes) {
        super(context, attributes);
        getHolder().addCallback(this);
        // SurfaceView skips onDraw by default, so drawing must be switched on for onDraw to run.
        setWillNotDraw(false);
        // Registers for recorder callbacks so that new values trigger redraws;
        // onDetachedFromWindow removes the registration.
        RecorderThread.addObserver(this);
        this.context = context;
    }

    /**
     * Converts the given temperature value.
     * If the fahrenheit flag is set, then the value will be converted to fahrenheit.
     * The default scale is celsius.
     *
     * @param temperature
     * @return Converted temperature value.
     */
    private double convertTemp(double temperature) {
        // For example, 20 °C becomes 20 * 1.8 + 32 = 68 °F.
        return fahrenheit ? ((temperature * 1.8) + 32) : temperature;
    }

    public void surfaceCreated(SurfaceHolder holder) {

    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas == null) {
            Log.e(TAG, "Cannot draw onto the canvas as it's null");
        } else {
            drawChart(canvas);
        }
    }

    private void drawChart(Canvas canvas) {
        // Get decimal separator
        char separator;
        // The format is rebuilt on every draw, so a change of separator in MainActivity shows on
        // the next frame.
        if (MainActivity.decimalSeperator.equals(DecimalSeparator.COMMA)) {
            separator = ',';
        } else {
            separator = '.';
        }
        // Set decimalformat
        final DecimalFormatSymbols decimalSymbols = new DecimalFormatSymbols(Locale.getDefault());
        decimalSymbols.setDecimalSeparator(separator);
        // Always one decimal place, so 18 is shown as "18.0", or "18,0" with a comma separator.
        this.df = new DecimalFormat("##0.0", decimalSymbols);
        // Check temperature scale
        if (RecorderThread.getTemperatureScale().equals(TemperatureScale.FAHRENHEIT)) {
            fahrenheit = true;
        } else {
            fahrenheit = false;
        }

        canvasHeight = this.getHeight();
        canvasWidth = this.getWidth();
        // The average is rounded in the display scale; an average of 0 skips the adjustment below.
        int avg = (int) Math.round(convertTemp(RecorderThread.getAverageTemperature()));
        if (avg != 0) {
            // Example with bounds 15..30 and an average of 26: since 26 > 24, max becomes 31.2.
            // The next test computes 15 + 16.2 * 0.2 = 18.24; 26 is not below that but is above 15
            // * 1.4 = 21, so min becomes 20.8.
            if (avg > (maxValue * 0.8)) {
                maxValue = avg * 1.2;
            }
            if (avg < minValue + ((maxValue - minValue) * 0.2) || avg > (minValue * 1.4)) {
                minValue = avg * 0.8;
            }
        }
        // While recording, bounds of exactly 0..30 are replaced by 20% either side of the average,
        // e.g. an average of 25 gives 20..30.
        if (minValue == 0 && maxValue == 30 && RecorderThread.isRecording()) {
            maxValue = avg * 1.2;
            minValue = avg * 0.8;
        }
        if (minValue == 0 && maxValue == 0) {
            minValue = convertTemp(15);
            maxValue = convertTemp(30);
        }
        currentTemperature = convertTemp(RecorderThread.getCurrentTemperature());
        // A current value outside the range widens it, e.g. 33.4 with max 31.2 sets max to
        // ceil(33.4) + 2 = 36.
        if (currentTemperature < minValue) {
            minValue = Math.floor(currentTemperature);
        }
        if (currentTemperature > maxValue) {
            maxValue = Math.ceil(currentTemperature) + 2;
        }

        // Adds one degree to maxValue when the truncated span is odd, then rounds both bounds
        // outward to whole degrees. With 20.8..36, (int) 15.2 % 2 = 1, so max becomes 37; after
        // rounding the scale is 20..37, giving chartHeight 17.
        int modulus = (int) (maxValue - minValue) % 2;
        maxValue += Math.ceil(modulus / (float) 2);
        minValue -= Math.floor(modulus / (float) 2);
        maxValue = Math.ceil(maxValue);
        minValue = Math.floor(minValue);

        chartHeight = ((int) (maxValue - minValue));

        // Plain background first; everything else is painted over it by drawAxes.
        canvas.drawRGB(231, 227, 222);
        drawAxes(canvas);
    }

    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    protected void onDetachedFromWindow() {
        // A detached chart is not shown again, so it leaves the recorder's observers.
        RecorderThread.removeObserver(this);
        super.onDetachedFromWindow();
    }

    private DrawingPoint translateToDrawingPoint(DrawingPoint value) {
        if (orign == null) {
            return null;
        } else {
            // The drawing height is the canvas height minus two bottom margins. For example, a
            // 1000 px canvas at density 2 loses 80 px, leaving 920 px; with chartHeight 20 that is
            // 46 px per degree, so minValue + 5 lands 230 px above the origin. value.x is ignored
            // and x is always the axis.
            int chartHeightInPixels = canvasHeight - (convertDpsToPixels(MARGIN_BOTTOM) * 2);
            float ratio = (float) chartHeightInPixels / chartHeight;
            double y = (orign.y - (value.y - minValue) * ratio);
            return new DrawingPoint(orign.x, y);
        }
    }

    private int convertDpsToPixels(float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, e.g. 50 dp at density 2.625 is 131.25 + 0.5, which
        // truncates to 131.
        return (int) (dp * scale + 0.5f);
    }

    private void drawAxes(Canvas canvas) {
        if (canvas != null) {
            // Zeichenbereich anpassen
            paint.setStrokeWidth(convertDpsToPixels(AXES_WIDTH));
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(convertDpsToPixels(14));

            // Draw Y-Axe
            int y = canvasHeight;
            // The origin sits one bottom margin above the canvas bottom. maxValue therefore maps
            // one margin below the top, matching the axis line drawn next.
            orign = new DrawingPoint(convertDpsToPixels(MARGIN_LEFT), y - convertDpsToPixels(MARGIN_BOTTOM) * 2 + convertDpsToPixels(MARGIN_BOTTOM));

            // The gradient is drawn first so that the axis, ticks, labels and bar paint over it;
            // orign must already be set because every translation uses it.
            drawGradientBackground(canvas);
            canvas.drawLine(convertDpsToPixels(MARGIN_LEFT), convertDpsToPixels(MARGIN_BOTTOM), convertDpsToPixels(MARGIN_LEFT), y - convertDpsToPixels(MARGIN_BOTTOM), paint);

            drawIndicatorsForYAxis(canvas);
            drawLabelsForYAxis(canvas);
            drawBar(canvas);
        }
    }

    private void drawGradientBackground(Canvas canvas) {
        if (canvas != null) {
            DrawingPoint upperLeft = translateToDrawingPoint(new DrawingPoint(0, maxValue));
            DrawingPoint lowerRight = translateToDrawingPoint(new DrawingPoint(0, minValue));
            // The area starts at the axis and ends half a left margin before the right edge of the
            // view.
            int width = canvasWidth - (int) (1.5 * convertDpsToPixels(MARGIN_LEFT));
            Paint p = new Paint();
            int darkgreen = Color.argb(255, 21, 154, 36);
            // The gradient runs from maxValue at the top to minValue at the bottom. Borders are
            // measured upward from minValue, so each stop is 1 - border; upper 0.8 and lower 0.3
            // give stops 0, 0.2, 0.7 and 1, with dark green between the two borders.
            Shader s = new LinearGradient((float) upperLeft.x, (float) upperLeft.y, (float) upperLeft.x,
                    (float) lowerRight.y, new int[]{Color.GREEN, darkgreen, darkgreen, Color.RED}, new float[]{0,
                    1 - MainActivity.upperGradientBorder, 1 - MainActivity.lowerGradientBorder, 1}, Shader.TileMode.REPEAT);

            p.setShader(s);
            canvas.drawRect((float) upperLeft.x, (float) upperLeft.y, (float) (upperLeft.x + width), (float) lowerRight.y, p);

            // Grenzen des Gradienten zeichnen
            DrawingPoint upperGradientLeft = translateToDrawingPoint(new DrawingPoint(0, minValue + (chartHeight * MainActivity.upperGradientBorder)));
            DrawingPoint upperGradientRight = translateToDrawingPoint(new DrawingPoint(0, minValue + (chartHeight * MainActivity.upperGradientBorder)));
            canvas.drawLine((float) upperGradientLeft.x, (float) upperGradientLeft.y, (float) (upperLeft.x + width),
                    (float) upperGradientRight.y, paint);

            canvas.drawCircle((float) (upperLeft.x + width - (0.5 * convertDpsToPixels(GRADIENT_BULLET_SIZE))), (float) upperGradientRight.y,
                    convertDpsToPixels(GRADIENT_BULLET_SIZE), paint);

            DrawingPoint lowerGradientLeft = translateToDrawingPoint(new DrawingPoint(0, minValue + (chartHeight * MainActivity.lowerGradientBorder)));
            DrawingPoint lowerGradientRight = translateToDrawingPoint(new DrawingPoint(0, minValue + (chartHeight * MainActivity.lowerGradientBorder)));
            canvas.drawLine((float) lowerGradientLeft.x, (float) lowerGradientLeft.y, (float) (upperLeft.x + width),
                    (float) lowerGradientRight.y, paint);

            canvas.drawCircle((float) (upperLeft.x + width - (0.5 * convertDpsToPixels(GRADIENT_BULLET_SIZE))), (float) lowerGradientRight.y,
                    convertDpsToPixels(GRADIENT_BULLET_SIZE), paint);
        }
    }

    /**
     * Runs only once per instance, guarded by gradientRecalculated. It sets lower = chartHeight /
     * raw average * 0.8 and upper = 30 °C in the display scale / chartHeight, then clamps both
     * into 0..1 with lower ≤ upper. For example, chartHeight 20 and an average of 25 give lower
     * 0.64, while upper is 1.5 clamped to 1.
     */
    private void recalculateGradient() {
        if (!gradientRecalculated) {
            // Lower border
            MainActivity.lowerGradientBorder = (chartHeight / (float) RecorderThread.getAverageTemperature()) * 0.8f;
            // Upper border
            MainActivity.upperGradientBorder = ((float) convertTemp(30) / chartHeight);

            if (MainActivity.lowerGradientBorder < 0) {
                MainActivity.lowerGradientBorder = 0;
            }
            if (MainActivity.upperGradientBorder > 1) {
                MainActivity.upperGradientBorder = 1f;
            }

            if (MainActivity.lowerGradientBorder > MainActivity.upperGradientBorder) {
                MainActivity.lowerGradientBorder = MainActivity.upperGradientBorder;
            }
            gradientRecalculated = true;
        }
    }

    private void drawBar(Canvas canvas) {
        if (canvas != null) {
            // The bar top is capped at maxValue; the fill is black with alpha 85, so the gradient
            // shows through.
            DrawingPoint upperLeft = translateToDrawingPoint(new DrawingPoint(0, Math.min(maxValue, currentTemperature)));
            DrawingPoint lowerRight = translateToDrawingPoint(new DrawingPoint(0, this.minValue));
            int width = canvasWidth - (int) (1.5 * convertDpsToPixels(MARGIN_LEFT));
            Paint p = new Paint();
            p.setColor(Color.argb(85, 0, 0, 0));
            canvas.drawRect((float) upperLeft.x, (float) upperLeft.y, (float) (upperLeft.x + width), (float) lowerRight.y, p);
        }
    }

    /**
     * Draw y-indicators on y-axis
     */
    private void drawIndicatorsForYAxis(Canvas canvas) {
        float gap = 0;
        // The tick step is in degrees: 2 when the span is at least 20, otherwise 0.5, so a span of
        // 17 gets 35 ticks.
        if (chartHeight >= 20) {
            gap = 2f;
        } else if (chartHeight < 20) {
            gap = 0.5f;
        }

        for (double index = minValue; index <= maxValue; index += gap) {
            DrawingPoint point = new DrawingPoint(0, index);
            DrawingPoint correctedPoint = translateToDrawingPoint(point);
            canvas.drawLine(
                    (float) ((correctedPoint.x - convertDpsToPixels(INDICATOR_SIZE) / 2)),
                    (float) correctedPoint.y,
                    (float) ((correctedPoint.x + convertDpsToPixels(INDICATOR_SIZE) / 2)),
                    (float) correctedPoint.y,
                    paint);
        }
    }

    /**
     * Draw y-labels on y-axis
     *
     * @param canvas
     */
    private void drawLabelsForYAxis(Canvas canvas) {
        float gap = 0;

        if (chartHeight >= 20) {
            gap = 2f;
        } else if (chartHeight < 20) {
            gap = 0.5f;
        }

        // Labels double the step when it would give more than 20 labels. A span of 17 at 0.5 gives
        // 34, so labels appear every degree; a span of 40 at 2 gives exactly 20 and keeps step 2.
        int numberOfIndicators = (int) (chartHeight / gap);

        if (numberOfIndicators > 20) {
            gap *= 2;
        }

        for (double index = minValue; index <= maxValue; index += gap) {
            DrawingPoint point = new DrawingPoint(0, index);
            DrawingPoint correctedPoint = translateToDrawingPoint(point);
            Rect bounds = new Rect();
            String s = df.format(index);
            paint.getTextBounds(s, 0, s.length(), bounds);
            // With CENTER alignment the text is centred left of the axis, and its baseline moves
            // down by half the text height so that it sits level with its tick.
            canvas.drawText(s, (int) correctedPoint.x - convertDpsToPixels(LABEL_OFFSET_Y_AXIS), (int) correctedPoint.y
                    + (bounds.height() / 2), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch geometry is recomputed on each event from the last drawn scale; height is the
        // chart's height in pixels.
        int width = canvasWidth - (int) (1.5 * convertDpsToPixels(MARGIN_LEFT));
        DrawingPoint upperLeft = translateToDrawingPoint(new DrawingPoint(0, this.maxValue));
        DrawingPoint lowerRight = translateToDrawingPoint(new DrawingPoint(width, this.minValue));
        float height = Math.abs((float) (lowerRight.y - upperLeft.y));

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            previousTouchLocation.x = event.getX();
            previousTouchLocation.y = event.getY();

            // A border's pixel y is top + height * (1 - border), and it can be grabbed within
            // ±TOUCH_TOLERANCE. The lower border is tested first, so it wins when the two bands
            // overlap.
            float yValueLowerBorder = height - (height * MainActivity.lowerGradientBorder) + (float) upperLeft.y
                    - convertDpsToPixels(TOUCH_TOLERANCE);
            float yValueUpperBorder = height - (height * MainActivity.lowerGradientBorder) + (float) upperLeft.y
                    + convertDpsToPixels(TOUCH_TOLERANCE);

            if (yValueLowerBorder <= previousTouchLocation.y && previousTouchLocation.y <= yValueUpperBorder) {
                gradientToBeMoved = 0;
            } else {
                yValueLowerBorder = height - (height * MainActivity.upperGradientBorder) + (float) upperLeft.y
                        - convertDpsToPixels(TOUCH_TOLERANCE);
                yValueUpperBorder = height - (height * MainActivity.upperGradientBorder) + (float) upperLeft.y
                        + convertDpsToPixels(TOUCH_TOLERANCE);
                if (yValueLowerBorder <= previousTouchLocation.y && previousTouchLocation.y <= yValueUpperBorder) {
                    gradientToBeMoved = 1;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            DrawingPoint currentLocation = new DrawingPoint(event.getX(), event.getY());
            // The delta is the previous y minus the current y, positive for an upward drag.
            // Dividing by height turns it into a fraction, e.g. 46 px up on a 920 px chart adds
            // 0.05.
            double deltaY = (height - currentLocation.y) - (height - previousTouchLocation.y);
            previousTouchLocation = currentLocation;
            if (gradientToBeMoved == 0) {
                double newBorder = MainActivity.lowerGradientBorder + (deltaY / height);
                // A move is rejected if it would bring the lower border up to the upper one or
                // below zero. This keeps 0 ≤ lower < upper ≤ 1 together with the check on the
                // upper border.
                if (newBorder >= MainActivity.upperGradientBorder || newBorder < 0) {
                    // Not allowed, so do nothing.
                } else {
                    MainActivity.lowerGradientBorder = (float) newBorder;
                    invalidate();
                }
            } else if (gradientToBeMoved == 1) {
                double newBorder = MainActivity.upperGradientBorder + (deltaY / height);
                if (newBorder <= MainActivity.lowerGradientBorder || newBorder > 1) {
                    // Not allowed, so do nothing.
                } else {
                    MainActivity.upperGradientBorder = (float) newBorder;
                    invalidate();
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Releasing or cancelling ends the drag, so a later move without a new ACTION_DOWN
            // changes nothing.
            previousTouchLocation = new DrawingPoint(0, 0);
            gradientToBeMoved = -1;
        }

        // The touch is always consumed so that the ACTION_MOVE and ACTION_UP events of the gesture
        // keep arriving here.
        return true;
    }

    @Override
    public void valueHasChanged(Double value) {
        // postInvalidate, unlike invalidate, may be called off the UI thread; onDraw runs later on
        // the UI thread.
        postInvalidate();
    }

    @Override
    public void trendHasChanged(Trend trend) {

    }

    @Override
    public void recordingStateChanged(boolean isRecording) {
        // Zeroed bounds make the next drawChart rebuild the scale from the new recording's values.
        if (isRecording) {
            minValue = 0;
            maxValue = 0;
        }
    }
}

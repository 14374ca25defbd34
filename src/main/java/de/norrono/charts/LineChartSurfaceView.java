/*
 * Draws a temperature history as a smoothed line chart over a green-to-red gradient band, and lets
 * the user drag the band's two borders by touch. The constructor registers the view as a
 * RecorderThread observer, and onDetachedFromWindow removes it. Value and recording-state
 * notifications post a redraw. onDraw calls drawChart, which reads the separator and scale
 * settings, fixes the visible value range, then calls drawAxes; drawAxes sets the pixel origin and
 * draws the gradient, axes, ticks, labels and curve. translateToDrawingPoint maps chart
 * coordinates (x in units of five samples, y in displayed degrees) to pixels and depends on that
 * origin. The gradient borders are the static fractions MainActivity.lowerGradientBorder and
 * upperGradientBorder, read when drawing and changed by onTouchEvent.
 */
package de.norrono.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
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
import java.util.Vector;

public class LineChartSurfaceView extends SurfaceView implements SurfaceHolder.Callback, ValueChangedCallback {
 
    private final static String TAG = "LineChartSurfaceView";
    /**
     * History list, fetched again from RecorderThread.getTemperatureHistory() on every draw;
     * entries are converted with convertTemp before use.
     */
    private Vector<Double> values;
    /**
     * Bottom and top of the y range in the displayed scale; drawChart recomputes both before
     * drawAxes uses them.
     */
    private double minValue = 15.0;
    private double maxValue = 30.0;
    /**
     * Span maxValue - minValue in degrees; translateToDrawingPoint divides the pixel height by it.
     */
    private double chartHeight;
    /**
     * Number of x units shown, each unit covering five samples (a step of 0.2 per sample in
     * drawPoints).
     */
    private int chartWidth;
    private int canvasWidth, canvasHeight;
    /**
     * Pixel position where x = 0 and y = minValue land; null until the first drawAxes call.
     */
    private DrawingPoint orign;
    private Paint paint = new Paint();
    private Context context;
    private DecimalFormat df;
    /**
     * Set by recordingStateChanged; when true, drawChart fits the whole history instead of a
     * scrolling window.
     */
    private boolean measurementFinished = false;
    /**
     * Keeps recalculateGradient to one run per view.
     */
    private boolean gradientRecalculated = false;

    /**
     * Overwritten on every draw from RecorderThread.getTemperatureScale().
     */
    private boolean fahrenheit = true;

    /**
     * Sizes below are in dp and go through convertDpsToPixels before drawing.
     */
    private static final float AXES_WIDTH = 3.0f;
    private static final float CURVE_WIDTH = 3.0f;
    private static final int INDICATOR_GAP_ON_X_AXIS = 5;
    private static final int INDICATOR_GAP_ON_Y_AXIS = 5;
    private static final int LABEL_GAP_ON_X_AXIS = 5;
    private static final int LABEL_GAP_ON_Y_AXIS = 10;
    private static final int INDICATOR_SIZE = 10;
    private static final int LABEL_OFFSET_X_AXIS = 20;
    private static final int LABEL_OFFSET_Y_AXIS = 20;
    private static final int MARGIN_LEFT = 40;
    private static final int MARGIN_BOTTOM = 20;
    private static final int GRADIENT_BULLET_SIZE = 4;
    /**
     * Target number of x ticks once a measurement has finished.
     */
    private static final int NUMBER_OF_INDICATORS_ON_X_AXIS = 12;
    /**
     * Half-height, in dp, of the band around a gradient border line that counts as grabbing it.
     */
    private static final float TOUCH_TOLERANCE = 12.0f;

    /**
     * setWillNotDraw(false) is needed because a SurfaceView skips onDraw by default, and every
     * invalidate here relies on onDraw. Registration happens at once and is undone in
     * onDetachedFromWindow; the context is kept for display density.
     */
    public LineChartSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        setWillNotDraw(false);
        RecorderThread.addObserver(this);
        this.context = context;
    }

    /**
     * The surface callbacks do nothing; all drawing goes through the View onDraw path rather than
     * a locked holder canvas.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }
 
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }
 
    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas != null) {
            drawChart(canvas);
        } else {
            Log.e(TAG, "Cannot draw onto the canvas as it's null");
        }
    }

    /**
     * Converts Celsius to Fahrenheit only when the flag is set, e.g. 20.0 becomes 1.8 * 20 + 32 =
     * 68.0; otherwise returns the value unchanged.
     */
    private double convertTemp(double value) {
        if(this.fahrenheit) {
            value = (1.8 * value) + 32.0;
        }
        return value;
    }

    private void drawChart(Canvas canvas) {
        // The formatter is rebuilt each draw so a changed separator setting shows at once; "##0.0"
        // always prints one decimal, e.g. 7 as "7.0" or "7,0".
        char separator;
        if(MainActivity.decimalSeperator.equals(DecimalSeparator.COMMA)) {
            separator = ',';
        } else {
            separator = '.';
        }
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
        symbols.setDecimalSeparator(separator);
        this.df = new DecimalFormat("##0.0", symbols);

        if(RecorderThread.getTemperatureScale().equals(TemperatureScale.FAHRENHEIT)) {
            this.fahrenheit = true;
        } else {
            this.fahrenheit = false;
        }

        // By default 60 units (300 samples) fit; canvases wider than 1200 px show 120 units (600
        // samples).
        canvasHeight = getHeight();
        canvasWidth = getWidth();
        chartWidth = 60;

        if(canvasWidth > 1200) {
            chartWidth = 120;
        }

        this.values = RecorderThread.getTemperatureHistory();
        // A finished run uses the overall extremes and widens x so every sample fits, e.g. 1234
        // samples give ceil(246.8) = 247 units.
        if (this.measurementFinished) {
            this.maxValue = Math.ceil( convertTemp(RecorderThread.getMaxTemperature()) );
            this.minValue = Math.floor( convertTemp(RecorderThread.getMinTemperature()) );
            chartWidth = (int)Math.ceil(this.values.size()/5.0);
        } else {
            // A live run scales y to the samples in the visible window only, and the bottom is
            // never below 0.
            this.maxValue = Math.ceil(getMaxVisibleValue());
            this.minValue = Math.max(0,Math.floor(getMinVisibleValue()));
        }

        // A flat range is widened by 10 % each way, e.g. 20/20 becomes 22/18 with chartHeight 4;
        // the max(1, …) keeps the y scale from dividing by zero.
        if(this.maxValue == this.minValue) {
            this.maxValue *= 1.1;
            this.minValue *= 0.9;
            this.chartHeight = Math.max(1,(int)(this.maxValue-this.minValue));
        } else {
            // Here both bounds are whole numbers; an odd span gets one extra degree on top so the
            // span is even, e.g. 18..25 (span 7) becomes 18..26 with chartHeight 8.
            int difference = (int)(this.maxValue-this.minValue) % 2;
            this.maxValue += Math.ceil(difference/2.0f);
            this.minValue -= Math.floor(difference / 2.0f);
            this.chartHeight = this.maxValue - this.minValue;
        }

        // The background must be painted first, since everything else is drawn over it.
        canvas.drawRGB(231, 227, 222);
        drawAxes(canvas);
    }

    /**
     * Searches only the newest chartWidth * 5 samples, falling back to the recorder's overall
     * maximum when the history fits entirely; conversion is applied after the search, which gives
     * the same result because the conversion only scales and shifts.
     */
    private double getMaxVisibleValue() {
        int valuesInChart = this.chartWidth * 5;
        if (this.values.size() > valuesInChart) {
            double maxValue = Double.MIN_VALUE;
            for (int i = this.values.size() - valuesInChart; i < this.values.size(); ++i) {
                if (this.values.get(i) > maxValue) {
                    maxValue = this.values.get(i);
                }
            }
            return convertTemp(maxValue);
        } else {
            return convertTemp(RecorderThread.getMaxTemperature());
        }
    }

    /**
     * Mirror of getMaxVisibleValue for the smallest visible sample.
     */
    private double getMinVisibleValue() {
        int valuesInChart = this.chartWidth * 5;
        if (this.values.size() > valuesInChart) {
            double minValue = Double.MAX_VALUE;
            for (int i = this.values.size() - valuesInChart; i < this.values.size(); ++i) {
                if (this.values.get(i) < minValue) {
                    minValue = this.values.get(i);
                }
            }
            return convertTemp(minValue);
        } else {
            return convertTemp(RecorderThread.getMinTemperature());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onDetachedFromWindow() {
        // A detached chart is not shown again, so it leaves the recorder's observers.
        RecorderThread.removeObserver(this);
        super.onDetachedFromWindow();
    }

    /**
     * The usable pixel box is the canvas minus margins, and each axis scale is that box divided by
     * the chart's unit count. With density 1, a 1000 x 600 canvas and chartWidth 60: width = 1000
     * - 40 - 40 - 5 = 915, giving 15.25 px per unit. Height = 600 - 40 - 20 = 540. With orign.y =
     * 560, minValue lands at 560 and maxValue at 20.
     */
    private DrawingPoint translateToDrawingPoint(DrawingPoint coordinatePoint) {
        DrawingPoint drawingPoint;
        if (orign == null) {
            drawingPoint = null;
        } else {
            // Determine width and height of the chart as well as spacing between points
            int chartWidth = canvasWidth - convertDpsToPixels(MARGIN_LEFT) - ((convertDpsToPixels(MARGIN_LEFT) - convertDpsToPixels(LABEL_OFFSET_X_AXIS)) * 2) - convertDpsToPixels(LABEL_GAP_ON_X_AXIS);
            // The local chartWidth is in pixels and shadows the field, which is in units.
            float spaceBetweenValuesOnX = (float) chartWidth / this.chartWidth;
            int chartHeight = canvasHeight - convertDpsToPixels(LABEL_OFFSET_Y_AXIS) * 2 - convertDpsToPixels(MARGIN_BOTTOM);
            float spaceBetweenValuesOnY = (float) chartHeight / (float) this.chartHeight;

            // Calculate point on drawing coordinate system for given coordinate point
            double newX = orign.x + coordinatePoint.x * spaceBetweenValuesOnX;
            // The y axis is flipped because canvas y grows downward.
            double newY = orign.y  - (coordinatePoint.y - this.minValue) * spaceBetweenValuesOnY;
            drawingPoint = new DrawingPoint(newX, newY);
        }

        return drawingPoint;
    }

    /**
     * Multiplies by display density and rounds half up, e.g. 14 dp at density 2.625 gives 36.75 +
     * 0.5, truncated to 37 px.
     */
    private int convertDpsToPixels(float unit) {
        float scale = this.context.getResources().getDisplayMetrics().density;
        return (int) (unit * scale + 0.5f);
    }

    private void drawAxes(Canvas canvas) {
        if (canvas != null) {
            // Default values for drawing the lines of the axes
            paint.setStrokeWidth(convertDpsToPixels(AXES_WIDTH));
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(convertDpsToPixels(14));

            int height = canvasHeight;
            int width = canvasWidth;

            // The origin must be set before drawGradientBackground and the later steps call
            // translateToDrawingPoint. Its y is height - 20 dp - 20 dp, which is the same line as
            // the x axis drawn below.
            orign = new DrawingPoint(convertDpsToPixels(MARGIN_LEFT), convertDpsToPixels(LABEL_OFFSET_X_AXIS) + (height - convertDpsToPixels(LABEL_OFFSET_X_AXIS) * 2 - convertDpsToPixels(MARGIN_BOTTOM)));
            drawGradientBackground(canvas);

            // Draw x and y lines
            canvas.drawLine(convertDpsToPixels(MARGIN_LEFT), convertDpsToPixels(LABEL_OFFSET_X_AXIS),
                            convertDpsToPixels(MARGIN_LEFT), height - convertDpsToPixels(LABEL_OFFSET_X_AXIS), paint);

            // The x axis starts LABEL_OFFSET_Y_AXIS left of the y axis and ends
            // LABEL_GAP_ON_X_AXIS past the right margin.
            canvas.drawLine(convertDpsToPixels(MARGIN_LEFT) - convertDpsToPixels(LABEL_OFFSET_Y_AXIS),
                            height - convertDpsToPixels(LABEL_OFFSET_X_AXIS) - convertDpsToPixels(LABEL_OFFSET_Y_AXIS),
                            width - convertDpsToPixels(MARGIN_LEFT) + convertDpsToPixels(LABEL_GAP_ON_X_AXIS),
                            height - convertDpsToPixels(LABEL_OFFSET_X_AXIS) - convertDpsToPixels(LABEL_OFFSET_Y_AXIS), paint);

            // Draw indicators and labels for X axis
            drawIndicatorsForXAxis(canvas);
            drawLabelsForXAxis(canvas);

            // Draw indicators and labels for Y axis
            drawIndicatorsForYAxis(canvas);
            drawLabelsForYAxis(canvas);

            // The curve is drawn last so it lies above the gradient and the grid marks.
            drawPoints(canvas);
        }
    }

    /**
     * While live, a tick falls every 5 units (25 samples). minSteps is how far the window has
     * scrolled, e.g. 400 samples with chartWidth 60 give (400 - 300) / 5 = 20. Ticks are placed at
     * i - minSteps and only drawn when that is positive, so they move left with the data.
     */
    private void drawIndicatorsForXAxis(Canvas canvas) {
        double indicatorsForXAxis = INDICATOR_GAP_ON_X_AXIS;
        double minSteps = 0;
        int valuesToFit = RecorderThread.getTemperatureHistory().size();

        if (!this.measurementFinished && valuesToFit > this.chartWidth * 5) {
            minSteps = (valuesToFit - this.chartWidth * 5) / 5.0;
        }

        // For a finished run the step is chartWidth / 12, raised to the next multiple of 10 when
        // chartWidth exceeds 60. For example, 247 units give 20.58, raised to 30; 50 units keep
        // 4.17.
        if (this.measurementFinished) {
            indicatorsForXAxis = (float) this.chartWidth / NUMBER_OF_INDICATORS_ON_X_AXIS;
            if (((indicatorsForXAxis % 10) != 0) && (this.chartWidth > 60)) {
                indicatorsForXAxis += 10 - (indicatorsForXAxis % 10);
            }
        }

        // A finished run with an empty history has chartWidth 0 and a step of 0, which would loop
        // forever without this check.
        if (indicatorsForXAxis > 0) {
            for (double i = 0; i <= this.chartWidth + minSteps; i += indicatorsForXAxis) {
                if (!(i - minSteps <= 0)) {
                    DrawingPoint coordinatePoint = new DrawingPoint(i - minSteps, minValue);
                    DrawingPoint drawingPoint = translateToDrawingPoint(coordinatePoint);
                    canvas.drawLine((float) drawingPoint.x, (float) (drawingPoint.y - convertDpsToPixels(INDICATOR_SIZE) / 2), (float) drawingPoint.x,
                                    (float) (drawingPoint.y + convertDpsToPixels(INDICATOR_SIZE) / 2), paint);
                }
            }
        }
    }

    /**
     * Labels use the tick logic with twice the spacing (10 units live, double the tick step when
     * finished). The text shows the unscrolled unit count i, while the position uses i - minSteps.
     */
    private void drawLabelsForXAxis(Canvas canvas) {
        double labelsForXAxis = 10;
        double minSteps = 0;
        int valuesToFit = RecorderThread.getTemperatureHistory().size();

        if (!this.measurementFinished && valuesToFit > this.chartWidth * 5) {
            minSteps = (valuesToFit - this.chartWidth * 5) / 5.0;
        }


        if (this.measurementFinished) {
            labelsForXAxis = ((float) this.chartWidth / NUMBER_OF_INDICATORS_ON_X_AXIS);
            if (((labelsForXAxis % 10) != 0) && (this.chartWidth > 60)) {
                labelsForXAxis += 10 - (labelsForXAxis % 10);
            }
            labelsForXAxis *= 2;
        }
        if (labelsForXAxis > 0) {
            for (double i = 0; i <= this.chartWidth + minSteps; i += labelsForXAxis) {
                if (!(i - minSteps <= 0)) {
                    DrawingPoint coordinatePoint = new DrawingPoint(i - minSteps, minValue);
                    DrawingPoint drawingPoint = translateToDrawingPoint(coordinatePoint);
                    // Steps below one unit, e.g. 5 units giving 0.83, need a decimal in the label;
                    // otherwise the whole-number unit is printed.
                    if (labelsForXAxis < 1) {
                        canvas.drawText(this.df.format(i), (int) drawingPoint.x, (int) drawingPoint.y + convertDpsToPixels(LABEL_OFFSET_Y_AXIS), paint);
                    } else {
                        canvas.drawText(Integer.toString((int)i), (int) drawingPoint.x, (int) drawingPoint.y + convertDpsToPixels(LABEL_OFFSET_Y_AXIS), paint);
                    }
                }
            }
        }
    }

    /**
     * The tick step depends on the span: 2 degrees for 12 or more, 1 for 6 or more, 0.5 below
     * that.
     */
    private void drawIndicatorsForYAxis(Canvas canvas) {
        float indicatorsForYAxis = 0;
        if(this.chartHeight >= 12) {
            indicatorsForYAxis = 2.0f;
        } else if(this.chartHeight >= 6) {
            indicatorsForYAxis = 1.0f;
        } else if(this.chartHeight < 6) {
            indicatorsForYAxis = 0.5f;
        }

        if(indicatorsForYAxis>0) {
            for (double i = Math.floor(this.minValue); i <= this.maxValue; i += indicatorsForYAxis) {
                DrawingPoint coordinatePoint = new DrawingPoint(0, i);
                DrawingPoint drawingPoint = translateToDrawingPoint(coordinatePoint);
                canvas.drawLine((float) (drawingPoint.x - convertDpsToPixels(INDICATOR_SIZE) / 2), (float) drawingPoint.y, (float) (drawingPoint.x
                        + convertDpsToPixels(INDICATOR_SIZE) / 2), (float) drawingPoint.y, paint);
            }
        }
    }


    private void drawLabelsForYAxis(Canvas canvas) {
        float labelsForYAxis = 0;
        if(this.chartHeight >= 12) {
            labelsForYAxis = 2.0f;
        } else if(this.chartHeight >= 6) {
            labelsForYAxis = 1.0f;
        } else if(this.chartHeight < 6) {
            labelsForYAxis = 0.5f;
        }
        // Labels use double the tick step when more than six would fit. For 18..26 (span 8, step
        // 1) labels fall every 2 degrees: 19, 21, 23, 25.
        float labelStep = labelsForYAxis;
        if((int)(this.chartHeight/labelsForYAxis)>6) {
            labelStep = labelStep * 2;
        }
        if(labelsForYAxis>0) {
            // Starting one step above the bottom keeps a label off the x-axis corner.
            for (double i = Math.floor(this.minValue) + labelsForYAxis; i <= this.maxValue; i += labelStep) {
                if (i != Math.floor(this.minValue)) {
                    DrawingPoint coordinatePoint = new DrawingPoint(0, i);
                    DrawingPoint drawingPoint = translateToDrawingPoint(coordinatePoint);
                    Rect bounds = new Rect();
                    String text = this.df.format(i);
                    paint.getTextBounds(text, 0, text.length(), bounds);
                    // Labels sit left of the y axis and are shifted down by half their text height
                    // so they centre on the tick.
                    canvas.drawText(text, (int) drawingPoint.x - convertDpsToPixels(LABEL_OFFSET_Y_AXIS), (int) drawingPoint.y + (bounds.height() / 2), paint);
                }
            }
        }
    }

    private void drawPoints(Canvas canvas) {
        if (this.values != null && this.values.size() > 0) {
            Path path = new Path();

            // The path begins at x = 0 with the sample just before the visible window. For 400
            // samples and 60 units that is index 99, and the loop then covers indexes 100 to 399
            // at x = 0.2 to 60.0.
            DrawingPoint firstCoordinatePoint = new DrawingPoint(0, convertTemp(this.values.get(Math.max(0, this.values.size() - this.chartWidth*5 - 1))));
            DrawingPoint firstPoint = translateToDrawingPoint(firstCoordinatePoint);

            path.moveTo((float) firstPoint.x, (float) firstPoint.y);
            double indexWidth = 0.0;
            int startIndex = 1;
            if(this.values.size() > this.chartWidth*5) {
                startIndex = this.values.size() - this.chartWidth*5;
            }
            for (int i = startIndex; i < this.values.size(); ++i) {
                indexWidth+=0.2;
                DrawingPoint coordinatePoint = new DrawingPoint(indexWidth, convertTemp(this.values.get(i)));
                DrawingPoint point = translateToDrawingPoint(coordinatePoint);

                DrawingPoint coordinatePointBefore = new DrawingPoint(indexWidth-0.2, convertTemp(this.values.get(i - 1)));
                DrawingPoint before = translateToDrawingPoint(coordinatePointBefore);

                // Each segment is a quadratic curve from the previous midpoint, using the previous
                // sample as its control point. The moveTo starts the next piece from that
                // midpoint. The last sample gets a straight line so the curve ends exactly on the
                // newest value.
                if (i < this.values.size()-1) {
                    path.quadTo((float) (before.x), (float) (before.y), (float) ((point.x + before.x) / 2), (float) ((point.y + before.y) / 2));
                    path.moveTo((float) ((point.x + before.x) / 2), (float) ((point.y + before.y) / 2));
                } else {
                    path.lineTo((float) (point.x), (float) (point.y));
                    path.moveTo((float) (point.x), (float) (point.y));
                }
            }

            path.close();

            // The separate paint keeps the curve's round, anti-aliased stroke from changing the
            // shared paint used for axes.
            Paint curvePaint = new Paint();
            curvePaint.setColor(Color.BLACK);
            curvePaint.setStrokeWidth(convertDpsToPixels(CURVE_WIDTH));
            curvePaint.setStyle(Paint.Style.STROKE);
            curvePaint.setAntiAlias(true);
            curvePaint.setStrokeJoin(Paint.Join.ROUND);
            curvePaint.setStrokeCap(Paint.Cap.ROUND);
            curvePaint.setDither(true);

            canvas.drawPath(path, curvePaint);
        }
    }

    /**
     * The rectangle spans from maxValue at x = 0 to minValue at x = chartWidth. The border
     * fractions count from the bottom, but gradient positions count from the top, hence 1 -
     * fraction. With upper 0.7 and lower 0.3, green fades to dark green over the top 30 %, stays
     * dark green to 70 % down, then fades to red at the bottom.
     */
    private void drawGradientBackground(Canvas canvas) {
        if (canvas != null) {
            DrawingPoint upperLeft = translateToDrawingPoint(new DrawingPoint(0, this.maxValue));
            DrawingPoint lowerRight = translateToDrawingPoint(new DrawingPoint(this.chartWidth, this.minValue));

            Paint gradientPaint = new Paint();
            int colorDarkGreen = Color.argb(255, 21, 154, 36);

            Shader shader = new LinearGradient((float) upperLeft.x, (float) upperLeft.y, (float) upperLeft.x, (float) lowerRight.y,
                    new int[]{Color.GREEN, colorDarkGreen, colorDarkGreen, Color.RED},
                    new float[]{0.0f, 1.0f - MainActivity.upperGradientBorder, 1.0f - MainActivity.lowerGradientBorder, 1.0f},
                    Shader.TileMode.REPEAT);

            gradientPaint.setShader(shader);

            canvas.drawRect((float) upperLeft.x, (float) upperLeft.y, (float) lowerRight.x, (float) lowerRight.y, gradientPaint);

            // Draw gradient controls
            DrawingPoint upperGradientBorderLineStart = translateToDrawingPoint(new DrawingPoint(0, this.minValue + (this.chartHeight * MainActivity.upperGradientBorder)));
            DrawingPoint upperGradientBorderLineEnd = translateToDrawingPoint(new DrawingPoint(this.chartWidth, this.minValue + (this.chartHeight * MainActivity.upperGradientBorder)));
            canvas.drawLine((float) upperGradientBorderLineStart.x,
                    (float) upperGradientBorderLineStart.y,
                    (float) upperGradientBorderLineEnd.x,
                    (float) upperGradientBorderLineEnd.y, paint);
            canvas.drawCircle((float) (upperGradientBorderLineEnd.x - (0.5 * convertDpsToPixels(GRADIENT_BULLET_SIZE))), (float) upperGradientBorderLineEnd.y, convertDpsToPixels(GRADIENT_BULLET_SIZE), paint);

            DrawingPoint lowerGradientBorderLineStart = translateToDrawingPoint(new DrawingPoint(0, this.minValue + (this.chartHeight * MainActivity.lowerGradientBorder)));
            DrawingPoint lowerGradientBorderLineEnd = translateToDrawingPoint(new DrawingPoint(this.chartWidth, this.minValue + (this.chartHeight * MainActivity.lowerGradientBorder)));
            canvas.drawLine((float) lowerGradientBorderLineStart.x,
                    (float) lowerGradientBorderLineStart.y,
                    (float) lowerGradientBorderLineEnd.x,
                    (float) lowerGradientBorderLineEnd.y, paint);
            canvas.drawCircle((float) (lowerGradientBorderLineEnd.x - (0.5 * convertDpsToPixels(GRADIENT_BULLET_SIZE))), (float) lowerGradientBorderLineEnd.y, convertDpsToPixels(GRADIENT_BULLET_SIZE), paint);
        }
    }

    /**
     * Runs at most once. It derives both borders from chartHeight, the average temperature and 30
     * degrees, then clamps lower to at least 0, upper to at most 1, and lower to no more than
     * upper.
     */
    @SuppressWarnings("unused")
    private void recalculateGradient() {
        if (!this.gradientRecalculated) {
            MainActivity.lowerGradientBorder = (float) this.chartHeight / (float) RecorderThread.getAverageTemperature() * 0.8f;
            MainActivity.upperGradientBorder = (float) convertTemp(30) / (float) this.chartHeight;

            if (MainActivity.lowerGradientBorder < 0.0f) {
                MainActivity.lowerGradientBorder = 0.0f;
            }
            if (MainActivity.upperGradientBorder > 1.0f) {
                MainActivity.upperGradientBorder = 1.0f;
            }
            if (MainActivity.lowerGradientBorder > MainActivity.upperGradientBorder) {
                MainActivity.lowerGradientBorder = MainActivity.upperGradientBorder;
            }
            this.gradientRecalculated = true;
        }
    }

    /**
     * Last touch position; each move event measures its delta from here.
     */
    private DrawingPoint previousTouchLocation = new DrawingPoint(0, 0);
    /**
     * Border being dragged: -1 none, 0 lower, 1 upper.
     */
    private int gradientToBeMoved = -1;

    // A touch within +-TOUCH_TOLERANCE of a gradient border line selects that border for dragging
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The chart box is recomputed on each event from the current range, so the hit test always
        // matches the last drawn layout.
        DrawingPoint upperLeft = translateToDrawingPoint(new DrawingPoint(0, this.maxValue));
        DrawingPoint lowerRight = translateToDrawingPoint(new DrawingPoint(this.chartWidth, this.minValue));

        float height = Math.abs((float) (lowerRight.y - upperLeft.y));

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.previousTouchLocation.x = event.getX();
            this.previousTouchLocation.y = event.getY();

            // A border's pixel y is upperLeft.y + height * (1 - fraction). With top 20, height 540
            // and lower 0.3 that is 398, and a touch within 398 ± 12 dp grabs it.
            float lowerYValue = height - (MainActivity.lowerGradientBorder * height) + (float) upperLeft.y - convertDpsToPixels(1.0f * TOUCH_TOLERANCE);
            float upperYValue = height - (MainActivity.lowerGradientBorder * height) + (float) upperLeft.y + convertDpsToPixels(1.0f * TOUCH_TOLERANCE);

            // The lower border is tested first, so it wins when both bands overlap.
            if ((lowerYValue <= this.previousTouchLocation.y) && (this.previousTouchLocation.y <= upperYValue)) {
                this.gradientToBeMoved = 0;
            } else {
                lowerYValue = height - (MainActivity.upperGradientBorder * height) + (float) upperLeft.y - convertDpsToPixels(1.0f * TOUCH_TOLERANCE);
                upperYValue = height - (MainActivity.upperGradientBorder * height) + (float) upperLeft.y + convertDpsToPixels(1.0f * TOUCH_TOLERANCE);

                if ((lowerYValue <= this.previousTouchLocation.y) && (this.previousTouchLocation.y <= upperYValue)) {
                    this.gradientToBeMoved = 1;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            DrawingPoint currentTouchLocation = new DrawingPoint(event.getX(), event.getY());

            // The delta equals previous y minus current y and is positive when the finger moves
            // up. Dividing by the height turns it into a fraction, e.g. 54 px up over 540 px adds
            // 0.1.
            double delta = (height - currentTouchLocation.y) - (height - this.previousTouchLocation.y);
            this.previousTouchLocation = currentTouchLocation;

            if (this.gradientToBeMoved == 0) {
                double val = MainActivity.lowerGradientBorder + ((delta) / height);
                // A move that would reach the other border or leave 0..1 is ignored, though the
                // stored touch location still advances.
                if (!(val >= MainActivity.upperGradientBorder || val < 0)) {
                    MainActivity.lowerGradientBorder = (float) val;
                    invalidate();
                }
            } else if (this.gradientToBeMoved == 1) {
                double val = MainActivity.upperGradientBorder + ((delta) / height);
                if (!(val <= MainActivity.lowerGradientBorder || val > 1)) {
                    MainActivity.upperGradientBorder = (float) val;
                    invalidate();
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Lifting or cancelling ends any drag.
            this.previousTouchLocation = new DrawingPoint(0, 0);
            this.gradientToBeMoved = -1;
        }
        // Claiming every event keeps the move and up events of the gesture coming to this view.
        return true;
    }

    @Override
    public void valueHasChanged(Double newMeasurementValue) {
        // postInvalidate, unlike invalidate, may be called from any thread.
        postInvalidate();
    }

    @Override
    public void trendHasChanged(Trend newTrend) {}

    @Override
    public void recordingStateChanged(boolean isStartet) {
        // When recording stops, the next draw fits the whole history; when it starts again, the
        // chart scrolls.
        postInvalidate();

        if(!isStartet) {
            this.measurementFinished = true;
        } else {
            this.measurementFinished = false;
        }
    }
}

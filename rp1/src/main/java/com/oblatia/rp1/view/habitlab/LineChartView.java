/*
 * Draws a filled, curved line chart of whole-number values, with a dashed average line, a labelled
 * marker over the highest value, vertical separators and repeating labels under the points.
 * setDataPoints stores a copy of the values and the average. When the view is shown it goes
 * through recalculateWidths, which reads the window width and view height, sizes one unit per
 * point and asks for a new layout. Otherwise buildPath runs with the current sizes. buildPath
 * turns the values into pixel coordinates and segment paths, and onDraw only paints these cached
 * results. onMeasure reports totalWidth, so the chart can be wider than the window.
 */
package com.oblatia.rp1.view.habitlab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.oblatia.rp1.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * View that paints a simple line chart view from data supplied using the
 * {@link #setDataPoints(List, float)} method. Features dynamic width change
 * based on the amount of data points to show and the screen/window width.
 *
 */
public class LineChartView extends View {
    /** Size of the space under the chart for labels */
    public static final int BOTTOM_CHART_MARGIN = 36;
    public static final String TAG = "LineChartView";
    private List<Long> data;
    private Paint chartPaint;
    private Paint avgPaint;
    private Paint avgBackPaint;
    private Paint markerPaint;
    private Paint labelPaint;
    private Paint gradientPaint;
    /**
     * Number of data units that fit across the window width once recalculateWidths has run.
     */
    private int itemsToShow = 7;
    private int totalWidth = 600;
    private int windowWidth = 600;
    private int height = 600;
    private long maxValue;
    private float avgValue;
    /**
     * Pixel y of the chart's baseline, which keeps the label margin free below it; 600 - 36 = 564
     * until the real height is known.
     */
    private int chartBottom = height - BOTTOM_CHART_MARGIN;
    /**
     * Horizontal pixels per data point; point i is centred at (i + 0.5) * unitWidth.
     */
    private float unitWidth = windowWidth;
    private PointF maxPos = new PointF();
    private PointF avgPos = new PointF();
    private Path avgPath = new Path();
    private Path avgPath2 = new Path();
    private float dashLength = 13.0f;
    private String[] markLabels;
    private int dataColor;
    private DataPointFormatter formatter = DataPointFormatter.BasicFormatter;
    /**
     * One closed, filled path per curve segment, rebuilt by buildPath.
     */
    private List<Path> paths = new ArrayList<Path>();

    public LineChartView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
        // Gives the layout editor preview something to draw, since no caller supplies data there.
        if (this.isInEditMode()){
            addDummyEditModeData();
        }
    }

    public LineChartView(Context context) {
        this(context, null);
    }

    private void addDummyEditModeData() {
        List<Long> dummyData = new ArrayList<>();
        dummyData.add(10L);
        dummyData.add(7L);
        dummyData.add(21L);
        dummyData.add(23L);
        dummyData.add(19L);
        dummyData.add(17L);
        dummyData.add(20L);
        setDataPoints(dummyData, 100);
    }

    public void setDataPointFormatter(DataPointFormatter formatter) {
        this.formatter = formatter;
    }

    private void init() {
        dataColor = getResources().getColor(R.color.line_chart_red);

        chartPaint = new Paint();
        chartPaint.setAntiAlias(true);
        chartPaint.setDither(true);
        chartPaint.setColor(dataColor);

        chartPaint.setStyle(Paint.Style.FILL);
        chartPaint.setStrokeCap(Paint.Cap.ROUND);

        avgPaint = new Paint(chartPaint);
        avgPaint.setStrokeWidth(2);
        avgPaint.setColor(getResources().getColor(R.color.line_chart_marker));
        avgPaint.setStyle(Paint.Style.STROKE);
        avgPaint.setStrokeCap(Paint.Cap.BUTT);
        avgPaint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashLength}, 0));

        avgBackPaint = new Paint();
        avgBackPaint.setStrokeWidth(1.5f);
        avgBackPaint.setStyle(Paint.Style.STROKE);
        avgBackPaint.setStrokeCap(Paint.Cap.BUTT);
        avgBackPaint.setPathEffect(null);
        avgBackPaint.setColor(getResources().getColor(R.color.white));

        markerPaint = new Paint(chartPaint);
        markerPaint.setStrokeWidth(2);
        markerPaint.setColor(getResources().getColor(R.color.line_chart_marker));
        markerPaint.setTextAlign(Paint.Align.CENTER);
        markerPaint.setTextSize(24);
        markerPaint.setTextAlign(Paint.Align.CENTER);

        labelPaint = new Paint(chartPaint);
        labelPaint.setStrokeWidth(2);
        labelPaint.setColor(getResources().getColor(R.color.line_chart_labels));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(18);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        gradientPaint = new Paint(markerPaint);
        gradientPaint.setStrokeWidth(2);
    }

    /**
     * Points start in unit coordinates, x = i + 0.5 and y = raw value, and are then scaled so the
     * maximum sits three quarters of the way up to the baseline. For example, with chartBottom 564
     * and a max of 20 the scale is 564 * 0.75 / 20 = 21.15, so the value 20 maps to y = 564 - 423
     * = 141. The strict comparison keeps the first point when several share the maximum.
     */
    private synchronized void buildPath() {
        Log.d(TAG, "buildPath");
        List<PointF> chartCoords = new ArrayList<>();
        chartCoords.clear();

        int i = 0;
        maxValue = 0;

        for (long p : data) {
            PointF p2 = new PointF(i + .5f, p);
            chartCoords.add(p2);
            if (p > maxValue) {
                maxValue = p;
                maxPos = p2;
            }
            i++;
        }

        avgPos.y = avgValue;
        Log.d(TAG, "buildPath, max: " + maxValue + ", avg: " + avgPos.y);


        if (maxPos.x == 0) {
            markerPaint.setTextAlign(Paint.Align.RIGHT);
        } else if (maxPos.x == data.size()) {
            markerPaint.setTextAlign(Paint.Align.LEFT);
        }

        float scaleFactor = (float) (chartBottom * 0.75) / maxValue;
        Log.d(TAG, "scaleFactor: " + scaleFactor);
        for (PointF pf : chartCoords) {
            pf.y = chartBottom - pf.y * scaleFactor;
        }

        // The average goes through the same scale, so its line lines up with the plotted values.
        avgPos.y = chartBottom - avgPos.y * scaleFactor;
        Log.d(TAG, "post scale, avg: " + avgPos.y);

        paths.clear();
        // The first segment starts at the left edge on the baseline, so the fill rises from the
        // origin to the first point.
        PointF prev = new PointF(0, chartBottom);
        for (int j = 0; j < chartCoords.size(); j++) {
            PointF p = chartCoords.get(j);
            paths.add(makeGraphSegment(prev, p));
            prev = p;
        }

        PointF last = chartCoords.get(chartCoords.size() - 1);
        paths.add(makeGraphSegment(prev, last));

        // The average line is split into two halves, and each half starts its own dash pattern.
        avgPath.reset();
        avgPath.moveTo(0, avgPos.y);
        avgPath.lineTo(totalWidth / 2, avgPos.y);

        avgPath2.reset();
        avgPath2.moveTo(totalWidth / 2, avgPos.y);
        avgPath2.lineTo(totalWidth, avgPos.y);
    }

    public void setDataPoints(List<Long> data, float avg) {
        Log.d(TAG, "setDataPoints " + data);
        // A null or empty list is ignored, and the previous data and paths stay as they were.
        if (data == null || data.size() == 0) {
            return;
        }
        // Copied so later changes to the caller's list don't reach the chart.
        this.data = new ArrayList<>(data);
        this.avgValue = avg;

        // Spreads all points across the window, e.g. 600 px / 5 points = 120 px; recalculateWidths
        // replaces this with windowWidth / itemsToShow.
        unitWidth = (float) windowWidth / data.size();
        Log.d(TAG, "unitWidth: " + unitWidth);
        // A view that isn't shown has no real height yet, so only the paths are rebuilt with the
        // current sizes.
        if (isShown()) {
            recalculateWidths();
        } else {
            buildPath();
        }
    }

    /**
     * Builds a closed area: it goes up from the baseline at the start x, curves to the end point,
     * drops to the baseline and returns. The control points sit a quarter unit inside each end at
     * that end's height, so the curve leaves and arrives flat. With unitWidth 100, start x 0.5 and
     * end x 1.5, the controls are at x 75 and 125.
     */
    private Path makeGraphSegment(PointF start, PointF end) {
        Path path = new Path();
        path.moveTo(start.x * unitWidth, chartBottom);
        path.lineTo(start.x * unitWidth, start.y);
        PointF ctrl1 = new PointF((start.x + 0.25f) * unitWidth, start.y);
        PointF ctrl2 = new PointF((end.x - 0.25f) * unitWidth, end.y);
        path.cubicTo(ctrl1.x, ctrl1.y, ctrl2.x, ctrl2.y, end.x * unitWidth, end.y);

        path.lineTo(end.x * unitWidth, chartBottom);
        path.lineTo(start.x * unitWidth, chartBottom);
        return path;
    }

    private void drawPath(Canvas canvas) {
        if (paths.isEmpty()){
            return;
        }
        for (Path segmentPath : paths) {
            canvas.drawPath(segmentPath, chartPaint);
        }
    }

    private boolean hasDataToDraw(){
        return data != null && data.size() > 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(hasDataToDraw()) {
            drawPath(canvas);
            // Baseline drawn over the filled segments.
            canvas.drawLine(0, chartBottom, totalWidth, chartBottom, avgBackPaint);
            drawAvg(canvas);
            drawMax(canvas);
        }
        drawSeparators(canvas);
        drawMarks(canvas);
    }

    private void drawMax(Canvas canvas) {
        //only draw if there's a max position
        if (maxValue != 0) {
            // A tick from 1 to 25 px above the peak, with the formatted value 40 px above it.
            canvas.drawLine(unitWidth * maxPos.x, maxPos.y - 1, unitWidth * maxPos.x, maxPos.y - 25, markerPaint);
            canvas.drawText(formatter.format(maxValue), maxPos.x * unitWidth, maxPos.y - 40, markerPaint);
        }
    }

    private void drawSeparators(Canvas canvas) {
        // if there are more items to show then adjust lines to match
        int numSeparators = Math.max(itemsToShow, data != null ? data.size() : 0);

        for (int i = 1; i < numSeparators; i++) {
            float x = (i * unitWidth);
            canvas.drawLine(x, chartBottom, x, 0, gradientPaint);
        }
    }

    private void drawMarks(Canvas canvas) {
        if (markLabels != null && markLabels.length > 0 && data != null) {
            for (int i = 0; i < data.size(); i++) {
                // Labels repeat cyclically over the points.
                String t = markLabels[i % markLabels.length];
                float x = ((0.5f + i) * unitWidth);
                // Text baseline is the view's bottom edge, inside the bottom margin.
                canvas.drawText(t, x, height, labelPaint);
            }
        }
    }

    private void drawAvg(Canvas canvas) {
        if (avgValue != 0) {
            // A solid white line under the dashed paths shows through the dash gaps.
            canvas.drawLine(0, avgPos.y, totalWidth, avgPos.y, avgBackPaint);
            canvas.drawPath(avgPath, avgPaint);
            canvas.drawPath(avgPath2, avgPaint);
        }
    }

    private void recalculateWidths() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // The window width is updated even when the method then returns early for lack of data.
        windowWidth = wm.getDefaultDisplay().getWidth();
        Log.d(TAG, "recalculateWidths with window: " + windowWidth);
        if (!hasDataToDraw()) {
            Log.d(TAG, "recalculateWidths no data points");
            return;
        }
        height = this.getHeight();
        chartBottom = height - BOTTOM_CHART_MARGIN;
        // Integer division before widening, e.g. 1080 / 7 = 154 px per unit; ten points then give
        // totalWidth 1540.
        unitWidth = windowWidth / itemsToShow;
        totalWidth = (int) ((data.size()) * unitWidth);
        Log.d(TAG, "window: " + windowWidth + "x" + height + ", chartBottom: " + chartBottom + ", unitSize: " + unitWidth + ", totalWidth: " + totalWidth);
        // Separator lines fade from the first color at the baseline to the second toward the top.
        gradientPaint.setShader(new LinearGradient(0, chartBottom, chartBottom / 8, 0, 0x40505050, 0x00FFFFFF, Shader.TileMode.CLAMP));
        buildPath();
        // totalWidth may have changed, and onMeasure reports it.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns totalWidth only for an UNSPECIFIED spec; AT_MOST and EXACTLY give
        // the spec's own size.
        setMeasuredDimension(getDefaultSize(totalWidth, widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    public void setNumItemsWindow(int n) {
        Log.d(TAG, "setNumItemsWindow " + n);
        this.itemsToShow = n;
        // Recomputes sizes and paths right away for the new unit count.
        recalculateWidths();
    }

    public void setMarks(int period, int offset, String[] labels) {
        Log.d(TAG, "setMarks " + period + ", " + offset + Arrays.toString(labels));
        // Period 0 removes all labels.
        if (period == 0) {
            markLabels = null;
        } else {
            if (period == 1) {
                // The caller's array is used directly, so the rotation below reorders it in place.
                markLabels = labels;
            } else if (period > 1) {
                // pad the labels with empty entries
                String[] fullLabels = new String[labels.length + period - 1];
                System.arraycopy(labels, 0, fullLabels, 0, labels.length);
                for (int i = labels.length; i < fullLabels.length; i++) {
                    fullLabels[i] = "";
                }
                markLabels = fullLabels;
            }

            Log.d(TAG, "labels " + Arrays.toString(labels));
            if (offset > 0) {
                Log.d(TAG, "pre rotate" + Arrays.toString(labels));
                // Arrays.asList writes through to markLabels, shifting each label offset places to
                // the right.
                Collections.rotate(Arrays.asList(markLabels), offset);
                Log.d(TAG, "post rotate" + Arrays.toString(labels));
            }
        }
    }

    public String getAvgValue() {
        // The average is truncated to a long before formatting.
        return formatter.format((long) avgValue);
    }

    public float getAvgY() {
        return avgPos.y;
    }

    public boolean hasAverage() {
        // Zero counts as no average, the same test drawAvg uses.
        return avgValue != 0;
    }

    public void setDataColor(int dataColor) {
        this.dataColor = dataColor;
        // The new color is used on the next draw.
        chartPaint.setColor(dataColor);
    }
}

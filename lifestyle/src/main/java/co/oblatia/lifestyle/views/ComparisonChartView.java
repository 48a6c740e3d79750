/*
 * Draws a strip of ten colored segments across the bottom quarter of the view, plus a black
 * vertical marker topped by a dot. The marker's x is the stored value read as a percentage of the
 * width. setValue stores the value and schedules a redraw. onDraw recomputes every bound from the
 * current size, so resizing needs no extra work. setHigherIsWorse mirrors the marker, and in the
 * layout editor a random sample value comes from Aura.getPositionInRange.
 */
package co.oblatia.lifestyle.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.comparison.Aura;
import co.oblatia.lifestyle.core.util.Log;

import java.util.Random;

public class ComparisonChartView extends View {

    public static final int NUM_LIMITS = 11;
    /**
     * Eleven limits bound ten segments; COLOR_IDS holds one color per segment and is indexed by
     * segment in onDraw, so its length must stay equal to NUM_SEGMENTS.
     */
    public static final int NUM_SEGMENTS = NUM_LIMITS - 1;
    private static final String TAG = "ComparisonChart";
    private static final int CIRCLE_RADIUS = 5;
    private static final int[] COLOR_IDS = {R.color.compare_00, R.color.compare_10,
            R.color.compare_20, R.color.compare_30, R.color.compare_40, R.color.compare_50,
            R.color.compare_60, R.color.compare_70, R.color.compare_80, R.color.compare_90};
    private boolean higherIsWorse = true;
    private Paint segmentPaint;
    private Paint circlePaint;
    private Paint valuePaint;
    private Rect rect;
    private long value;

    public ComparisonChartView(Context context) {
        this(context, null);
    }

    public ComparisonChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (isInEditMode()) {
            addDummyEditModeData();
        }

        segmentPaint = new Paint();
        segmentPaint.setStyle(Paint.Style.FILL);

        valuePaint = new Paint();
        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setColor(getResources().getColor(R.color.black));
        valuePaint.setStrokeWidth(2);
        valuePaint.setAntiAlias(true);

        circlePaint = new Paint(valuePaint);
        circlePaint.setStyle(Paint.Style.FILL);

        rect = new Rect(0, 0, 0, 0);
    }

    public void setHigherIsWorse(boolean higherIsWorse) {
        this.higherIsWorse = higherIsWorse;
    }

    /**
     * The value is not clamped, so values outside 0 to 100 place the marker outside the view.
     */
    public void setValue(long value) {
        Log.d(TAG, "setValue " + value);
        this.value = value;

        postInvalidate();
    }

    private void addDummyEditModeData() {
        long[] limits = new long[NUM_LIMITS];
        Random rand = new Random();

        // Limits start at 0 to 9 and each rises by 5 to 24, so they strictly increase and max -
        // min is at least 50, keeping the nextInt bound below positive.
        int min = rand.nextInt(10);
        limits[0] = min;

        for (int i = 1; i < NUM_LIMITS; i++) {
            limits[i] = limits[i - 1] + rand.nextInt(20) + 5;
        }

        long max = limits[limits.length - 1];

        long value = rand.nextInt((int) (max - min)) + min;

        setValue(Aura.getPositionInRange(value, limits));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        float segmentW = width / (float) NUM_SEGMENTS;

        Log.d(TAG, "onDraw segmentW: " + segmentW);

        rect.left = 0;
        // Truncation happens before the multiply: height 101 gives 25 * 3 = 75.
        rect.top = (int) (height / 4f) * 3;
        rect.right = 0;
        rect.bottom = height;

        for (int i = 0; i < NUM_SEGMENTS; i++) {
            segmentPaint.setColor(getResources().getColor(COLOR_IDS[i]));
            // Each segment starts at the previous right edge, so rounding leaves no gaps: width
            // 305 gives segmentW 30.5 and right edges 30, 61, 91.
            rect.left = rect.right;
            rect.right = (int) ((i + 1) * segmentW);
            canvas.drawRect(rect, segmentPaint);
        }

        // Multiplying before dividing keeps precision: value 30 and width 200 give x 60, or 140
        // when higherIsWorse is false.
        long valueX = ((higherIsWorse) ? value : 100 - value) * width / 100;
        canvas.drawLine(valueX, 9, valueX, height, valuePaint);

        canvas.drawCircle(valueX, CIRCLE_RADIUS, CIRCLE_RADIUS, circlePaint);
    }
}

/*
 * Draws a score as a circular gauge. A wide full ring is drawn as the background, then a narrower
 * arc whose sweep matches the score, and a short marker line at the bottom where the arc starts.
 * Setting a score redraws the view.
 */
package co.oblatia.lifestyle.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import co.oblatia.lifestyle.R;

import java.util.Random;

public class ScorePieView extends View {

    private Paint arcPaint, markerPaint, shadowPaint;
    private int score;

    /**
     * Widths and margin are in dp and are multiplied by display density when used.
     */
    private static final float OUTER_LINE_WIDTH = 23;
    private static final float INNER_LINE_WIDTH = 14;
    private static final float MARKER_LINE_WIDTH = 3;
    private static final float MARGIN = 14;
    private int chartColor;

    public ScorePieView(Context context) {
	super(context);
	init();
    }

    public ScorePieView(Context context, AttributeSet attrs) {
	super(context, attrs);

	init();

	// In the layout editor, a random score from 0 to 99 gives a visible preview.
	if (isInEditMode()) {
	    addDummyEditModeData();
	}
    }

    private void addDummyEditModeData() {
	setScore(new Random().nextInt(100));
    }

    /**
     * Not clamped; 100 sweeps a full circle, and larger values overdraw past it.
     */
    public void setScore(int score) {
	this.score = score;
	invalidate();
    }

    private void init() {
	float dpScale = getResources().getDisplayMetrics().density;

	chartColor = getResources().getColor(R.color.chart_score);

	arcPaint = new Paint();
	arcPaint.setAntiAlias(true);
	arcPaint.setDither(true);

	arcPaint.setColor(chartColor);

	arcPaint.setStyle(Paint.Style.STROKE);

	arcPaint.setStrokeWidth(INNER_LINE_WIDTH * dpScale);
	arcPaint.setStrokeCap(Paint.Cap.BUTT);

	// The copy keeps anti-aliasing, stroke style and butt caps from the arc paint; only width and
	// color change.
	shadowPaint = new Paint(arcPaint);
	shadowPaint.setStrokeWidth(OUTER_LINE_WIDTH * dpScale);
	shadowPaint.setColor(getResources().getColor(R.color.score_pie_shadow));

	markerPaint = new Paint(arcPaint);
	markerPaint.setStrokeWidth(MARKER_LINE_WIDTH * dpScale);
	markerPaint.setColor(getResources().getColor(R.color.score_pie_marker));
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
	super.onDraw(canvas);

	// Uses the smaller side so the ring stays circular.
	int maxSize = Math.min(getWidth(), getHeight());

	float dpScale = getResources().getDisplayMetrics().density;
	float offset = MARGIN * dpScale;

	// Inset by the margin; with density 2 the inset is 28 px on each side.
	RectF rect = new RectF(offset, offset, maxSize - offset, maxSize - offset);
	
	canvas.drawArc(rect, 0, 360, false, shadowPaint);

	// Maps 0–100 to degrees, e.g. 25 gives 90 degrees.
	float degrees = score * 360f / 100f;

	// Android measures angles clockwise from 3 o'clock, so 90 starts the arc at the bottom.
	canvas.drawArc(rect, 90, degrees, false, arcPaint);

	// Vertical line at the horizontal centre from the bottom edge up by twice the margin, crossing
	// the ring where the arc begins.
	canvas.drawLine(maxSize / 2, maxSize, maxSize / 2, maxSize - 2 * offset, markerPaint);
    }
}

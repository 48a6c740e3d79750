/*
 * Draws a score as a ring chart in the square at the view's top-left corner. It paints a pale full
 * circle, then a colored arc that starts at the bottom and runs clockwise in proportion to the
 * score, then a short dark line that marks where the arc starts. setScore stores the value and
 * requests a redraw.
 */
package com.oblatia.rp1.view.habitlab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.oblatia.rp1.R;

import java.util.Random;

/**
 * View that represents a pie chart for a score between 0 and 100.
 */
public class ScorePieView extends View {

	/**
	 * These sizes are in density-independent pixels, and init and onDraw multiply them by the
	 * display density.
	 */
	private static final float OUTER_LINE_WIDTH = 23;
	private static final float INNER_LINE_WIDTH = 14;
	private static final float MARKER_LINE_WIDTH = 3;
	private static final float MARGIN = 14;

	private int score;
	private int chartColor;
	private Paint arcPaint;
	private Paint markerPaint;
	private Paint shadowPaint;

	public ScorePieView(Context context) {
		super(context);
		init();
	}

	public ScorePieView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();

		if (isInEditMode()) {
			addDummyEditModeData();
		}
	}

	private void addDummyEditModeData() {
		Random r = new Random();
		// The value is from 0 to 99, so previews never show a full ring.
		int score = r.nextInt(100);
		setScore(score);
	}

	/**
	 * The score is not clamped, and onDraw turns it into a sweep of score times 3.6 degrees.
	 */
	public void setScore(int score) {
		this.score = score;

		// the view has to be redrawn afterwards:
		invalidate();
	}

	private void init() {

		float scale = getResources().getDisplayMetrics().density;
		chartColor = getResources().getColor(R.color.chart_score);
		arcPaint = new Paint();
		arcPaint.setAntiAlias(true);
		arcPaint.setDither(true);
		arcPaint.setColor(chartColor);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(INNER_LINE_WIDTH * scale);
		arcPaint.setStrokeCap(Paint.Cap.BUTT);

		// The copy keeps the anti-aliasing, stroke style and cap, and only the width and color
		// change.
		shadowPaint = new Paint(arcPaint);
		shadowPaint.setStrokeWidth(OUTER_LINE_WIDTH * scale);
		shadowPaint.setColor(0xFFF8F8F8);

		markerPaint = new Paint(arcPaint);
		markerPaint.setStrokeWidth(MARKER_LINE_WIDTH * scale);
		markerPaint.setColor(0xFF202020);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The smaller side keeps the ring round, and it is not centered along the longer side.
		int diameter = Math.min(getWidth(), getHeight());
		float scale = getResources().getDisplayMetrics().density;
		float maxRadiusMargin = MARGIN * scale;
		canvas.drawArc(new RectF(maxRadiusMargin, maxRadiusMargin, diameter
				- (maxRadiusMargin), diameter - (maxRadiusMargin)), 0, 360,
				false, shadowPaint);

		// Android measures angles clockwise from 3 o'clock, so 90 starts at the bottom, and a
		// score of 25 sweeps 90 degrees and ends at the left.
		canvas.drawArc(new RectF(maxRadiusMargin, maxRadiusMargin, diameter
				- (maxRadiusMargin), diameter - (maxRadiusMargin)), 90, 360
				* (float) score / 100, false, arcPaint);

		// the marker:
		canvas.drawLine(diameter / 2, diameter, diameter / 2, (float) diameter
				- (maxRadiusMargin * 2), markerPaint);
	}
}

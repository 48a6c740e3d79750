/*
 * Loads the current score in the background and draws it as a ring bitmap, with a coloured arc
 * whose length is the score as a percentage of the full circle. onCreate creates and registers the
 * loader and onCreateView starts it. Drawing must wait for both a loaded score and
 * onActivityCreated. initPie runs on each of these events and draws only once both have happened,
 * in whichever order they arrive.
 */
package com.oblatia.rp1.view.habitlab;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v4.content.Loader.OnLoadCompleteListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.rp1.R;
import com.oblatia.rp1.analytics.AnalyticsFactory;
import com.oblatia.rp1.core.habitlab.fact.FactManager;
import com.oblatia.rp1.core.habitlab.fact.ScoresFact;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

public class ScoreChartFragment extends Fragment implements OnLoadCompleteListener<ScoresFact> {

	public static final String TAG = "PieChartFragment";

	/**
	 * Size in raw pixels of the square bitmap; the stroke widths and margin below are scaled by
	 * screen density instead.
	 */
	private final int PIE_SIZE = 400;
	private static final float OUTER_LINE_WIDTH = 23;
	private static final float INNER_LINE_WIDTH = 14;
	private static final float MARKER_LINE_WIDTH = 3;
	private static final float MARGIN = 14;

	private int chartColor;
	private View view;

	private int loaderId;
	private ScoresFactLoader loader;
	private static AtomicInteger loaderAutoInc = new AtomicInteger();

	/**
	 * Each start forces a new query to FactManager for the current score.
	 */
	public class ScoresFactLoader extends
			AsyncTaskLoader<ScoresFact> implements Serializable {
		private static final long serialVersionUID = 1L;
		private FactManager fm;

		@Override
		protected void onStartLoading() {
			forceLoad();
		}

		public ScoresFactLoader(Context context, FactManager fm) {
			super(context);
			this.fm = fm;
		}

		@Override
		public ScoresFact loadInBackground() {
			return fm.getOfftimeScore();
		}
	}

	/**
	 * -99 marks that no score has been loaded yet.
	 */
	private int scorePieVal = -99;
	/**
	 * Stays true until onActivityCreated, which keeps initPie from drawing too early.
	 */
	private boolean onCreate = true;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreate = true;
		loader = new ScoresFactLoader(getActivity(), FactManager.getInstance(getActivity()));
		loaderId = loaderAutoInc.getAndIncrement();
		Log.d(TAG, "PieChartFragment loaderId: " + loaderId);
		loader.registerListener(loaderId, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			final Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView id: " + loaderId);
		view = inflater.inflate(R.layout.habitlab_pie_chart_layout, container,
				false);
		loader.startLoading();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		onCreate = false;
		initPie();
	}

	@Override
	public void onLoadComplete(Loader<ScoresFact> loader, ScoresFact data) {
		// Only the current score is used from the result.
		scorePieVal = data.now;
		initPie();
	}

	private void initPie() {
		// Drawing or view errors are reported to analytics rather than thrown.
		if ((scorePieVal != -99) && (onCreate == false)) {
			try {
				final Bitmap bmp = getPie(scorePieVal);
				final ImageView imageView = (ImageView) view
						.findViewById(R.id.pie_chart_image);
				imageView.setImageBitmap(bmp);
				final TextView tw1 = (TextView) view
						.findViewById(R.id.pie_chart_score);
				tw1.setText(Integer.toString(scorePieVal));
				final TextView tw2 = (TextView) view
						.findViewById(R.id.pie_chart_avg_number);
				// Both text views show the same current score.
				tw2.setText(Integer.toString(scorePieVal));
			} catch (Exception e) {
				AnalyticsFactory.getAnalytics().exception("scf113", e);
			}
		}
	}

	/**
	 * The sweep is value*360/100 degrees, starting at 90°, the bottom of the circle in canvas
	 * angles. For example, a value of 25 gives a 90° arc running clockwise from the bottom to the
	 * left side.
	 */
	private Bitmap getPie(final int value) {
		Log.d(TAG, "getPie " + value);
		chartColor = getResources().getColor(R.color.chart_score);
		final Bitmap.Config conf = Bitmap.Config.ARGB_8888;
		final Bitmap bmp = Bitmap.createBitmap(PIE_SIZE, PIE_SIZE, conf);
		Canvas canvas = new Canvas(bmp);
		final float displayScale = getResources().getDisplayMetrics().density;

		// paint for arc
		final Paint arcPaint = new Paint();
		arcPaint.setAntiAlias(true);
		arcPaint.setDither(true);
		arcPaint.setColor(chartColor);
		arcPaint.setStyle(Style.STROKE);
		arcPaint.setStrokeWidth(INNER_LINE_WIDTH * displayScale);
		arcPaint.setStrokeCap(Cap.BUTT);

		// paint rest of circle
		final Paint shadowPaint = new Paint(arcPaint);
		shadowPaint.setStrokeWidth(OUTER_LINE_WIDTH * displayScale);
		shadowPaint.setColor(0xfff8f8f8);

		// paint for marker line
		final Paint markerPaint = new Paint(arcPaint);
		markerPaint.setStrokeWidth(MARKER_LINE_WIDTH * displayScale);
		markerPaint.setColor(0xff202020);

		// Insets the ring's bounds by the margin so the thick outer stroke stays inside the
		// bitmap.
		final float pos = MARGIN * displayScale;
		// draw rest of circle
		canvas.drawArc(new RectF(pos, pos, PIE_SIZE - pos, PIE_SIZE - pos),
				0f, 360f, false, shadowPaint);
		// draw pie
		canvas.drawArc(new RectF(pos, pos, PIE_SIZE - pos, PIE_SIZE - pos),
				90f, value * 360 / 100f, false, arcPaint);
		// draw marker line
		canvas.drawLine(PIE_SIZE / 2, PIE_SIZE, PIE_SIZE / 2, PIE_SIZE - 2
				* pos, markerPaint);
		return bmp;
	}
}

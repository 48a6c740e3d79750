/*
 * Draws a circular score gauge. A loader fetches the off-time score from FactManager in the
 * background. When it completes, a ring bitmap is drawn with an arc proportional to the current
 * score, and the current and average scores are written as text. The loader is created and
 * registered in onCreate, started in every onCreateView, and unregistered in onDestroy.
 */
package com.oblatia.rp1.view.habitlab.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.habitlab.fact.FactManager;
import com.oblatia.rp1.core.habitlab.fact.ScoresFact;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

public class ScoreChartFragment extends Fragment implements Loader.OnLoadCompleteListener<ScoresFact> {

    public final static String TAG = "PieChartFragment";

    /**
     * Shared across instances, so each loader is registered under a distinct id.
     */
    private static AtomicInteger loaderAutoInc = new AtomicInteger();

    private ScoresFactLoader loader;
    private int chartColor;
    private View view;
    private int loaderId;

    /**
     * Bitmap side in raw pixels; it is not scaled by density, unlike the stroke widths and margin
     * below.
     */
    private final int PIE_SIZE = 400;

    /**
     * These sizes are in density-independent units and are multiplied by the display density when
     * drawing.
     */
    private static final float OUTER_LINE_WIDTH = 23;
    private static final float INNER_LINE_WIDTH = 14;
    private static final float MARKER_LINE_WIDTH = 3;
    private static final float MARGIN = 14;

    public class ScoresFactLoader extends AsyncTaskLoader<ScoresFact> implements Serializable {

        private static final long serialVersionUID = 1L;

        private FactManager fm;

        @Override
        protected void onStartLoading () {
            forceLoad();
        }

        public ScoresFactLoader (final Context context, final FactManager fm) {
            super(context);
            this.fm = fm;
        }

        @Override
        public ScoresFact loadInBackground () {
            // Runs on a background thread.
            return fm.getOfftimeScore();
        }

    }

    /**
     * Creates the score loader and registers this fragment as its listener
     */
    @Override
    public void onCreate (final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The loader is made once per fragment and kept across view recreation.
        loader = new ScoresFactLoader(getActivity(), FactManager.getInstance(getActivity()));
        loaderId = loaderAutoInc.getAndIncrement();
        Log.d(TAG, "PieChartFragment loaderId: " + loaderId);
        loader.registerListener(loaderId, this);

    }

    /**
     * View inflation, launches work in background
     */
    @Override
    public View onCreateView (final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView id: " + loaderId);

        view = inflater.inflate(R.layout.habitlab_pie_chart_layout, container, false);

        // Each new view restarts the load so the result fills the view just inflated.
        loader.startLoading();

        return view;

    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        // A load still running when the fragment goes must not reach it.
        loader.unregisterListener(this);
    }

    /**
     * The arc starts at 90 degrees (the bottom of the ring) and sweeps clockwise in proportion to
     * the score. For example, a score of 25 sweeps 25 * 360 / 100 = 90 degrees.
     */
    private Bitmap getPie (final int score) {
        Log.d(TAG, "getPie " + score);
        chartColor = getResources().getColor(R.color.chart_score);

        final Bitmap.Config conf = Bitmap.Config.ARGB_8888;
        final Bitmap bmp = Bitmap.createBitmap(PIE_SIZE, PIE_SIZE, conf);
        final Canvas canvas = new Canvas(bmp);
        final float displayScale = getResources().getDisplayMetrics().density;

        final Paint arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);
        arcPaint.setColor(chartColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(INNER_LINE_WIDTH * displayScale);
        arcPaint.setStrokeCap(Paint.Cap.BUTT);

        final Paint shadowPaint = new Paint(arcPaint);
        shadowPaint.setStrokeWidth(OUTER_LINE_WIDTH * displayScale);
        shadowPaint.setColor(0xfff8f8f8);

        final Paint markerPaint = new Paint(arcPaint);
        markerPaint.setStrokeWidth(MARKER_LINE_WIDTH * displayScale);
        markerPaint.setColor(0xff202020);

        final float margin = MARGIN * displayScale;

        // A full, wider ring is drawn first as the track beneath the score arc.
        canvas.drawArc(new RectF(margin, margin, PIE_SIZE - margin, PIE_SIZE - margin), 0, 360, false, shadowPaint);

        canvas.drawArc(new RectF(margin, margin, PIE_SIZE - margin, PIE_SIZE - margin), 90, score * 360f / 100f, false, arcPaint);

        // A short vertical tick at the horizontal center, running from the bottom edge up by twice
        // the margin, marks where the arc starts.
        canvas.drawLine(PIE_SIZE / 2, PIE_SIZE, PIE_SIZE / 2, PIE_SIZE - (margin * 2), markerPaint);
        return bmp;
    }

    /**
     * Updates the pie and the score texts with the result
     */
    @Override
    public void onLoadComplete (final Loader<ScoresFact> loader, final ScoresFact result) {

        // The pie uses the current score; the two text fields show the current and average values.
        final Bitmap bmp = getPie(result.now);
        ((ImageView) view.findViewById(R.id.pie_chart_image)).setImageBitmap(bmp);
        ((TextView) view.findViewById(R.id.pie_chart_score)).setText(Integer.toString(result.now));
        ((TextView) view.findViewById(R.id.pie_chart_avg_number)).setText(Integer.toString(result.average));

    }

}

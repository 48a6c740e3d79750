/*
 * Hosts the score gauge and a monthly score trend as child fragments. When the child fragment
 * manager already holds both children, they are reused; otherwise new ones are created and added
 * in one transaction. The trend chart gets its own month period, so paging it leaves the shared
 * global period alone.
 */
package com.oblatia.rp1.view.habitlab.charts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.habitlab.QueryPeriodHandler;
import com.oblatia.rp1.core.habitlab.fact.FactManager;

import java.util.Date;

public class ScoreFragment extends Fragment {

    public final static String TAG = "ScoreFragment";
    private ScoreChartFragment scoreChartFragment;
    private PagedLineChartFragment scoreTrendFragment;
    private View view;
    
    @Override
    public void onCreate (final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }

    /**
     * Adds the score chart and score trend fragments and inflates the view
     */
    @Override
    public View onCreateView (final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");

        // After recreation the child fragment manager restores the children. Reusing them avoids
        // adding duplicates, but only when both are found.
        Fragment existingChart = getChildFragmentManager().findFragmentById(R.id.score_chart);
        Fragment existingTrend = getChildFragmentManager().findFragmentById(R.id.score_trend);
        if (existingChart instanceof ScoreChartFragment && existingTrend instanceof PagedLineChartFragment) {
            scoreChartFragment = (ScoreChartFragment) existingChart;
            scoreTrendFragment = (PagedLineChartFragment) existingTrend;
        } else {
        // score chart and monthly score trend
        scoreChartFragment = new ScoreChartFragment();
        // Uses the solo-period builder with a month period for the current date, so the trend has
        // no overlays.
        scoreTrendFragment = PagedLineChartFragment.build(FactManager.PeriodicFact.Score, QueryPeriodHandler.Month(new Date()), getResources()
                .getColor(R.color.chart_score), R.string.habitlab_notenoughdata_score);

        // commit() is asynchronous; the children are attached after this method returns.
        getChildFragmentManager().beginTransaction().add(R.id.score_chart, scoreChartFragment).add(R.id.score_trend, scoreTrendFragment).commit();
        }

        view = inflater.inflate(R.layout.habitlab_score_fragment, container, false);

        return view;

    }
}

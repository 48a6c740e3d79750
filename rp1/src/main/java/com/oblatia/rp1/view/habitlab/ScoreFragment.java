/*
 * Hosts two child fragments: a ring showing the current score, and a line chart of the score trend
 * with its own month period. The children are added only on the first creation of the view,
 * because the child fragment manager keeps or restores them when the view is rebuilt. The trend
 * chart has its own period, so paging it never moves the shared period used by other line charts.
 */
package com.oblatia.rp1.view.habitlab;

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
	public static final String TAG = "ScoreFragment";

	private View view;
	private ScoreChartFragment scoreChartFragment;
	private PagedLineChartFragment scoreTrendFragment;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		// A recreated view finds the charts the child manager kept or restored, so they are added
		// only once.
		if (getChildFragmentManager().findFragmentById(R.id.score_chart) == null) {
			scoreChartFragment = new ScoreChartFragment();
			// A resolved colour value is passed as the chart colour, and the period starts at the
			// month containing now.
			scoreTrendFragment = PagedLineChartFragment.build(FactManager.PeriodicFact.Score, QueryPeriodHandler.Month(new Date()),
					getResources().getColor(R.color.chart_score), R.string.habitlab_notenoughdata_score);
			// The commit runs asynchronously, so the container views inflated below exist by the
			// time the children are attached.
			getChildFragmentManager()
				.beginTransaction()
				.add(R.id.score_chart, scoreChartFragment)
				.add(R.id.score_trend, scoreTrendFragment)
				.commit();
		}
		view = inflater.inflate(R.layout.habitlab_score_fragment, container,
				false);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}

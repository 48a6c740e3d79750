/*
 * Shows one day's score as an animated pie chart, with the seven-day average and the change from
 * the previous day. onCreate restores the FactPeriod and registers a listener on an
 * AsyncTaskLoader, and onCreateView inflates the layout and starts that loader. The loader
 * computes the three numbers off the main thread from the fragment's period. On completion, the
 * listener stores the ScoresFact, marks the data as loaded and calls initPie. initPie then
 * animates the score through setScore and fills in the average, the difference and the info
 * button.
 */
package co.oblatia.lifestyle.fragments.insights.subfragments;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.base.BaseFragment;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.habitlab.FactManager;
import co.oblatia.lifestyle.core.habitlab.fact.FactPeriod;
import co.oblatia.lifestyle.core.habitlab.fact.OfftimeScoreCalculator;
import co.oblatia.lifestyle.core.habitlab.fact.ScoresFact;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.util.FontType;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.views.ScorePieView;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ScoreChartFragment extends BaseFragment {

	private ScoresFactLoader loader;

	public static final String TAG = "ScoreChartFragment";
	private static final String FACT_PERIOD_KEY = "factPeriod";

	private FactPeriod factPeriod;
	private ScoresFact scoresFact;

	private View view;
	private boolean dataLoaded = false;

	private ScorePieView spv; // pie chart custom view

	/**
	 * Identifier for this instance's loader listener, taken from the shared static counter so each
	 * fragment instance gets a distinct value.
	 */
	private int loaderId;
	private static AtomicInteger loaderAutoInc = new AtomicInteger();


	public static ScoreChartFragment build(FactPeriod factPeriod) {
		ScoreChartFragment f = new ScoreChartFragment();

		Bundle args = new Bundle();
		args.putSerializable(FACT_PERIOD_KEY, factPeriod);

		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On a fresh start there is no saved state, so the arguments written by build are read the
		// same way under the same key.
		if (savedInstanceState == null)
			savedInstanceState = getArguments();
		// restore the period from the saved state or the arguments
		if (savedInstanceState != null && savedInstanceState.containsKey(FACT_PERIOD_KEY))
			this.factPeriod = (FactPeriod) savedInstanceState.getSerializable(FACT_PERIOD_KEY);

		// The loader is created in onCreate, before any view exists, but it is only started from
		// onCreateView.
		loader = new ScoresFactLoader(getActivity(), FactManager.getInstance(getActivity()));
		loaderId = loaderAutoInc.getAndIncrement();
		loader.registerListener(loaderId, new Loader.OnLoadCompleteListener<ScoresFact>() {
			@Override
			public void onLoadComplete(Loader<ScoresFact> loader, ScoresFact fact) {
				// The result can arrive after the fragment has been detached; in that case it is
				// dropped so no detached view is touched.
				if (isAdded()) {
					// scoresFact and dataLoaded must be set before initPie, which returns early
					// without dataLoaded and reads scoresFact.day.
					scoresFact = fact;
					TextView pieChartScore = (TextView) view.findViewById(R.id.pie_chart_score);
					pieChartScore.setText(Integer.toString(fact.day));
					dataLoaded = true;
					initPie();
				}
			}
		});
		Log.v(TAG, "PieChartFragment loaderId: " + loaderId);


	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(FACT_PERIOD_KEY, factPeriod);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.v(TAG,"onCreateView id: " + loaderId);

		view = inflater.inflate(R.layout.habitlab_pie_chart_layout, container, false);
		// onStartLoading calls forceLoad, so every view creation runs a new background query.
		loader.startLoading();
		return view;
	}

	/**
	 * Called by the ObjectAnimator in initPie through the "score" property on each animation
	 * frame. It updates both the text and the pie, so spv must already be assigned.
	 */
	public void setScore(int newScore) {
		TextView pieChartScore = (TextView) view.findViewById(R.id.pie_chart_score);
		pieChartScore.setText(Integer.toString(newScore));
		spv.setScore(newScore);
	}

	private void initPie() {
		if (!dataLoaded) {
			return;
		}
		try {
			// spv is looked up before the animator starts, because the first animated setScore
			// call uses it.
			spv = (ScorePieView) view.findViewById(R.id.pie_chart_image);

			TextView pieChartScore = (TextView) view.findViewById(R.id.pie_chart_score);
			FontType.setFont(pieChartScore, FontType.Type.Bold);

			TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();
			// Animates from 0 up to the day score over one second. The animator calls
			// setScore(int) on this fragment, found by the property name "score".
			ObjectAnimator oa = ObjectAnimator.ofInt(this, "score", 0, scoresFact.day);
			oa.setDuration(1000).setInterpolator(interpolator);

			oa.start();


			TextView pieChartAvgNumber = (TextView) view.findViewById(R.id.pie_chart_avg_number);
			pieChartAvgNumber.setText(Integer.toString(scoresFact.average));


			// Example: a day score of 72 and a previous score of 65 show "+7" in green; 60 against
			// 65 shows "-5" in red, with the minus sign coming from the int itself.
			int diff = scoresFact.day - scoresFact.prevDay;
			TextView pieChartDiffPreviousNumber = (TextView) view.findViewById(R.id.pie_chart_diff_previous_number);
			TextView pieChartDiffPreviousText = (TextView) view.findViewById(R.id.pie_chart_diff_previous_text);
			// With no change the number is blanked and its label is hidden rather than showing
			// "+0".
			if (diff == 0) {
				pieChartDiffPreviousNumber.setText("");
				pieChartDiffPreviousText.setVisibility(View.GONE);
			} else if (diff > 0) {
				pieChartDiffPreviousNumber.setText("+" + diff);
				pieChartDiffPreviousNumber.setTextColor(getResources().getColor(R.color.green));
				pieChartDiffPreviousText.setVisibility(View.VISIBLE);
			} else {
				pieChartDiffPreviousNumber.setText("" + diff);
				pieChartDiffPreviousNumber.setTextColor(getResources().getColor(R.color.red));
				pieChartDiffPreviousText.setVisibility(View.VISIBLE);
			}

			View largerInfoClick = view.findViewById(R.id.score_info_button);
			largerInfoClick.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Context ctx = getActivity();
					// The click can come after the fragment is detached, when getActivity returns
					// null; then no dialog is built.
					if (ctx != null) {
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setMessage(R.string.habitlab_score_info_long)
						       .setTitle(R.string.habitlab_score_info_long_title)
						       .setNegativeButton(R.string.general_ok, new DialogInterface.OnClickListener() {
							       public void onClick(DialogInterface dialog, int id) {
								       dialog.dismiss();
							       }
						       });
						AlertDialog dialog = builder.create();
						dialog.show();
					}

				}
			});


		} catch (Exception e) {
			// Any failure while filling the views is reported to analytics under a fixed key
			// instead of being thrown.
			AnalyticsFactory.getAnalytics().exception("scf113", e.getMessage(), e);
		}

	}


	/**
	 * Inner class, so loadInBackground reads the enclosing fragment's factPeriod, which onCreate
	 * must have set.
	 */
	public class ScoresFactLoader extends AsyncTaskLoader<ScoresFact> implements Serializable {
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
			Date date = factPeriod.getMainDate();
			int dayScore = fm.getScore(date);
			// The previous day is the main date minus exactly 24 hours of milliseconds.
			int prevDayScore = fm.getScore(new Date(date.getTime() - DateUtils.DAY_IN_MILLIS));
			int avg = fm.getScoreAverage(new FactPeriod.DaySpanPeriodHandler(7, date));

            // Development builds only: logs each hour's points from
            // OfftimeScoreCalculator.todayPoints for debugging.
            if (GlobalContext.getFlags().IS_DEV_VERSION) {
                Map<Integer, Integer> hourPoints = OfftimeScoreCalculator.todayPoints();
                for (int hour : hourPoints.keySet()) {
                    int value = hourPoints.get(hour);
                    Log.d(TAG, "hour points for " + hour + " : " + value);
                }
            }

			return new ScoresFact(dayScore, avg, prevDayScore);

		}
	}

}

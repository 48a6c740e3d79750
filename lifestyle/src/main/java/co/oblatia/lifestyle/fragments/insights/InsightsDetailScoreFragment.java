/*
 * Score version of the insights detail screen. It uses one fixed title instead of a query spinner
 * and the Score fact for every query type. The chart body depends on the period: a single day
 * shows a ScoreChartFragment, and longer periods show a paged line chart in the score color.
 */
package co.oblatia.lifestyle.fragments.insights;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.habitlab.FactManager;
import co.oblatia.lifestyle.core.habitlab.fact.FactPeriod;
import co.oblatia.lifestyle.core.habitlab.fact.PeriodicFact;
import co.oblatia.lifestyle.fragments.insights.subfragments.PagedLineChartFragment;
import co.oblatia.lifestyle.fragments.insights.subfragments.ScoreChartFragment;

/**
 * InsightsDetailFragment that represents Score analytics.
 */
public class InsightsDetailScoreFragment extends InsightsDetailFragment {
    public static final String TAG = "InsightsDetailScoreFrag";

    /**
     * Packs both values into the arguments, which the base class reads in onCreateView. Null
     * values fall back to its defaults there.
     */
    public static InsightsDetailFragment newInstance(FactPeriod factPeriod, QueryType queryType) {
        final InsightsDetailFragment frag = new InsightsDetailScoreFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_FACT_PERIOD, factPeriod);
        args.putSerializable(EXTRA_QUERY_TYPE, queryType);
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_insights_detail_score;
    }

    @Override
    protected int getSwappableViewId() {
        return R.id.fragment_insights_detail_score_body;
    }

    @Override
    protected int getColorResId() {
        return R.color.chart_score;
    }

    @Override
    protected boolean hasMultipleViews() {
        return false;
    }

    @Override
    protected int getDataDescriptionId(FactPeriod factPeriod, QueryType queryType) {
        // Day periods get the score title; week and month periods get the trend title.
        return factPeriod instanceof FactPeriod.DayPeriodHandler ? R.string.habitlab_score_title : R.string.habitlab_score_trend_title;
    }

    @Override
    protected String[] getDescriptions(FactPeriod period) {
        return new String[] { getString(period instanceof FactPeriod.DayPeriodHandler ? R.string.habitlab_score_title : R.string.habitlab_score_trend_title) };
    }

    @Override
    protected PeriodicFact<?> getFact(QueryType qt) {
        FactManager fm = FactManager.getInstance(getActivity());
        return fm.Score;
    }

    @Override
    public String getScreenTag() {
        return TAG;
    }

    @Override
    protected Fragment getFragment(FactPeriod period, QueryType query) {
        // Uses the factPeriod field rather than period. updateContents assigns that field just
        // before calling here, so the two match on that path.
        return (period instanceof FactPeriod.DayPeriodHandler)
                ? ScoreChartFragment.build(factPeriod)
                : PagedLineChartFragment.build(getResources().getColor(R.color.chart_score), true);
    }
}

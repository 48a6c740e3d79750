/*
 * Configures the shared detail screen for highlight facts with a single view. Whatever the query
 * type, it always uses one title and the HighLights fact. Its body is a FactsFragment built from
 * the inherited factPeriod field, which then lists the facts.
 */
package co.oblatia.lifestyle.fragments.insights;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.habitlab.FactManager;
import co.oblatia.lifestyle.core.habitlab.fact.FactPeriod;
import co.oblatia.lifestyle.core.habitlab.fact.PeriodicFact;

public class InsightsDetailFactsFragment extends InsightsDetailFragment {

    public static final String TAG = "InsightsDetailFactsFrag";

    /**
     * Stores period and query type under the same argument keys as the other detail factories.
     */
    public static InsightsDetailFragment newInstance(FactPeriod factPeriod,
                                                     QueryType queryType) {
        InsightsDetailFragment f = new InsightsDetailFactsFragment();
        Bundle args = new Bundle();
        args.putSerializable("co.oblatia.lifestyle.InsightsDetailFragment.FactPeriod", factPeriod);
        args.putSerializable("co.oblatia.lifestyle.InsightsDetailFragment.QueryType", queryType);
        f.setArguments(args);
        return f;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_insights_detail_facts;
    }

    @Override
    protected int getSwappableViewId() {
        return R.id.fragment_insights_detail_facts_body;
    }

    @Override
    protected int getColorResId() {
        return R.color.chart_facts;
    }

    @Override
    protected boolean hasMultipleViews() {
        // False: this screen offers one view, matching the single entry in getDescriptions.
        return false;
    }

    @Override
    protected int getDataDescriptionId(FactPeriod period, QueryType type) {
        // One title for every period and type.
        return R.string.habitlab_facts_title;
    }

    @Override
    protected String[] getDescriptions(FactPeriod period) {
        return new String[] { getString(R.string.habitlab_facts_title) };
    }

    @Override
    protected PeriodicFact<?> getFact(QueryType type) {
        FactManager fm = FactManager.getInstance(getActivity());
        // HighLights is returned for every query type.
        return fm.HighLights;
    }

    @Override
    public String getScreenTag() {
        return TAG;
    }

    @Override
    protected Fragment getFragment(FactPeriod period, QueryType type) {
        // The inherited factPeriod field, not the period argument, is passed to
        // FactsFragment.build.
        return FactsFragment.build(factPeriod);
    }
}

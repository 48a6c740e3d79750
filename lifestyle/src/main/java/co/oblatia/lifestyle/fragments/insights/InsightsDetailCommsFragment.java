/*
 * Configures the shared detail screen for communications. It provides the layout, body id and
 * colour, plus two titles ordered time then count. Count queries pick the top-communications count
 * fact and any other type picks the time fact. The chart is a BarChartFragment using the contact
 * converter, with no filtering and true as its last argument.
 */
package co.oblatia.lifestyle.fragments.insights;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.habitlab.FactManager;
import co.oblatia.lifestyle.core.habitlab.fact.FactPeriod;
import co.oblatia.lifestyle.core.habitlab.fact.PeriodicFact;
import co.oblatia.lifestyle.fragments.insights.subfragments.BarChartFragment;

public class InsightsDetailCommsFragment extends InsightsDetailFragment {

    public static final String TAG = "InsightsDetailCommsFrag";

    /**
     * Same argument keys as the other detail factories, holding the period and query type as
     * Serializables.
     */
    public static InsightsDetailFragment newInstance(FactPeriod factPeriod,
                                                     QueryType queryType) {
        InsightsDetailFragment f = new InsightsDetailCommsFragment();
        Bundle args = new Bundle();
        args.putSerializable("co.oblatia.lifestyle.InsightsDetailFragment.FactPeriod", factPeriod);
        args.putSerializable("co.oblatia.lifestyle.InsightsDetailFragment.QueryType", queryType);
        f.setArguments(args);
        return f;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_insights_detail_comms;
    }

    @Override
    protected int getSwappableViewId() {
        return R.id.fragment_insights_detail_comms_body;
    }

    @Override
    protected int getColorResId() {
        return R.color.chart_communications;
    }

    @Override
    protected boolean hasMultipleViews() {
        return true;
    }

    @Override
    protected int getDataDescriptionId(FactPeriod period, QueryType type) {
        // Time selects the contacts time title; any other type selects the count title.
        return (type == QueryType.Time)
                ? R.string.habitlab_contacts_time_title : R.string.habitlab_contacts_count_title;
    }

    @Override
    protected String[] getDescriptions(FactPeriod period) {
        // Titles are in time then count order, two entries for the two views.
        return new String[] {
                getString(R.string.habitlab_contacts_time_title),
                getString(R.string.habitlab_contacts_count_title)
        };
    }

    @Override
    protected PeriodicFact<?> getFact(QueryType type) {
        FactManager fm = FactManager.getInstance(getActivity());
        // Count selects TopCommunicationsCount; every other type falls to TopCommunicationsTime.
        return (type == QueryType.Count) ? fm.TopCommunicationsCount : fm.TopCommunicationsTime;
    }

    @Override
    public String getScreenTag() {
        return TAG;
    }

    @Override
    protected Fragment getFragment(FactPeriod period, QueryType type) {
        // Unlike the apps screen, no filtering object is passed, so this chart has no filter
        // listener wired to this fragment.
        return BarChartFragment.build(
                BarChartFragment.contactConverter,
                getColor(),
                null,
                true
        );
    }
}

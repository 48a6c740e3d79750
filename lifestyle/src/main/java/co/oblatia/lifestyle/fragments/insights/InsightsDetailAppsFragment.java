/*
 * Configures the shared detail screen for app usage. It provides the layout, swappable body id and
 * chart colour, plus two titles ordered time then count, for its two views. For a query type it
 * selects the matching top-apps fact and description. Its chart is a BarChartFragment with the app
 * converter and an AppFiltering whose change listener is this fragment.
 */
package co.oblatia.lifestyle.fragments.insights;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.app.AppFiltering;
import co.oblatia.lifestyle.core.habitlab.FactManager;
import co.oblatia.lifestyle.core.habitlab.fact.FactPeriod;
import co.oblatia.lifestyle.core.habitlab.fact.PeriodicFact;
import co.oblatia.lifestyle.fragments.insights.subfragments.BarChartFragment;

public class InsightsDetailAppsFragment extends InsightsDetailFragment {

    public static final String TAG = "InsightsDetailAppsFrag";

    /**
     * Packs the period and query type into arguments under fully qualified keys, the same keys
     * every sibling factory here uses.
     */
    public static InsightsDetailFragment newInstance(FactPeriod factPeriod,
                                                     QueryType queryType) {
        InsightsDetailFragment f = new InsightsDetailAppsFragment();
        Bundle args = new Bundle();
        args.putSerializable("co.oblatia.lifestyle.InsightsDetailFragment.FactPeriod", factPeriod);
        args.putSerializable("co.oblatia.lifestyle.InsightsDetailFragment.QueryType", queryType);
        f.setArguments(args);
        return f;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_insights_detail_apps;
    }

    @Override
    protected int getSwappableViewId() {
        return R.id.fragment_insights_detail_apps_body;
    }

    @Override
    protected int getColorResId() {
        return R.color.chart_apps;
    }

    @Override
    protected boolean hasMultipleViews() {
        return true;
    }

    @Override
    protected int getDataDescriptionId(FactPeriod period, QueryType type) {
        // Time maps to the time title; every other type, including Count, maps to the count title.
        return (type == QueryType.Time)
                ? R.string.habitlab_apps_time_title : R.string.habitlab_apps_count_title;
    }

    @Override
    protected String[] getDescriptions(FactPeriod period) {
        // Two entries, time first and count second, matching hasMultipleViews returning true.
        return new String[] {
                getString(R.string.habitlab_apps_time_title),
                getString(R.string.habitlab_apps_count_title)
        };
    }

    @Override
    protected PeriodicFact<?> getFact(QueryType type) {
        FactManager fm = FactManager.getInstance(getActivity());
        // Count selects TopAppsCount; any other type selects TopAppsTime.
        return (type == QueryType.Count) ? fm.TopAppsCount : fm.TopAppsTime;
    }

    @Override
    public String getScreenTag() {
        return TAG;
    }

    @Override
    protected Fragment getFragment(FactPeriod period, QueryType type) {
        // The same bar chart is built for either period and type; only the fact chosen in getFact
        // differs. A new AppFiltering reports filter changes back to this fragment.
        return BarChartFragment.build(
                BarChartFragment.appConverter,
                getColor(),
                new AppFiltering().setOnFilterChangedListener(this),
                false
        );
    }
}

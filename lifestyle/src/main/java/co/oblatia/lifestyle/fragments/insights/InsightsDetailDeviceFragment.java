/*
 * Configures the shared detail screen for device usage. It provides its own layout, body id and
 * colour, and two titles ordered usage then access. Count queries use the unlock fact and any
 * other type uses the usage fact. The chart is a PagedLineChartFragment whose flag is true only
 * for time queries. onCreateView and onResume only pass through to the base class.
 */
package co.oblatia.lifestyle.fragments.insights;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.habitlab.FactManager;
import co.oblatia.lifestyle.core.habitlab.fact.FactPeriod;
import co.oblatia.lifestyle.core.habitlab.fact.PeriodicFact;
import co.oblatia.lifestyle.fragments.insights.subfragments.PagedLineChartFragment;

public class InsightsDetailDeviceFragment extends InsightsDetailFragment {

    public static final String TAG = "InsightsDetailDeviceFrag";

    /**
     * Stores period and query type under the same keys as the other detail factories.
     */
    public static InsightsDetailFragment newInstance(FactPeriod factPeriod,
                                                     QueryType queryType) {
        InsightsDetailFragment f = new InsightsDetailDeviceFragment();
        Bundle args = new Bundle();
        args.putSerializable("co.oblatia.lifestyle.InsightsDetailFragment.FactPeriod", factPeriod);
        args.putSerializable("co.oblatia.lifestyle.InsightsDetailFragment.QueryType", queryType);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the base class view unchanged.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_insights_detail_device;
    }

    @Override
    protected int getSwappableViewId() {
        return R.id.fragment_insights_detail_device_body;
    }

    @Override
    protected int getColorResId() {
        return R.color.chart_device;
    }

    @Override
    protected boolean hasMultipleViews() {
        return true;
    }

    @Override
    protected int getDataDescriptionId(FactPeriod period, QueryType type) {
        // Time maps to the usage title; every other type maps to the access title.
        return (type == QueryType.Time)
                ? R.string.habitlab_device_usage_title : R.string.habitlab_device_access_title;
    }

    @Override
    protected String[] getDescriptions(FactPeriod period) {
        // Usage title first, access title second, giving the two views.
        return new String[] {
                getString(R.string.habitlab_device_usage_title),
                getString(R.string.habitlab_device_access_title)
        };
    }

    @Override
    protected PeriodicFact<?> getFact(QueryType type) {
        FactManager fm = FactManager.getInstance(getActivity());
        // Count maps to DeviceUnlocks; any other type maps to DeviceUsage.
        return (type == QueryType.Count) ? fm.DeviceUnlocks : fm.DeviceUsage;
    }

    @Override
    public String getScreenTag() {
        return TAG;
    }

    @Override
    protected Fragment getFragment(FactPeriod period, QueryType type) {
        // The boolean is true for Time and false for Count, so the one chart class serves both
        // query types.
        return PagedLineChartFragment.build(getColor(), type == QueryType.Time);
    }
}

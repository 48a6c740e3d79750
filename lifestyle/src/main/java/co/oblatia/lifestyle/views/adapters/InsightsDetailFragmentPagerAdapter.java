/*
 * Supplies the five tabs of an insights detail pager: score, device, apps, comms and facts. Each
 * tab's fragment is built with the fact period and query type given at construction. getItem and
 * getPageTitle use the same position order, so each title sits over its own fragment.
 */
package co.oblatia.lifestyle.views.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.base.BaseActivity;
import co.oblatia.lifestyle.core.habitlab.fact.FactPeriod;
import co.oblatia.lifestyle.fragments.insights.InsightsDetailAppsFragment;
import co.oblatia.lifestyle.fragments.insights.InsightsDetailCommsFragment;
import co.oblatia.lifestyle.fragments.insights.InsightsDetailDeviceFragment;
import co.oblatia.lifestyle.fragments.insights.InsightsDetailFactsFragment;
import co.oblatia.lifestyle.fragments.insights.InsightsDetailFragment;
import co.oblatia.lifestyle.fragments.insights.InsightsDetailScoreFragment;

public class InsightsDetailFragmentPagerAdapter extends FragmentPagerAdapter {
  InsightsDetailFragment.QueryType queryType;
  FactPeriod factPeriod;
  BaseActivity ctx;

  public InsightsDetailFragmentPagerAdapter(BaseActivity ctx, InsightsDetailFragment.QueryType queryType, FactPeriod period) {
    // The activity's support fragment manager holds the pages, and FragmentPagerAdapter uses it to
    // keep pages it has already created.
    super(ctx.getSupportFragmentManager());
    this.ctx = ctx;
    this.queryType = queryType;
    this.factPeriod = period;
  }

  @Override
  public int getCount() { return 5; }

  @Override
  public Fragment getItem(int position) {
    InsightsDetailFragment f = null;
    // FragmentPagerAdapter calls getItem only for a position whose fragment is not yet in the
    // manager, so each tab's fragment is made once.
    switch(position) {
      case 0: f = InsightsDetailScoreFragment.newInstance(factPeriod, queryType); break;
      case 1: f = InsightsDetailDeviceFragment.newInstance(factPeriod, queryType); break;
      case 2: f = InsightsDetailAppsFragment.newInstance(factPeriod, queryType); break;
      case 3: f = InsightsDetailCommsFragment.newInstance(factPeriod, queryType); break;
      case 4: f = InsightsDetailFactsFragment.newInstance(factPeriod, queryType); break;
    }
    return f;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    String title = null;
    // Titles are read from string resources, so they follow the app's current locale.
    switch(position) {
      case 0: title = ctx.getResources().getString(R.string.activity_insights_tabs_score); break;
      case 1: title = ctx.getResources().getString(R.string.activity_insights_tabs_device); break;
      case 2: title = ctx.getResources().getString(R.string.activity_insights_tabs_apps); break;
      case 3: title = ctx.getResources().getString(R.string.activity_insights_tabs_comms); break;
      case 4: title = ctx.getResources().getString(R.string.activity_insights_tabs_facts); break;
    }
    return title;
  }
}

/*
 * Compares the user's app usage time, unlock count and offtime for one period against reference
 * limit arrays. Each category is shown as a position on a chart with a sentence naming its bucket.
 * The period starts one step before today's day period and moves with the prev and next buttons,
 * bounded by the oldest stored fact and that starting date. Each reload draws at once with the
 * user's own values against cached or built-in limits. When the comparison check is stale or an
 * earlier fetch is outstanding, an AsyncTask then loads the period's limits from Aura, caches them
 * in AppPrefs and redraws.
 */
package co.oblatia.lifestyle.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.base.BaseActivity;
import co.oblatia.lifestyle.core.comparison.Aura;
import co.oblatia.lifestyle.core.habitlab.DataPointFormatter;
import co.oblatia.lifestyle.core.habitlab.FactManager;
import co.oblatia.lifestyle.core.habitlab.fact.ComparisonFact;
import co.oblatia.lifestyle.core.habitlab.fact.FactPeriod;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.other.share.SimpleShare;
import co.oblatia.lifestyle.core.settings.AppPrefs;
import co.oblatia.lifestyle.core.settings.GlobalSettingsPrefs;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.TimeCheck;
import co.oblatia.lifestyle.views.ComparisonChartView;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class ComparisonActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "Comparisons";

    /**
     * AppPrefs keys for the three limit arrays from the last complete fetch, read back as the
     * offline fallback in reload.
     */
    private static final String OFFLINE_USAGE_ARRAY = "ComparisonActivity.OfflineUsageArray";
    private static final String OFFLINE_UNLOCKS_ARRAY = "ComparisonActivity.OfflineUnlocksArray";
    private static final String OFFLINE_OFFTIME_ARRAY = "ComparisonActivity.OfflineOfftimeArray";

    private GlobalSettingsPrefs gPrefs;
    private FactManager factManager;

    /**
     * The period on screen; lastDate, fixed in onCreate, caps forward moves and firstDate, re-read
     * on each load, caps backward moves.
     */
    private FactPeriod factPeriod;
    private Date lastDate;
    private Date firstDate;

    /**
     * Non-null while a fetch is pending or after one was cancelled; reload takes that as a reason
     * to fetch again.
     */
    AsyncTask<Void, Void, List<ComparisonFact>> asyncTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate");

        setContentView(R.layout.activity_comparison);
        setToolbar(R.id.toolbar, R.string.activity_comparison_title);

        factManager = FactManager.getInstance(this);
        gPrefs = GlobalSettingsPrefs.getInstance();

        // Starts one step before the current day period, and lastDate is taken from this start, so
        // navigation never moves forward past it.
        factPeriod = FactPeriod.Day(new Date()).prev();
        lastDate = factPeriod.getMainDate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_comparison, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_action_share:
                SimpleShare.shareScreen(this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * If the comparison preference is off, it is switched on and the method calls itself, so the
     * next pass takes the reload branch once the preference reads true.
     */
    private void updateView() {
        boolean active = gPrefs.isComparisonEnabled();
        Log.d(TAG, "updateView, enabled: " + active);

        findViewById(R.id.compare_inactive).setVisibility(active ? View.GONE : View.VISIBLE);
        findViewById(R.id.compare_active).setVisibility(active ? View.VISIBLE : View.GONE);

        if (active) {
            reload();
        } else {
            gPrefs.setComparisonEnabled(true);
            updateView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.d(TAG, "onResume");
        AnalyticsFactory.getAnalytics().enterScreen(TAG);

        // Each chart container holds a view with id chart, so the lookup goes through the offtime
        // container; for offtime a higher value is the better result.
        ComparisonChartView chartView = (ComparisonChartView) findViewById(ChartType.Offtime.layoutResId).findViewById(R.id.chart);
        chartView.setHigherIsWorse(false);

        findViewById(R.id.fragment_insights_detail_period_next).setOnClickListener(this);
        findViewById(R.id.fragment_insights_detail_period_prev).setOnClickListener(this);

        updateView();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // A cancelled AsyncTask does not run onPostExecute, so the reference stays set and the
        // next reload fetches again whatever the staleness check says.
        if (asyncTask != null)
            asyncTask.cancel(true);
    }

    private void reload() {

        AppPrefs prefs = new AppPrefs();

        // show default facts if none were retrieved so far...
        final Aura.PeriodStats fakeStats;
        // Each fallback array holds eleven values, the limits the user's value is placed against
        // until a fetch has cached real ones.
        long[] longArray = prefs.getLongArray(OFFLINE_USAGE_ARRAY, null);
        if (longArray == null)
            longArray = new long[] {
                    985,3434,5772,7893,10038,12309,
                    15121,18815,23890,32018,67472,
            };

        long[] unlocksArray = prefs.getLongArray(OFFLINE_UNLOCKS_ARRAY, null);
        if (unlocksArray == null)
            unlocksArray = new long[] {
                    3,11,16,23,29,35,
                    44,54,67,87,224,
            };

        long[] offtimeArray = prefs.getLongArray(OFFLINE_OFFTIME_ARRAY, null);
        if (offtimeArray == null)
            offtimeArray = new long[] {
                    0,0,0,36,138,556,
                    1003,1343,1872,3573,26906,
            };

        fakeStats = new Aura.PeriodStats(longArray, unlocksArray, offtimeArray);

        List<ComparisonFact> retrieved = new LinkedList<>();


        // Fact ids must match ChartType ids, or setData skips the fact.
        retrieved.add(new ComparisonFact("usage", factManager.getTotalAppsUse(factPeriod), fakeStats.usage));
        retrieved.add(new ComparisonFact("unlocks", factManager.getUnlocksInPeriod(factPeriod), fakeStats.unlocks));
        retrieved.add(new ComparisonFact("offtime", factManager.getTotalOfftimeTaken(factPeriod), fakeStats.offtime));

        // Read here too, so the prev button state is correct for this immediate draw.
        firstDate = factManager.getOldestFactDate();

        setData(retrieved);

        // Fetches new limits at most once per 7 days, or again for the current period when an
        // earlier fetch did not complete. The check is marked fresh before fetching, so a failed or
        // empty fetch is not retried until it is stale again.
        boolean doCpmparisonUpdate = asyncTask != null || TimeCheck.isStale(TimeCheck.Checkable.Comparisons, 7, TimeCheck.Period.DAYS);
        if (doCpmparisonUpdate) {
            TimeCheck.markAsFresh(TimeCheck.Checkable.Comparisons);

            // A still-running fetch is cancelled. Because a pending task makes the check above
            // true, moving the period during a fetch drops the old result and fetches the new
            // period.
            if (asyncTask != null) {
                asyncTask.cancel(true);
            }

            asyncTask = new AsyncTask<Void, Void, List<ComparisonFact>>() {
                @Override
                protected void onPreExecute() {
                }

                @Override
                protected List<ComparisonFact> doInBackground(Void... params) {
                    return loadData(factPeriod);
                }

                @Override
                protected void onPostExecute(List<ComparisonFact> facts) {
                    // Cleared first, so once a fetch has delivered, the next reload fetches again
                    // only when the check is stale.
                    asyncTask = null;
                    //if it was cancelled or if the activity is finishing, don't do anything.
                    if (isCancelled() || isFinishing()) {
                        Log.w(TAG, "onPostExecute returned cancelled or on app finish");
                        return;
                    }

                    try {
                        // loadData returns either nothing or all three facts in the order usage,
                        // unlocks, offtime, matching these keys. An empty result caches nothing,
                        // and setData then only refreshes the period label and buttons.
                        if (facts.size() == 3) {
                            prefs.setLongArray(OFFLINE_USAGE_ARRAY, facts.get(0).limits);
                            prefs.setLongArray(OFFLINE_UNLOCKS_ARRAY, facts.get(1).limits);
                            prefs.setLongArray(OFFLINE_OFFTIME_ARRAY, facts.get(2).limits);
                        }
                    } catch (Exception ex) {
                        AnalyticsFactory.getAnalytics().exception("cache-aura", "save retrieved comparison arrays", ex);
                    }

                    setData(facts);
                }
            };

            asyncTask.execute();
        }
    }

    /**
     * Runs on the AsyncTask worker thread and returns an empty list when Aura has no stats for the
     * period's main date.
     */
    private List<ComparisonFact> loadData(FactPeriod factPeriod) {
        Log.d(TAG, "loadData");

        List<ComparisonFact> ret = new ArrayList<>();

        firstDate = factManager.getOldestFactDate();

        Aura.PeriodStats stats = Aura.getInstance().getStats(factPeriod.getMainDate());

        if (stats != null) {
            Log.d(TAG, "data for period " + factPeriod);

            ret.add(new ComparisonFact("usage", factManager.getTotalAppsUse(factPeriod), stats.usage));
            ret.add(new ComparisonFact("unlocks", factManager.getUnlocksInPeriod(factPeriod), stats.unlocks));
            ret.add(new ComparisonFact("offtime", factManager.getTotalOfftimeTaken(factPeriod), stats.offtime));
        }

        return ret;
    }

    /**
     * For each fact with a known chart type, places the value in its limits with
     * Aura.getPositionInRange and fills the value text, description and chart. The period label
     * and button states are updated even for an empty list.
     */
    private void setData(List<ComparisonFact> facts) {
        Log.d(TAG, "setData");

        for (ComparisonFact fact : facts) {
            Log.d(TAG, "fact: " + fact);

            ChartType ct = ChartType.get(fact.id);

            if (ct != null) {
                // buildChartDescription buckets this position at 10, 50 and 90.
                long posValue = Aura.getPositionInRange(fact.value, fact.limits);

                Log.d(TAG, "setFacts for chart type " + ct);

                LinearLayout ll = (LinearLayout) findViewById(ct.layoutResId);

                ((TextView) ll.findViewById(R.id.value)).setText(ct.formatter.format(fact.value));
                ((TextView) ll.findViewById(R.id.description)).setText(buildChartDescription(ct, posValue));

                ((ComparisonChartView) ll.findViewById(R.id.chart)).setValue(posValue);
            }
        }

        TextView desc = (TextView) findViewById(R.id.fragment_insights_detail_period_description);

        desc.setText(factPeriod.getDescription());

        findViewById(R.id.fragment_insights_detail_period_next).setEnabled(canGoNext());
        findViewById(R.id.fragment_insights_detail_period_prev).setEnabled(canGoPrev());
    }

    /**
     * Up to 10 selects the bottom-10 text, 11–49 the bottom-half text, 50–89 the top-half text,
     * and 90 or more the top-10 text.
     */
    private CharSequence buildChartDescription(ChartType ct, long posValue) {
        Log.d(TAG, "buildChartDescription " + ct + ", " + posValue);

        int resId;
        if (posValue <= 10) {
            resId = R.string.compare_bottom_10_text;
        } else if (posValue < 50) {
            resId = R.string.compare_bottom_half_text;
        } else if (posValue < 90) {
            resId = R.string.compare_top_half_text;
        } else {
            resId = R.string.compare_top_10_text;
        }

        Log.d(TAG, "resId for " + posValue + ": " + getString(resId));


        String categoryName = getString(ct.stringResId);
        Log.d(TAG, "categoryName: " + categoryName);

        // The cast applies to the chosen branch before the multiplication by ten. Examples: 23
        // gives (10 − ceil 2.3) × 10 = 70, 76 gives floor 7.6 × 10 = 70, 50 gives 50, and 0 gives
        // 100.
        int secondValue = (int) (posValue <= 50 ? (10 - Math.ceil(posValue / 10.0)) : Math.floor(posValue / 10.0)) * 10;
        Log.d(TAG, "secondValue: " + secondValue);

        // The string resource is formatted with the category label and this rounded figure.
        String desc = getString(resId, categoryName, String.valueOf(secondValue));

        return desc;
    }

    /**
     * Maps a fact id to its chart container, category label and value formatter; usage and offtime
     * are formatted as time, unlocks as a count.
     */
    private enum ChartType {
        Usage("usage", R.id.compare_usage, R.string.compare_usage, DataPointFormatter.TimeFormatter),
        Sessions("unlocks", R.id.compare_unlocks, R.string.compare_unlocks, DataPointFormatter.CountFormatter),
        Offtime("offtime", R.id.compare_offtime, R.string.compare_offtime, DataPointFormatter.TimeFormatter);

        private final String id;
        private final int layoutResId;
        private final int stringResId;
        private final DataPointFormatter formatter;

        ChartType(String id, int layoutResId, int stringResId, DataPointFormatter formatter) {
            this.id = id;
            this.layoutResId = layoutResId;
            this.stringResId = stringResId;
            this.formatter = formatter;
        }

        /**
         * Linear lookup that returns null for an unknown id.
         */
        private static ChartType get(String id) {
            for (ChartType ct : ChartType.values()) {
                if (ct.id.equals(id))
                    return ct;
            }

            return null;
        }
    }

    /**
     * Strictly after, so a period starting exactly at the oldest fact date cannot go further back.
     */
    private boolean canGoPrev() {
        return factPeriod.getStartDate().after(firstDate);
    }

    /**
     * Strictly before lastDate, which is fixed in onCreate from the starting period.
     */
    private boolean canGoNext() {
        return factPeriod.getEndDate().before(lastDate);
    }

    /**
     * setData also disables the buttons, but the bounds are checked again here, and the period
     * changes and reload runs only when the move is allowed.
     */
    @Override
    public void onClick(View v) {
        Log.d(TAG, "onClick");

        Log.d(TAG, "canGoNext: " + canGoNext());
        Log.d(TAG, "canGoPrev: " + canGoPrev());

        switch (v.getId()) {
            case R.id.fragment_insights_detail_period_prev:
                if (canGoPrev()) {
                    factPeriod = factPeriod.prev();
                    reload();
                }
                break;

            case R.id.fragment_insights_detail_period_next:
                if (canGoNext()) {
                    factPeriod = factPeriod.next();
                    reload();
                }
                break;
        }
    }

}//ComparisonActivity

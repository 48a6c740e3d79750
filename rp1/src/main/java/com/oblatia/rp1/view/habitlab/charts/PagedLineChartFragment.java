/*
 * Shows one line chart of a periodic fact over a window of time and lets the user page the window
 * back and forward. The window is either this fragment's own local period or a static global
 * period shared by every instance that has no local one. The query type is static as well, so it
 * is shared by all instances. A builder packs the settings into arguments and onCreate reads them.
 * onCreateView inflates the view and calls setQueryType, which starts a DataLoader that queries
 * the fact for the current period in the background. onLoadComplete turns the result into values
 * and an average, fills the chart, places the average label and refreshes the subtitle.
 */
package com.oblatia.rp1.view.habitlab.charts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.habitlab.QueryPeriodHandler;
import com.oblatia.rp1.core.habitlab.fact.FactManager;
import com.oblatia.rp1.core.habitlab.fact.KeyValueFact;
import com.oblatia.rp1.view.habitlab.HabitlabDetailsFragment;
import com.oblatia.rp1.view.main.MainActivity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Single view with a line chart and button to page it.
 * 
 */
public class PagedLineChartFragment extends Fragment implements Loader.OnLoadCompleteListener<List<KeyValueFact<Date, Long>>>, View.OnClickListener {

    public final static String TAG = "PagedLineChartFragment";
    /**
     * Shared by every instance that has no local period, so paging one such chart moves the window
     * for all of them. It is created lazily in onCreate as a day period for the current date.
     */
    private static QueryPeriodHandler globalPeriod;

    /**
     * Process-wide counter, so each loader started by any instance gets a distinct id.
     */
    private static AtomicInteger loaderAutoInc = new AtomicInteger();

    /**
     * Pattern for the Monday axis labels, in SimpleDateFormat syntax with day and month unpadded.
     */
    private String axisDateFormat = "d/M";
    private LineChartView chart;
    private DataLoader loader;
    private View view;

    // what am I querying for? DEFAULT for detailed info about a period, or Time
    public static HabitlabDetailsFragment.QueryType queryType = HabitlabDetailsFragment.QueryType.DEFAULT;
    /**
     * The field starts false, but onCreate reads the argument with a default of true. Charts from
     * the global-period builder therefore show overlays unless the data is insufficient.
     */
    private boolean showOverlays = false;

    private TextView titleView, subtitleView;

    // //// constructor arguments //////

    private FactManager.PeriodicFact fact; // Loading logic //

    /**
     * Zero means no color was given; onCreateView applies the color only when it is non-zero.
     */
    private int chartColor = 0; // default color

    /**
     * Null for charts from the solo-period builder; onLoadComplete then leaves the chart's
     * formatter unchanged.
     */
    private DataPointFormatter formatter;

    private int notEnoughDataTextRes; // wording for chart when there's not enough data
    private QueryPeriodHandler localPeriod; // local period, uses the global one if NULL
    /**
     * Kept so a title set before the view exists, or before the view is recreated, is applied in
     * onCreateView; zero means no title.
     */
    private int mainTitleRes; // resId for title

    /**
     * Builds a chart that follows the global period
     * @param type querytype (detailed or time)
     * @param fact for loading purposes
     * @param formatter number foremather
     * @param chartColor color
     * @param notEnoughDataRes text for "not enough data"
     * @return fragment
     */
    public static PagedLineChartFragment build (final HabitlabDetailsFragment.QueryType type, final FactManager.PeriodicFact fact, final DataPointFormatter formatter, 
            final int chartColor, final int notEnoughDataRes) {
        // The keys written here must match those read in onCreate.
        final Bundle b = new Bundle();

        b.putInt("chartColor", chartColor);
        b.putInt("notEnoughDataTextRes", notEnoughDataRes);
        b.putSerializable("queryType", type);
        b.putSerializable("fact", fact);
        b.putSerializable("dataPointFormatter", formatter);

        final PagedLineChartFragment res = new PagedLineChartFragment();
        res.setArguments(b);
        return res;
    }

    /**
     * Builds a chart with its own period and without overlays
     * @param soloPeriod this chart should query a given period, regardless of the global period chosen
     * @param fact for loading
     * @param chartColor line and chart color
     * @param notEnoughDataRes text
     * @return fragment
     */
    public static PagedLineChartFragment build (final FactManager.PeriodicFact fact, final QueryPeriodHandler soloPeriod, final int chartColor,
            final int notEnoughDataRes) {

        Log.d(TAG, "COLOR IN: " + chartColor);
        // No query type or formatter is stored here, so the static query type keeps whatever value
        // it already had. Overlays are turned off explicitly.
        final Bundle b = new Bundle();

        b.putInt("chartColor", chartColor);
        b.putInt("notEnoughDataTextRes", notEnoughDataRes);
        b.putSerializable("fact", fact);
        b.putSerializable("localPeriod", soloPeriod);
        b.putBoolean("showOverlays", false);

        final PagedLineChartFragment res = new PagedLineChartFragment();
        res.setArguments(b);
        return res;
    }

    /**
     * Reads the chart settings from the arguments
     */
    @Override
    public void onCreate (final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are kept across re-creation, so they are read with or without a saved state.
        Bundle args = getArguments();

        if (args != null) {
            // The current field values serve as defaults when a key is absent.
            chartColor = args.getInt("chartColor", chartColor);
            notEnoughDataTextRes = args.getInt("notEnoughDataTextRes", notEnoughDataTextRes);
            // The solo-period builder stores no "queryType"; the static field is then left as is.
            if (args.containsKey("queryType")) {
                queryType = (HabitlabDetailsFragment.QueryType) args.getSerializable("queryType");
            }
            fact = (FactManager.PeriodicFact) args.getSerializable("fact");
            formatter = (DataPointFormatter) args.getSerializable("dataPointFormatter");
            localPeriod = (QueryPeriodHandler) args.getSerializable("localPeriod");
            // Only the solo-period builder writes false; any other arguments default to showing
            // overlays.
            showOverlays = args.getBoolean("showOverlays", true);
        }

        // The shared period is created once, by the first instance, and later instances reuse it.
        if (globalPeriod == null) {
            globalPeriod = QueryPeriodHandler.Day(new Date());
        }
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        // Drops the view and helper references. The fact and color are kept.
        formatter = null;
        localPeriod = null;
        view = null;
        loader = null;
        titleView = null;
        subtitleView = null;
        chart = null;
    }

    /**
     * View inflation, click listeners, launches work in background
     */
    @Override
    public View onCreateView (final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        view = inflater.inflate(R.layout.habitlab_paged_line_chart_layout, container, false);

        titleView = (TextView) view.findViewById(R.id.day_chart_title);
        subtitleView = (TextView) view.findViewById(R.id.day_chart_subtitle);

        // Title and subtitle clicks go to the host activity; the two buttons page the chart.
        view.findViewById(R.id.day_chart_next_button).setOnClickListener(this);
        view.findViewById(R.id.day_chart_prev_button).setOnClickListener(this);
        view.findViewById(R.id.day_chart_title).setOnClickListener(this);
        view.findViewById(R.id.day_chart_subtitle).setOnClickListener(this);

        final FactManager fm = FactManager.getInstance(getActivity());
        chart = (LineChartView) view.findViewById(R.id.day_chart_chart);
        Log.v(TAG, "COLOR OUT: " + chartColor);
        // just update if received
        if (chartColor != 0) {
            chart.setDataColor(chartColor);
        }
        // The chart shows as many slots as the current period has items.
        chart.setNumItemsWindow(getPeriod().getNumItems());
        // set correct text from args
        setQueryType(queryType, fact, formatter);

        // Reapplies a title that updateTitle stored before this view existed.
        if (mainTitleRes != 0) {
            updateTitle(mainTitleRes);
        }

        // With too little data the chart is hidden, overlays are forced off and the
        // not-enough-data message is shown. The load started by setQueryType still runs.
        if (!fm.hasSufficientData()) {
            chart.setVisibility(View.GONE);
            showOverlays = false;
            ((TextView) view.findViewById(R.id.day_chart_notenoughdata_text)).setText(notEnoughDataTextRes);
            view.findViewById(R.id.day_chart_notenoughdata).setVisibility(View.VISIBLE);
        }

        if (!showOverlays) {
            view.findViewById(R.id.day_chart_overlay).setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Each Long is unboxed and widened to float; an empty list gives 0.
     */
    private static final float sum (final List<Long> duration) {
        float result = 0;
        for (final float value : duration) {
            result += value;
        }
        return result;
    }

    /**
     * Counts the entries equal to val. It is used to find units with no data (value 0).
     */
    private static final int count (final List<Long> duration, final long val) {
        int count = 0;

        for (final long value : duration) {
            if (value == val) {
                count++;
            }
        }

        return count;
    }

    /**
     * Updates the chart with the result (title and view)
     */
    @SuppressLint("NewApi")
    @Override
    public void onLoadComplete (final Loader<List<KeyValueFact<Date, Long>>> loader, final List<KeyValueFact<Date, Long>> result) {
        // The loader returns null when the fact, context or period is missing; in that case
        // nothing is updated.
        if (loader == null || result == null) {
            return;
        }
        Log.d(TAG, "onLoadComplete items: " + result.size());

        // One value per unit of the current period.
        final List<Long> values = getPeriod().convertFacts(result);
        int numDataPoints;

        if (queryType == HabitlabDetailsFragment.QueryType.Time) {
            // caps each unit at its maximum time, carrying the excess over to the previous unit
            {
                // Walks from the last unit to the first and pushes any excess into the earlier
                // unit. For example, with a maximum of 3600 and values [1000, 5000]: index 1
                // becomes 3600 with 1400 carried, and index 0 becomes 2400. Any excess still left
                // after index 0 is dropped.
                final long maxTime = getPeriod().getTimeGrouping().maxSecondsInUnit;
                long carryOver = 0;

                for (int i = values.size() - 1; i >= 0; i--) {

                    long val = values.get(i).longValue() + carryOver;
                    final long newVal = Math.min(val, maxTime);
                    values.set(i, newVal);
                    carryOver = Math.max(0, val - maxTime);
                }

            }

            // only count units with data
            numDataPoints = values.size() - count(values, 0L);
        }
        else {
            // For other types the divisor is the number of facts returned, not the number of
            // values after conversion.
            numDataPoints = result.size();
        }

        float avg;
        // Avoids dividing by zero when every unit is empty.
        if (numDataPoints == 0) {
            avg = 0;
        }
        else {
            avg = sum(values) / numDataPoints;
        }

        // The view may already be gone when a late load completes.
        if (chart == null) {
            Log.w(TAG, "chart == null");
            return;
        }
        if (formatter != null) {
            chart.setDataPointFormatter(formatter);
        }

        chart.setDataPoints(values, avg);
        // A day period gets hour labels; every other period gets one label per day.
        chart.setMarks(1, 0, getPeriod() instanceof QueryPeriodHandler.DayPeriodHandler ? generateHourlyLabels() : generateDailyLabels(axisDateFormat));
        final LinearLayout avgTextBlock = (LinearLayout) view.findViewById(R.id.line_chart_avg_block);
        final TextView avgText = (TextView) view.findViewById(R.id.line_chart_avg_value);
        // setY needs API 11 or later. The block is centered on the chart's average line: with avgY
        // 200 and a block height of 40 its top goes to 180. INVISIBLE keeps the block's layout
        // space when it is hidden.
        if (Build.VERSION.SDK_INT > 11 && chart.hasAverage()) {
            avgTextBlock.setY(chart.getAvgY() - (avgTextBlock.getHeight()/2));
            avgTextBlock.setVisibility(View.VISIBLE);
            avgText.setText(chart.getAvgValue());
        }
        else {
            avgTextBlock.setVisibility(View.INVISIBLE);
        }

        updateTitles();
    }

    /**
     * Goes to the next page.
     */
    public void next () {

        // A local period moves only this chart. Moving the global period does not reload the other
        // instances that follow it.
        if (localPeriod != null) {
            localPeriod = localPeriod.next();
        }
        else {
            globalPeriod = globalPeriod.next();

        }

        startLoading();
    }

    /**
     * Goes to the previous page
     */
    public void prev () {

        if (localPeriod != null) {
            localPeriod = localPeriod.prev();
        }
        else {
            globalPeriod = globalPeriod.prev();
        }

        startLoading();
    }

    /**
     * Launches a background task for loading facts
     */
    public void startLoading () {
        // Every load gets a new id from the shared counter.
        final int loaderId = loaderAutoInc.getAndIncrement();
        Log.d(TAG, "startLoading id: " + loaderId);

        // Detaches this fragment from the previous loader so a superseded result is not delivered
        // here.
        if (loader != null) {
            loader.unregisterListener(this);
        }
        loader = new DataLoader(getActivity());
        loader.registerListener(loaderId, this);
        loader.startLoading();
    }

    /**
     * Listener for clicking events on a button
     */
    @Override
    public void onClick (final View v) {
        Log.d(TAG, "onClick " + v);

        // The casts require the host activity to be MainActivity.
        switch (v.getId()) {
        case R.id.day_chart_title:
            ((MainActivity) getActivity()).onClickSwitchType(v);
            break;
        case R.id.day_chart_subtitle:
            ((MainActivity) getActivity()).onClickSwitchPeriod(v);
            break;
        case R.id.day_chart_next_button:
            next();
            break;
        case R.id.day_chart_prev_button:
            prev();
            break;
        }

    }

    /**
     * Changes the type of the query (duration, time...) and corresponding labels
     */
    public void setQueryType (final HabitlabDetailsFragment.QueryType queryType, final FactManager.PeriodicFact fact, final DataPointFormatter formatter) {
        // Writes the static field, so the new type applies to every instance. The fact and
        // formatter are set before startLoading because the loader reads the fact when it runs.
        PagedLineChartFragment.queryType = queryType;
        updateTitles();
        this.formatter = formatter;
        this.fact = fact;
        startLoading();
    }

    /**
     * Sets the subtitle to the current period's description when both the period and the view
     * exist.
     */
    public void updateTitles () {
        if (queryType != null && titleView != null) {
        }
        if (getPeriod() != null && subtitleView != null) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(getPeriod().getDescription());
        }
    }
    
    /**
     * Stores the resource even before the view exists and returns this for chaining.
     */
    public PagedLineChartFragment updateTitle (final int titleRes) {
        mainTitleRes = titleRes;
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(getResources().getString(titleRes));            
        }
        return this;
    }

    /**
     * Switches the time window of the chart
     */
    public void switchPeriod () {
        if (localPeriod != null) {
            localPeriod = localPeriod.zoomIn();
        }
        else {
            globalPeriod = globalPeriod.zoomIn();
        }
    }

    /**
     * Replaces the local period without reloading; null makes the chart follow the global period.
     */
    public void setPeriod (final QueryPeriodHandler period) {
        localPeriod = period;
    }

    /**
     * A local period takes precedence over the shared one.
     */
    private QueryPeriodHandler getPeriod () {
        return (localPeriod != null) ? localPeriod : globalPeriod;
    }

    /**
     * 24 labels, one per hour, with text every six hours.
     */
    private String[] generateHourlyLabels () {
        return new String[] { "00:00", "", "", "", "", "", "06:00", "", "", "", "", "", "12:00", "", "", "", "", "", "18:00", "", "", "", "", "" };

    }

    /**
     * Builds one label per item, starting at the period's start date and moving one day per item.
     * Mondays get the formatted date. In a week period the other days get a two-letter name; in
     * any other period they stay blank.
     */
    private String[] generateDailyLabels (final String axisDateFormat) {
        final int numItems = getPeriod().getNumItems();
        final Date firstDate = getPeriod().getStartDate();
        final String labels[] = new String[numItems];

        Arrays.fill(labels, "");

        // Index 0 is empty because Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        final String[] WEEK_DAYS = { "", "SU", "MO", "TU", "WE", "TH", "FR", "SA" };

        final SimpleDateFormat mondayFormat = new SimpleDateFormat(axisDateFormat);
        final Calendar cal = Calendar.getInstance();
        cal.setTime(firstDate);

        for (int i = 0; i < numItems; i++) {
            final int day = cal.get(Calendar.DAY_OF_WEEK);

            if (day == Calendar.MONDAY) {
                labels[i] = mondayFormat.format(cal.getTime());
            }
            else if (getPeriod() instanceof QueryPeriodHandler.WeekPeriodHandler) {
                labels[i] = WEEK_DAYS[day];
            }

            cal.add(Calendar.DAY_OF_MONTH, 1);
        }

        return labels;
    }

    /**
     * Class in charge of loading data in the background
     * 
     */
    private class DataLoader extends AsyncTaskLoader<List<KeyValueFact<Date, Long>>> implements Serializable {

        private static final long serialVersionUID = 1L;

        public DataLoader (final Context context) {
            super(context);
        }

        @Override
        protected void onStartLoading () {
            // Nothing is cached, so every start runs a fresh load.
            forceLoad();
        }

        @Override
        public List<KeyValueFact<Date, Long>> loadInBackground () {

            // Returning null makes onLoadComplete skip the update.
            if (fact == null) {
                return null;
            }

            final Context ctx = getContext();
            if (ctx == null) {
                return null;
            }
            final QueryPeriodHandler period = PagedLineChartFragment.this.getPeriod();
            if (period == null) {
                return null;
            }

            final FactManager.PeriodicFactLoader loader = fact.getLoader(ctx);
            final List<KeyValueFact<Date, Long>> result = loader.getFactData(period);

            return result;
        }
    }

}

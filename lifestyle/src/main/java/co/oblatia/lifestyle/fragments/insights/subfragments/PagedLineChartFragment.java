/*
 * Draws a line chart of dated values over one period, with a colored summary total below it. build
 * stores the color and the time-query flag in the arguments, and onCreate reads them back from
 * saved state or those arguments. onCreateView inflates the layout and keeps the LineChartView
 * that setFacts later fills, so setFacts does nothing before it has run. setFacts turns the facts
 * into data points through the FactPeriod and may cap time values by pushing the excess into
 * earlier points. It feeds every point into the summary and an average, then labels the x axis by
 * hour for day periods and by weekday or date for others.
 */
package co.oblatia.lifestyle.fragments.insights.subfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.base.BaseFragment;
import co.oblatia.lifestyle.core.habitlab.DataPointFormatter;
import co.oblatia.lifestyle.core.habitlab.SummaryFunction;
import co.oblatia.lifestyle.core.habitlab.fact.FactPeriod;
import co.oblatia.lifestyle.core.habitlab.fact.KeyValueFact;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.views.LineChartView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A line chart showing date/value facts over a period
 *
 */
public class PagedLineChartFragment extends BaseFragment implements DataFragment<KeyValueFact<Date, Long>> {
    public static final String TAG = "PagedLineChartFragment";
    private final static String CHART_COLOR_KEY = "chartColor";
    private final static String SHOW_OVERLAYS_KEY = "showOverlays";
    private final static String IS_TIME_QUERY_KEY = "isTimeQuery";

    /**
     * Twenty-four labels, one per hour, with text only every six hours; used when the period is a
     * DayPeriodHandler.
     */
    private final static String[] HOUR_LABELS = new String[] { "00:00", "", "", "", "", "", "06:00", "", "", "", "", "", "12:00", "", "", "", "", "", "18:00", "", "", "", "", "" };

    private LineChartView chart;
    /**
     * onCreate reads this with a default of true whenever a bundle exists, so it stays false only
     * when there is neither saved state nor arguments.
     */
    private boolean showOverlays = false;
    private int chartColor;
    private boolean isTimeQuery;

    public static PagedLineChartFragment build(int chartColorInt, boolean isTimeQuery) {
        final Bundle args = new Bundle();
        args.putInt(CHART_COLOR_KEY, chartColorInt);
        args.putSerializable(IS_TIME_QUERY_KEY, isTimeQuery);

        final PagedLineChartFragment instance = new PagedLineChartFragment();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        Log.d(TAG, "onSaveInstanceState");
        bundle.putInt(CHART_COLOR_KEY, chartColor);
        bundle.putSerializable(IS_TIME_QUERY_KEY,isTimeQuery);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null)
            savedInstanceState = getArguments();
        if (savedInstanceState != null) {
            // chartColor stays 0 when absent, and onCreateView then leaves the chart's own data
            // color.
            chartColor = savedInstanceState.getInt(CHART_COLOR_KEY, chartColor);
            isTimeQuery = savedInstanceState.getBoolean(IS_TIME_QUERY_KEY,false);
            showOverlays = savedInstanceState.getBoolean(SHOW_OVERLAYS_KEY, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        final View view = inflater.inflate(R.layout.habitlab_paged_line_chart_layout, container, false);
        chart = (LineChartView) view.findViewById(R.id.habitlab_chart_chart);

        if (chartColor != 0)
            chart.setDataColor(chartColor);

        // The day_chart_overlay view is hidden only when showOverlays is false.
        if (!showOverlays)
            view.findViewById(R.id.day_chart_overlay).setVisibility(View.GONE);

        return view;
    }

    @Override
    public void setFacts(View view, List<KeyValueFact<Date, Long>> facts, FactPeriod factPeriod, SummaryFunction summary, DataPointFormatter formatter) {
        Log.d(TAG, "setFacts: " + facts + ", summary: " + summary + ", formatter: " + formatter + ", period: " + factPeriod);
        if (getActivity() == null) return;
        // chart is set in onCreateView, so earlier calls return before touching the summary.
        if (chart == null) return;

        summary.reset();

        // The list from fillGaps, not facts itself, is what gets capped, summed and charted.
        final List<Long> dataPoints = factPeriod.fillGaps(facts);

        //this is valid only if the query is related to time (e.g to the amount of time spent on an app and not to the number of times readings)
        if(isTimeQuery)
            carryBackValues(dataPoints,factPeriod.getTimeGrouping().maxSecondsInUnit);

        //average of the data points, passed to the chart
        final SummaryFunction avgSummary = SummaryFunction.newAverageSummary(false);

        // The summary and the average both see the same points, after any capping.
        for (Long value: dataPoints) {
            summary.includeValue(value);
            avgSummary.includeValue(value);
        }

        chart.setDataPoints(dataPoints,avgSummary.get(),formatter);
        chart.setNumItemsWindow(factPeriod.getNumItems());
        // Day periods use the fixed HOUR_LABELS; any other period gets one label per item from
        // generateDailyLabels.
        chart.setMarks(1, 0, factPeriod instanceof FactPeriod.DayPeriodHandler ? HOUR_LABELS : generateDailyLabels(factPeriod));

        final TextView summaryView = (TextView)view.findViewById(R.id.period_summary_text);
        // Visibility depends on facts rather than dataPoints; INVISIBLE keeps the view's space in
        // the layout.
        if(facts != null && ! facts.isEmpty()) {
            summaryView.setVisibility(View.VISIBLE);

            summaryView.setTextColor(chartColor);
            String summaryText = formatter.format((long)summary.get());
            summaryView.setText(summaryText);
        } else{
            summaryView.setVisibility(View.INVISIBLE);
        }

        Log.d(TAG, "setFacts end");
    }

    // caps each data point at maxSteps, moving the excess back to the previous points
    private void carryBackValues(List<Long> dataPoints, long maxSteps) {
        // Walks backwards, adding the carry to each point; with maxSteps 3600 and points 1000,
        // 2000, 5000 the last becomes 3600 with carry 1400, the middle 3400 with carry 0, giving
        // 1000, 3400, 3600. Any excess still left after the first point is dropped.
        long carry = 0;
        for (int idx = dataPoints.size() - 1; idx >= 0; --idx) {
            long v = dataPoints.get(idx) + carry;
            long next = Math.min(v, maxSteps);
            dataPoints.set(idx, next);
            carry = Math.max(0, v - maxSteps);
        }
    }

    /**
     * Builds one label per item, starting at the period's start date and moving the calendar one
     * day per item; positions not given text stay empty.
     */
    private String[] generateDailyLabels(FactPeriod handler) {
        final int itemsInWindow = handler.getNumItems();
        final Date currentStartWindow = handler.getStartDate();
        final String[] axisLabels = new String[itemsInWindow];
        Arrays.fill(axisLabels,"");

        final String[] WEEK_DAYS = getResources().getStringArray(R.array.habitlab_day_labels);
        final String AXIS_DATE_FORMAT = getResources().getString(R.string.habitlab_format_day);
        final SimpleDateFormat mondayLabelFormat = new SimpleDateFormat(AXIS_DATE_FORMAT, Locale.getDefault());
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentStartWindow);
        for (int idx = 0; idx < itemsInWindow; ++idx) {
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so this index is 0 for Sunday
            // and habitlab_day_labels needs at least seven entries in that order.
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;

            // Week periods label every day; any other period labels only Mondays (index 1) in the
            // habitlab_format_day pattern, e.g. a window starting on a Sunday labels items 1, 8,
            // 15 and so on.
            if(handler instanceof FactPeriod.WeekPeriodHandler)
                axisLabels[idx] = WEEK_DAYS[dayOfWeek];
            else{
                //we are in a monthly period
                if(dayOfWeek == Calendar.MONDAY - 1)
                    axisLabels[idx] = mondayLabelFormat.format(calendar.getTime());
                else
                    axisLabels[idx] = "";
            }

            // Calendar.add crosses month and year boundaries, so the weekday keeps matching the
            // date across long windows.
            calendar.add(Calendar.DATE, 1);
        }

        return axisLabels;
    }
}

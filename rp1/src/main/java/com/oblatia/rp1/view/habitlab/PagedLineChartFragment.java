/*
 * A fragment that charts one fact's values over a time period as a paged line chart, with
 * prev/next buttons that step the period and reload. A build() call packs settings into arguments,
 * and onCreate reads them back. onCreateView inflates the layout and, through setQueryType, starts
 * a DataLoader that queries the fact in the background. onLoadComplete turns the result into
 * points and an average, then hands them and the axis labels to the chart. The static
 * globalPeriod, queryType and mainTitleResId are shared by every instance, and a non-null
 * localPeriod overrides globalPeriod for that instance.
 */
package com.oblatia.rp1.view.habitlab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v4.content.Loader.OnLoadCompleteListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.habitlab.QueryPeriodHandler;
import com.oblatia.rp1.core.habitlab.QueryPeriodHandler.WeekPeriodHandler;
import com.oblatia.rp1.core.habitlab.fact.FactManager;
import com.oblatia.rp1.core.habitlab.fact.FactManager.PeriodicFact;
import com.oblatia.rp1.core.habitlab.fact.FactManager.PeriodicFactLoader;
import com.oblatia.rp1.core.habitlab.fact.KeyValueFact;
import com.oblatia.rp1.view.main.MainActivity;
import com.oblatia.rp1.view.main.frag.HabitlabDetailsFragment.QueryType;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PagedLineChartFragment extends Fragment implements
		OnLoadCompleteListener<List<KeyValueFact<Date, Long>>>,
		OnClickListener {
	public static final String TAG = "PagedLineChartFragment";

	/**
	 * Gives each loader a distinct listener id across all instances, since the counter is static.
	 */
	private static AtomicInteger loaderAutoInc = new AtomicInteger();
	/**
	 * Used by every instance whose localPeriod is null, so paging one such chart moves the period
	 * for the others on their next load; onCreate creates it once as the current day.
	 */
	private static QueryPeriodHandler globalPeriod;
	/**
	 * Static, so whichever instance's arguments last held a non-zero title sets it for all
	 * instances.
	 */
	private static int mainTitleResId = R.string.general_emptystring;
	public static QueryType queryType = QueryType.DEFAULT;

	/**
	 * SimpleDateFormat pattern for day/month without leading zeros, used only for Monday labels on
	 * the date axis.
	 */
	private String axisDateFormat = "d/M";

	private DataPointFormatter formatter;
	private QueryPeriodHandler localPeriod;
	private PeriodicFact fact;
	private boolean showOverlays = false;

	private DataLoader loader;
	private TextView titleView;
	private TextView subtitleView;
	private View view;
	private LineChartView chart;
	private int chartColorResId = R.color.ci_primary;
	private int notEnoughDataTextResId = R.string.habitlab_notenoughdata;

	/**
	 * This variant sets no localPeriod, so the chart follows globalPeriod. It also omits
	 * "showOverlays", so onCreate falls back to true.
	 */
	public static PagedLineChartFragment build(QueryType queryType,
			PeriodicFact fact, DataPointFormatter formatter,
			int chartColorResId, int notEnoughDataTextResId, 
			int mainTitleResId) {
		Bundle b = new Bundle();
		b.putInt("chartColor", chartColorResId);
		b.putInt("notEnoughDataTextRes", notEnoughDataTextResId);
		b.putInt("mainTitleResId", mainTitleResId);
		b.putSerializable("queryType", queryType);
		b.putSerializable("fact", fact);
		b.putSerializable("dataPointFormatter", formatter);
		PagedLineChartFragment frag = new PagedLineChartFragment();
		frag.setArguments(b);
		return frag;
	}

	/**
	 * This variant gives the chart its own period and turns overlays off. It stores no query type
	 * or formatter, so onCreate leaves the static queryType as it was and formatter stays null.
	 */
	public static PagedLineChartFragment build(PeriodicFact fact,
			QueryPeriodHandler localPeriod, int chartColorResId,
			int notEnoughDataTextResId) {
		Log.d(TAG, "COLOR IN: " + chartColorResId);
		Bundle b = new Bundle();
		b.putInt("chartColor", chartColorResId);
		b.putInt("notEnoughDataTextRes", notEnoughDataTextResId);
		b.putSerializable("fact", fact);
		b.putSerializable("localPeriod", localPeriod);
		b.putBoolean("showOverlays", false);
		PagedLineChartFragment frag = new PagedLineChartFragment();
		frag.setArguments(b);
		return frag;
	}

	/**
	 * Reads the enclosing fragment's fact and period when the background work runs, not when the
	 * loader is created.
	 */
	private class DataLoader extends
			AsyncTaskLoader<List<KeyValueFact<Date, Long>>> implements
			Serializable {
		private static final long serialVersionUID = 1L;

		public DataLoader(Context context) {
			super(context);
		}

		@Override
		protected void onStartLoading() {
			// Forces a fresh query on every start, because startLoading always creates a new
			// loader with no cached result.
			forceLoad();
		}

		@Override
		public List<KeyValueFact<Date, Long>> loadInBackground() {
			// A null result here is ignored by onLoadComplete, so the chart keeps whatever it
			// showed before.
			if (fact == null)
				return null;
			Context c = getContext();
			if (c == null)
				return null;
			QueryPeriodHandler p = getPeriod();
			if (p != null) {
				final PeriodicFactLoader factLoader = fact.getLoader(c);
				final List<KeyValueFact<Date, Long>> result = factLoader
						.getFactData(p);
				return result;
			} else {
				return null;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without saved state holding these keys, the build() arguments are read under the same keys.
		if (savedInstanceState == null || !savedInstanceState.containsKey("fact"))
			savedInstanceState = getArguments();

		if (savedInstanceState != null) {
			// A zero value read from the bundle is ignored, so the field defaults survive.
			int chartColorResId = savedInstanceState.getInt("chartColor",
					this.chartColorResId);
			if (chartColorResId != 0)
				this.chartColorResId = chartColorResId;

			int notEnoughDatatextResId = savedInstanceState.getInt(
					"notEnoughDataTextRes", this.notEnoughDataTextResId);
			if (notEnoughDatatextResId != 0)
				this.notEnoughDataTextResId = notEnoughDatatextResId;
			
			int mainTitleResId = savedInstanceState.getInt(
					"mainTitleResId", PagedLineChartFragment.mainTitleResId);
			if (mainTitleResId != 0)
				PagedLineChartFragment.mainTitleResId = mainTitleResId;
			
			final QueryType qt = (QueryType) savedInstanceState
					.getSerializable("queryType");
			if (qt != null) {
				queryType = qt;
			}
			final PeriodicFact f = (PeriodicFact) savedInstanceState
					.getSerializable("fact");
			if (f != null) {
				fact = f;
			}
			final DataPointFormatter formatter = (DataPointFormatter) savedInstanceState
					.getSerializable("dataPointFormatter");
			if (formatter != null) {
				this.formatter = formatter;
			}
			final QueryPeriodHandler qph = (QueryPeriodHandler) savedInstanceState
					.getSerializable("localPeriod");
			if (qph != null) {
				localPeriod = qph;
			}
			// Defaults to true when the key is absent, which is the case for the first build()
			// variant.
			showOverlays = savedInstanceState.getBoolean("showOverlays", true);
		}

		// Only the first instance to reach here creates the shared period; later instances keep
		// whatever period it has been paged to.
		if (globalPeriod == null) {
			globalPeriod = QueryPeriodHandler.Day(new Date());
		}
	}

	/**
	 * The fact and the static state are kept; only view references, the loader, the formatter and
	 * the local period are dropped.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		formatter = null;
		localPeriod = null;
		view = null;
		loader = null;
		titleView = null;
		subtitleView = null;
		chart = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			final Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		view = inflater.inflate(R.layout.habitlab_paged_line_chart_layout,
				container, false);
		titleView = (TextView) view.findViewById(R.id.day_chart_title);
		subtitleView = (TextView) view.findViewById(R.id.day_chart_subtitle);
		view.findViewById(R.id.day_chart_next_button).setOnClickListener(this);
		view.findViewById(R.id.day_chart_prev_button).setOnClickListener(this);
		view.findViewById(R.id.day_chart_title).setOnClickListener(this);
		view.findViewById(R.id.day_chart_subtitle).setOnClickListener(this);

		final FactManager fm = FactManager.getInstance(getActivity());

		chart = (LineChartView) view.findViewById(R.id.day_chart_chart);

		Log.v(TAG, "COLOR OUT: " + chartColorResId);
		if (chartColorResId != 0)
			chart.setDataColor(chartColorResId);

		// The chart window holds as many items as the current period has, for example 24 when the
		// labels are hourly.
		chart.setNumItemsWindow(getPeriod().getNumItems());

		// This starts the first load; it must come after chart is assigned, because onLoadComplete
		// writes to chart.
		setQueryType(queryType, fact, formatter);

		if (mainTitleResId!=0) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(getResources().getString(mainTitleResId));
		}
		
		// Loading has already started, but the chart stays hidden and the overlay is forced off in
		// favour of the message.
		if (!fm.hasSufficientData()) {
			chart.setVisibility(View.GONE);
			showOverlays = false;
			TextView t = (TextView) view
					.findViewById(R.id.day_chart_notenoughdata_text);
			t.setText(notEnoughDataTextResId);
			final LinearLayout v = (LinearLayout) view
					.findViewById(R.id.day_chart_notenoughdata);
			v.setVisibility(View.VISIBLE);
		}

		if (!showOverlays) {
			view.findViewById(R.id.day_chart_overlay).setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Accumulates in a float, so very large totals lose precision instead of overflowing.
	 */
	private static final float sum(final List<Long> points) {
		float sum = 0;
		for (final long p : points) {
			sum += p;
		}
		return sum;
	}

	private static final int count(final List<Long> points, final long elem) {
		int count = 0;
		for (final long p : points) {
			if (p == elem) {
				count += 1;
			}
		}
		return count;
	}

	@Override
	@SuppressLint("NewApi")
	public void onLoadComplete(final Loader<List<KeyValueFact<Date, Long>>> loader,
			final List<KeyValueFact<Date, Long>> data) {
		if ((loader != null) && (data != null)) {
			Log.d(TAG, "onLoadComplete items: " + data.size());
			final List<Long> points = getPeriod().convertFacts(data);
			int count = 0;
			// In Time mode the average divides by the non-zero items only, while other modes
			// divide by the number of facts loaded.
			if (queryType == QueryType.Time) {
				// time exceeding a unit's maximum is carried over to the preceding unit
				final long maxItemTime = getPeriod().getTimeGrouping().maxSecondsInUnit;
				long carry = 0;
				// Runs from the last item back. With a maximum of 3600 and points [100, 3500,
				// 4000], the loop gives 4000→3600 (carry 400), then 3900→3600 (carry 300), then
				// 400, so the result is [400, 3600, 3600]. Carry left after index 0 is dropped.
				for (int i=points.size()-1; i>=0; i = i - 1) {
					final long p = points.get(i);
					final long newP = p + carry;
					final long correctedNewP = Math.min(newP, maxItemTime);
					points.set(i, correctedNewP);
					carry = Math.max(0, newP - maxItemTime);
				}
				count = points.size() - count(points, 0);
			} else {
				count = data.size();
			}

			float avg;
			// Guards against division by zero when there are no facts or every time item is zero.
			if (count == 0)
				avg = 0f;
			else 
				avg = sum(points) / count;

			if (chart == null)
				Log.w(TAG, "chart == null");
			else {
				if (formatter != null)
					chart.setDataPointFormatter(formatter);
				chart.setDataPoints(points, avg);
				// Day periods get fixed hourly labels; any other period gets one label per item
				// built from its start date.
				chart.setMarks(1, 0, getPeriod() instanceof QueryPeriodHandler.DayPeriodHandler ?
						generateHourlyLabels() : generateDailyLabels(axisDateFormat));
				
				LinearLayout avgTextBlock = (LinearLayout)view.findViewById(R.id.line_chart_avg_block);
				TextView avgText = (TextView)view.findViewById(R.id.line_chart_avg_value);
				// setY exists only on newer platform versions. The label block is centred
				// vertically on the chart's average line, and otherwise it is made INVISIBLE so it
				// still takes up layout space.
				if (Build.VERSION.SDK_INT > 11 && chart.hasAverage()) {
					avgTextBlock.setY(chart.getAvgY()-avgTextBlock.getHeight()/2);
					avgTextBlock.setVisibility(View.VISIBLE);
					avgText.setText(chart.getAvgValue());
				} else {
					avgTextBlock.setVisibility(View.INVISIBLE);
				}
				updateTitles();
			}
		}
	}

	/**
	 * Steps this instance's own period if it has one, otherwise the shared global period, and then
	 * reloads.
	 */
	public void next() {
		if (localPeriod != null)
			localPeriod = localPeriod.next();
		else 
			globalPeriod = globalPeriod.next();
		startLoading();
	}

	public void prev() {
		if (localPeriod != null)
			localPeriod = localPeriod.prev();
		else 
			globalPeriod = globalPeriod.prev();
		startLoading();
	}

	/**
	 * The old loader is unregistered before a new one is created, so a late result from a previous
	 * period no longer reaches this fragment.
	 */
	public void startLoading() {
		final int loaderId = loaderAutoInc.getAndIncrement();
		Log.d(TAG, "startLoading id: " + loaderId);
		if (loader != null) {
			loader.unregisterListener(this);
		}
		loader = new DataLoader(getActivity());
		loader.registerListener(loaderId, this);
		loader.startLoading();
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		Log.d(TAG, "onClick " + v);
		switch (id) {
		// Title and subtitle clicks are passed to the host, which is cast to MainActivity.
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
	 * The fact and formatter must be assigned before startLoading, because the loader reads fact
	 * in the background; queryType is static and applies to every instance.
	 */
	public void setQueryType(QueryType queryType, PeriodicFact fact,
			DataPointFormatter formatter) {
		PagedLineChartFragment.queryType = queryType;
		updateTitles();
		this.formatter = formatter;
		this.fact = fact;
		startLoading();
	}

	public void updateTitles() {
		if ((queryType != null) && (titleView != null)) {
		}
		// The subtitle shows the active period's description and is shown only after the view
		// exists.
		if ((getPeriod() != null) && (subtitleView != null)) {
			subtitleView.setVisibility(View.VISIBLE);
			subtitleView.setText(getPeriod().getDescription());
		}
	}

	/**
	 * Changes the period's granularity but does not reload, so the caller has to call startLoading
	 * afterwards.
	 */
	public void switchPeriod() {
		if (localPeriod != null)
			localPeriod = localPeriod.zoomIn();
		else 
			globalPeriod = globalPeriod.zoomIn();
	}

	/**
	 * Does not reload; setting null makes this instance follow globalPeriod again.
	 */
	public void setPeriod(QueryPeriodHandler period) {
		this.localPeriod = period;
	}

	private QueryPeriodHandler getPeriod() {
		return localPeriod != null ? localPeriod : globalPeriod;
	}

	/**
	 * There are 24 slots, one per hour, with a label every six hours.
	 */
	private String[] generateHourlyLabels() {
		return new String[] { "00:00", "", "", "", "", "", "06:00", "", "", "",
				"", "", "12:00", "", "", "", "", "", "18:00", "", "", "", "",
				"" };
	}

	/**
	 * Produces numItems labels starting from the period's start date, advancing one day per slot.
	 * Mondays get the formatted date. In a week period, other days get a two-letter weekday;
	 * elsewhere they stay blank.
	 */
	private String[] generateDailyLabels(String axisFormat) {
		final int numItems = getPeriod().getNumItems();
		final Date firstDate = getPeriod().getStartDate();
		final String[] result = new String[numItems];
		Arrays.fill(result, "");
		// Index 0 is blank because Calendar.DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7.
		final String[] daysOfWeek = {"", "SU", "MO", "TU", "WE", "TH", "FR", "SA"};
		final SimpleDateFormat format = new SimpleDateFormat(axisFormat);
		Calendar c = Calendar.getInstance();
		c.setTime(firstDate);
		for (int i=0;i<numItems;i++) {
		    int day = c.get(Calendar.DAY_OF_WEEK);
		    if (day == Calendar.MONDAY) {
		    	result[i] = format.format(c.getTime());
		    } else if (getPeriod() instanceof WeekPeriodHandler) {
		    	result[i] = daysOfWeek[day];
		    }
		    c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return result;
	}
}

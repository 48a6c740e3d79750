/*
 * Shows one titled line chart of a daily series with date labels and an average marker. An
 * AsyncTaskLoader asks the given PeriodicFactLoader for data over the shared static period.
 * onLoadComplete passes the points to the chart, regenerates the labels and places the average
 * block. The horizontal scroll offset is kept per tag and window name in a static map, so it
 * survives view re-creation: it is saved when the view is destroyed and restored on the first
 * layout pass after a load. Only the four-argument constructor supplies the context; with the
 * no-argument one, onCreateView returns an empty layout.
 */
package com.oblatia.rp1.view.habitlab;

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
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.habitlab.QueryPeriodHandler;
import com.oblatia.rp1.core.habitlab.fact.FactManager;
import com.oblatia.rp1.core.habitlab.fact.KeyValueFact;
import com.oblatia.rp1.view.main.frag.HabitlabDetailsFragment;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class LineChartFragment extends Fragment implements
        Loader.OnLoadCompleteListener<List<Long>>, ViewTreeObserver.OnGlobalLayoutListener {
	public static final String TAG = "LineChartFragment";

	/**
	 * Shared by every chart fragment and read in loadInBackground, so it must be set before a load
	 * starts.
	 */
	public static QueryPeriodHandler globalPeriod;

	/**
	 * Gives each loader registration its own id across all instances.
	 */
	private static AtomicInteger loaderAutoInc=new AtomicInteger();
	
	/**
	 * Keyed by tag plus window name, for example tag "sms" with window Week gives "smsWeek".
	 */
	private static Map<String,Integer> scrollPos = new HashMap<String,Integer>();	

	public final FactManager.PeriodicFactLoader factLoader;

	private HabitlabDetailsFragment.QueryWindow queryWindow = HabitlabDetailsFragment.QueryWindow.DEFAULT;
	private String axisDateFormat = "d/M";
	private LineChartView chart;
	private List<Long> data;
	private View view;
	private DataLoader loader;
	private TextView titleView;
	/**
	 * The date of the first data point, written by the background load and read when labels are
	 * built.
	 */
	private Date firstDate;

	private Context ctx;

	private String title;

	public LineChartFragment(Context ctx,
			FactManager.PeriodicFactLoader factLoader, String title,
			DataPointFormatter formatter) {
		super();
		this.ctx = ctx;
		this.factLoader = factLoader;
		this.title = title;
		this.formatter = formatter;
	}

	public LineChartFragment() {
		this(null, null, null, null);
		Log.e(TAG, "LineChartFragment");
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");

		view = inflater.inflate(R.layout.habitlab_line_chart_layout, container,
				false);
		
		// Without a context no loader can be built, so the chart stays empty.
		if (ctx == null) {
			Log.e(TAG, "context is null");
			return view;
		}


		titleView = (TextView) view.findViewById(R.id.line_chart_title);
		chart = (LineChartView) view.findViewById(R.id.line_chart_chart);
		chart.setNumItemsWindow(queryWindow.numDays);
		titleView.setText(title);
		
		hsv = (LineChartScrollView) view.findViewById(R.id.line_chart_scroll);
		
		startLoading();

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Added once the view exists, so that each layout pass can attempt the pending scroll
		// restore.
		getView().getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	public final DataPointFormatter formatter;

	@SuppressLint("NewApi")
	@Override
	public void onLoadComplete(Loader<List<Long>> loader, List<Long> data) {
		this.data = data;
		Log.d(TAG, "onLoadComplete items: " + data.size());
		if (this.formatter != null)
			this.chart.setDataPointFormatter(formatter);
			
		// Arms the restore so the next layout pass scrolls back to the offset saved for this
		// window.
		restoreScroll = true;
		// Reapplying the window rebuilds the labels now that data and firstDate are set.
		setQueryWindow(queryWindow);
		
		chart.setDataPoints(data, 0);
		
		LinearLayout block = (LinearLayout) view.findViewById(R.id.line_chart_avg_block);
		TextView tv = (TextView) view.findViewById(R.id.line_chart_avg_value);
		
		// setY needs API 11 or later; subtracting half the block's height centres it on the
		// average line.
		if (Build.VERSION.SDK_INT > 11 && chart.hasAverage()) {

			block.setY(chart.getAvgY() - block.getHeight() / 2);
			block.setVisibility(View.VISIBLE);
			tv.setText(chart.getAvgValue());
		} else {
			tv.setVisibility(View.INVISIBLE);
		}
	}

	private class DataLoader extends AsyncTaskLoader<List<Long>> implements
			Serializable {
		private static final long serialVersionUID = 1L;

		public DataLoader(Context context) {
			super(context);
		}

		@Override
		protected void onStartLoading() {
			// Forces a fresh load on every start; no earlier result is reused.
			forceLoad();
		}

		@Override
		public List<Long> loadInBackground() {
			List<KeyValueFact<Date, Long>> facts = factLoader
					.getFactData(globalPeriod);

			Log.d(TAG, "# facts: " + facts.size());
			firstDate = globalPeriod.getStartDate();
			Log.d(TAG, "firstDate: " + firstDate);
			return globalPeriod.convertFacts(facts);
		}
	}

	public void startLoading() {
		int id = loaderAutoInc.getAndIncrement();
		Log.d(TAG, "startLoading id: " + id );
		// Detaching the old loader stops a stale load from overwriting newer data.
		if(loader != null) {
			loader.unregisterListener(this);
		}

		loader = new DataLoader(ctx);
		loader.registerListener(id, this);
		loader.startLoading();
	}

	public void setQueryWindow(HabitlabDetailsFragment.QueryWindow queryWindow) {
		Log.d(TAG, "setQueryWindow " + queryWindow);
		this.queryWindow = queryWindow;
		chart.setNumItemsWindow(queryWindow.numDays);
		chart.setMarks(1, 0, generateDateLabels());

	}

	/**
	 * Builds one label per data point, starting at firstDate and advancing one day per point.
	 * Mondays get a day/month date; in the Week window other days get a two-letter name, and in
	 * other windows they stay blank. For example, three points starting on a Sunday in Week give
	 * "SU", the Monday's date, then "TU".
	 */
	private String[] generateDateLabels() {
		if (data == null || firstDate == null) {
			return new String[] { "" };
		}

		String[] labels = new String[data.size()];
		Arrays.fill(labels, "");
		// Index 0 is a blank placeholder because Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7
		// for Saturday.
		final String[] WEEK_DAYS = { "", "SU", "MO", "TU", "WE", "TH", "FR",
				"SA" };
		SimpleDateFormat mondayFormat = new SimpleDateFormat(axisDateFormat);
		Calendar cal = Calendar.getInstance();
		cal.setTime(firstDate);
		for (int i = 0; i < data.size(); ++i) {
			int dow = cal.get(Calendar.DAY_OF_WEEK);
			if (dow == 2) { // mon.
				labels[i] = mondayFormat.format(cal.getTime());
			} else if (queryWindow == HabitlabDetailsFragment.QueryWindow.Week) {
				labels[i] = WEEK_DAYS[dow];
			}
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
		return labels;
	}

	/**
	 * One-shot flags: a save clears saveScroll, and only a completed restore sets it again, so a
	 * view torn down before its restore cannot overwrite the stored offset.
	 */
	private boolean saveScroll = true;
	private boolean restoreScroll = false;
	private LineChartScrollView hsv;
	private String tag = "";
	
	public void saveScrollPos() {
		Log.d(TAG, "saveScrollPos saveScroll:" + saveScroll);

		
		if(saveScroll && chart != null && tag != null && queryWindow != null && hsv != null) {
			int scroll = hsv.lastScroll;
			Log.d(TAG, "saveScrollPos tag: " + tag + queryWindow.name() + " -> " + scroll);
			scrollPos.put(tag + queryWindow.name(), scroll);
			saveScroll = false;
		}
	}
	
	private void restoreScrollPos() {
		if(restoreScroll) {
			Log.d(TAG, "restoreScrollPos restoreScroll:" + restoreScroll);
			if(chart != null && tag != null && queryWindow != null && hsv != null) {
				if (scrollPos.containsKey(tag + queryWindow.name())) {
					int value =  scrollPos.get(tag + queryWindow.name()).intValue();
					// skip restoring when the view is already at the saved position
					if(value == hsv.lastScroll) {
						Log.d(TAG, "duplicate value, not restoring");
						return;
					}
					// After scrolling, saving is allowed again and restoring is turned off, so
					// later layout passes do not pull the view back.
					saveScroll = true;
					restoreScroll = false;
					Log.d(TAG, "restoreScrollPos tag: " + tag + queryWindow.name() + " -> " + value);
					hsv.scrollTo(value, 0);
				}
			}
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.d(TAG, "onDestroyView");
		// Stores the offset before the view goes, so a re-created view of the same tag and window
		// can return to it.
		saveScrollPos();
	}

	@Override
	public void onGlobalLayout() {
		Log.d(TAG, "onGlobalLayout");
		restoreScrollPos();
	}
	
	/**
	 * Returns the fragment for chaining; the tag separates charts in the shared scroll map.
	 */
	public LineChartFragment setTag(String name) {
		tag = name;
		return this;
	}

	/**
	 * Returns firstDate, the start of the period from the last load, or null before any load
	 * completes.
	 */
	public Date getCenteredDay() {
		return firstDate;		
	}
}

/*
 * Shows a ranked bar chart list of key/value facts for a time window. build() packs the color,
 * text resources, query type, fact source, converter and formatter into arguments, and onCreate
 * unpacks them. Creating the view or switching the period computes startTime and endTime and
 * starts a fresh AsyncTaskLoader, which asks the fact for data in that window. onLoadComplete
 * turns each fact into a BarChartItem through the converter, scales the bars against the first
 * item and hands them to BarChartListAdapter. timePeriod, queryType and chartColor are static, so
 * every instance shares them and they outlive any single fragment.
 */
package com.oblatia.rp1.view.habitlab;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.rp1.R;
import com.oblatia.rp1.analytics.AnalyticsFactory;
import com.oblatia.rp1.core.app.App;
import com.oblatia.rp1.core.contact.Contact;
import com.oblatia.rp1.core.contact.ContactImageLoader;
import com.oblatia.rp1.core.contact.ContactProvider;
import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.habitlab.fact.FactManager;
import com.oblatia.rp1.core.habitlab.fact.KeyValueFact;
import com.oblatia.rp1.core.util.Util;
import com.oblatia.rp1.view.main.MainActivity;
import com.oblatia.rp1.view.main.frag.HabitlabDetailsFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class BarChartFragment extends Fragment implements
		Loader.OnLoadCompleteListener<List<KeyValueFact<String, Long>>>, View.OnClickListener {

	private static final int NOT_ENOUGH_DATA_DEFAULT_RES = R.string.habitlab_notenoughdata;

	private static final String TAG = "BarChartFragment";
	/**
	 * Static and read by the converters when they build items, so the last nonzero color set by
	 * any instance's onCreate is used everywhere.
	 */
	private static int chartColor;

	/**
	 * Gives each new loader a distinct id across all instances.
	 */
	private static AtomicInteger loaderAutoInc = new AtomicInteger();

	private DataLoader loader;
	private View view;
	private ListView listView;
	private long startTime, endTime;
	private FactManager.TopListFact fact;
	private ItemConverter converter;
	private DataPointFormatter formatter;
	private TextView titleView;
	private TextView subtitleView;

	private int notEnoughDataTextRes = R.string.habitlab_notenoughdata;
	private int mainTitleRes = R.string.general_emptystring;
	/**
	 * Static, so the chosen period survives fragment recreation and is the same for every bar
	 * chart.
	 */
	private static TimePeriod timePeriod = TimePeriod.DEFAULT;
	private static HabitlabDetailsFragment.QueryType queryType = HabitlabDetailsFragment.QueryType.DEFAULT;

	/**
	 * Treats the fact key as a package name; an app that cannot be found yields null, and
	 * onLoadComplete skips that item.
	 */
	public static ItemConverter appConverter = new ItemConverter() {
		private static final long serialVersionUID = 1L;

		@Override
		public BarChartItem convert(KeyValueFact<String, Long> fact, DataPointFormatter formatter) {
			App app = App.createFromPackageName(fact.key);
			BarChartItem item = null;
			if (app == null) {
				Log.d(TAG, "could not find app " + fact.key);
			}else {
				item = new BarChartItem(app.title, formatter.format(fact.value), app.icon, chartColor);
			}
			return item;
		}
	};

	/**
	 * Treats the fact key as a phone number and tries several formats of it to find a contact; a
	 * null fact or an unmatched number yields null, which is skipped.
	 */
	public static ItemConverter contactConverter = new ItemConverter() {
		private static final long serialVersionUID = 1L;

		@Override
		public BarChartItem convert(KeyValueFact<String, Long> fact, DataPointFormatter formatter) {
			BarChartItem item = null;
			ContactImageLoader imageLoader = new ContactImageLoader(GlobalContext.getCtx());
			ContactProvider cp = new ContactProvider(GlobalContext.getCtx());
			if (fact != null) {
				String number = fact.key;
				List<String> numbers = Util
						.getPhoneNumberInDifferentFormats(number);
				Log.d(TAG,
						"numbers: "
								+ Arrays.toString(numbers.toArray(new String[0])));
				Contact contact = cp.findContactByNumbers(numbers);
				if (contact != null) {
					item = new BarChartItem(contact.getName(),
							formatter.format(fact.value),
							imageLoader.getPhotoDrawable(contact.getPhotoId()),
							chartColor);
				}
			}
			return item;
		}
	};

	/**
	 * Every value goes into the argument Bundle, so the converter and formatter must be
	 * Serializable, which their interfaces ensure.
	 */
	public static BarChartFragment build(HabitlabDetailsFragment.QueryType qt,
			FactManager.TopListFact fact, ItemConverter converter,
			DataPointFormatter dpf, int color, int notEnoughDataTextRes, int mainTitleResId) {
		Bundle args = new Bundle();
		args.putInt("chartColor", color);
		args.putInt("notEnoughDataTextRes", notEnoughDataTextRes);
		args.putInt("mainTitleResId", mainTitleResId);
		Log.d(TAG, "COLOR IN: " + color);
		args.putSerializable("queryType", qt);
		args.putSerializable("fact", fact);
		args.putSerializable("itemConverter", converter);
		args.putSerializable("dataPointFormatter", dpf);

		BarChartFragment fragment = new BarChartFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state is read first. The build() arguments are used when there is no saved
		// state or it holds no fact.
		if (savedInstanceState == null || !savedInstanceState.containsKey("fact")) {
			// nothing was saved, so read the build() arguments
			savedInstanceState = getArguments();
		}
		if (savedInstanceState != null) { // getArguments() could also be null
			// The static value is the default, so a missing key keeps it, and a zero is ignored
			// rather than stored.
			int tmp_int = savedInstanceState.getInt("chartColor", chartColor);
			if (tmp_int != 0)
				chartColor = tmp_int; // prevent zero

			tmp_int = savedInstanceState.getInt("notEnoughDataTextRes", NOT_ENOUGH_DATA_DEFAULT_RES);
			if(tmp_int != 0)
				notEnoughDataTextRes = tmp_int;

			// Zero, which is also the value when the key is missing, keeps the existing
			// mainTitleRes.
			tmp_int = savedInstanceState.getInt("mainTitleResId", 0);
			if(tmp_int != 0)
				mainTitleRes = tmp_int;

			// Each object is replaced only when the bundle holds it, so missing entries keep their
			// current or static values.
			HabitlabDetailsFragment.QueryType tmp_qt = (HabitlabDetailsFragment.QueryType)
					savedInstanceState.getSerializable("queryType");
			if (tmp_qt != null)
				queryType = tmp_qt;

			FactManager.TopListFact tmp_tlf = (FactManager.TopListFact) savedInstanceState
					.getSerializable("fact");
			if (tmp_tlf != null)
				fact = tmp_tlf;

			ItemConverter tmp_ic = (ItemConverter) savedInstanceState
					.getSerializable("itemConverter");
			if (tmp_ic != null)
				converter = tmp_ic;

			DataPointFormatter tmp_dpf = (DataPointFormatter) savedInstanceState
					.getSerializable("dataPointFormatter");
			if (tmp_dpf != null)
				formatter = tmp_dpf;

			Log.d(TAG, "COLOR OUT: " + chartColor);
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		view = inflater.inflate(R.layout.habitlab_bar_chart_layout, container, false);

		//initialize components
		listView = (ListView) view.findViewById(R.id.bar_chart_items);
		titleView = (TextView) view.findViewById(R.id.bar_chart_title);
		subtitleView = (TextView) view.findViewById(R.id.bar_chart_subtitle);

		titleView.setOnClickListener(this);
		subtitleView.setOnClickListener(this);

		//show main title if asked
		if(mainTitleRes != 0){
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(getResources().getString(mainTitleRes));
		}

		//update titles
		setTimePeriod(timePeriod);
		setQueryType(queryType);

		//show a hint if there is not enough data
		FactManager fm = FactManager.getInstance(getActivity());
		// The load started above still runs; its list is simply hidden behind the hint.
		if(!fm.hasSufficientData()){
			listView.setVisibility(View.GONE);
			((TextView) view.findViewById(R.id.bar_chart_notenoughdata_text))
			.setText(notEnoughDataTextRes);
			((LinearLayout) view.findViewById(R.id.bar_chart_notenoughdata)).setVisibility(View.VISIBLE);
		}

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.d(TAG, "onDestroyView");
		// With listView cleared, a load that finishes after the view is gone is dropped by the
		// null check in onLoadComplete.
		view = null;
		listView = null;
		titleView = null;
	}

	public void switchTimePeriod() {
		// Cycles Last7Days to AllTime and back, then reloads.
		setTimePeriod(timePeriod.next());
	}

	/**
	 * Sets the time period shown in the bar chart
	 */
	private void setTimePeriod(TimePeriod period) {
		Log.d(TAG, "setTimePeriod " + period);
		Calendar now = Calendar.getInstance();
		// The window always ends now. For Last7Days it starts exactly one week earlier, so noon on
		// day 10 gives noon on day 3. For AllTime it starts at 0, the epoch.
		endTime = now.getTimeInMillis();
		switch (period) {
		case AllTime:
			startTime = 0;
			break;

		case Last7Days:
		default:
			now.add(Calendar.WEEK_OF_YEAR , -1);
			startTime = now.getTimeInMillis();
			break;
		}
		BarChartFragment.timePeriod = period;
		updateTitles();
		startLoading();
		Log.d(TAG, "new period: " + new Date(startTime) + " -> " + new Date(endTime));
	}

	private void startLoading() {
		// The previous loader's listener is removed before the new one starts, so a late result
		// from an older window is no longer delivered here.
		int loaderId = loaderAutoInc.getAndIncrement();
		Log.d(TAG, "startLoading id: " + loaderId);
		if (loader != null)
			loader.unregisterListener(this);
		loader = new DataLoader(getActivity());
		loader.registerListener(loaderId, this);
		try{
			loader.startLoading();
		} catch(Exception e){
			// A failure while starting is reported to analytics instead of propagating to the
			// caller.
			AnalyticsFactory.getAnalytics().exception("bcf330", e);
		}
	}

	@Override
	public void onLoadComplete(Loader<List<KeyValueFact<String, Long>>> loader,
			List<KeyValueFact<String, Long>> data) {

		//resize bars and add icons from data
		Log.d(TAG, "onLoadComplete");
		// loadInBackground returns null when there is no fact or context, so the current list is
		// left unchanged.
		if (loader == null || data == null)
			return;

		ArrayList<BarChartItem> items = new ArrayList<BarChartItem>();
		boolean first = true;
		// The first converted item is taken as the maximum and the others are sized relative to
		// it: values 120, 60 and 30 give 1.0, 0.5 and 0.25. A zero value always gets 0.
		long max = Long.MIN_VALUE;
		for (KeyValueFact<String, Long> fact : data) {
			// Without a converter or formatter, every fact is skipped and an empty list is shown.
			if (fact == null || converter == null || formatter == null)
				continue;
			BarChartItem item = converter.convert(fact, formatter);
			if (item == null) {
				Log.d(TAG, "skipping item for " + fact);
				continue;
			}

			if (fact.value == 0) {
				item.percent = (float) 0;
			} else {
				if (first) {
					item.percent = 1.0f;
					max = fact.value;
				} else {
					item.percent = (float) fact.value / (float) max;
				}
			}
			first = false;
			items.add(item);
		}
		Context ctx = getActivity();
		// The activity or view may be gone by the time loading ends, and then the result is dropped.
		if (ctx != null && listView != null) {
			BarChartListAdapter adapter = new BarChartListAdapter(ctx,
					R.layout.bar_chart_item, items);
			listView.setAdapter(adapter);
			Log.d(TAG, "onLoadComplete adapter " + adapter);
		}
	}

	/**
	 * A null query type is ignored and keeps the shared static value.
	 */
	public void setQueryType(HabitlabDetailsFragment.QueryType queryType) {
		if (queryType != null) {
			Log.d(TAG, "barchart, update querytype: " + queryType.toString());
			BarChartFragment.queryType = queryType;
			updateTitles();
		}
	}

	/**
	 * Sets the subtitle to the current period's label; the views are null before onCreateView.
	 */
	public void updateTitles() {
		if(titleView != null){
		}
		if(subtitleView != null)
			subtitleView.setText(timePeriod.resId);
	}

	/**
	 * An inner class, so at load time it reads the fragment's current fact, startTime and endTime
	 * on the background thread.
	 */
	private class DataLoader extends
	AsyncTaskLoader<List<KeyValueFact<String, Long>>> {

		public DataLoader(Context context) {
			super(context);
		}

		@Override
		protected void onStartLoading() {
			// No result is cached, so every start forces a new background load.
			forceLoad();
		}

		@Override
		public List<KeyValueFact<String, Long>> loadInBackground() {
			if (fact != null) {
				Context ctx = getContext();
				if (ctx != null)
					return fact.getLoader(ctx).getFactData(startTime, endTime);
			}
			return null;
		}
	}

	/**
	 * Serializable so it can travel in the argument Bundle; returning null tells onLoadComplete to
	 * skip the fact.
	 */
	public interface ItemConverter extends Serializable {
		BarChartItem convert(KeyValueFact<String, Long> fact,
				DataPointFormatter formatter);
	}

	/**
	 * resId is the label shown in the subtitle for the period.
	 */
	public enum TimePeriod implements Serializable {
		Last7Days(R.string.period_last_7_days_caps), 
		AllTime(R.string.period_all_time_caps);

		public static final TimePeriod DEFAULT = Last7Days;
		public final int resId;

		private TimePeriod(int resId) {
			this.resId = resId;
		}

		public TimePeriod next() {
			switch (this) {
			case Last7Days:
				return AllTime;
			case AllTime:
			default:
				return Last7Days;
			}
		}
	}

	/**
	 * Casts the host to MainActivity, so this fragment must be hosted there; the title switches
	 * the query type and the subtitle switches the period.
	 */
	@Override
	public void onClick(View v) {
		Log.d(TAG, "onClick " + v);
		switch (v.getId()) {
		case R.id.bar_chart_title:
			((MainActivity) getActivity()).onClickSwitchType(v);
			break;
		case R.id.bar_chart_subtitle:
			((MainActivity) getActivity()).onClickSwitchPeriod(v);
			break;
		}
	}

}

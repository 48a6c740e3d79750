package com.oblatia.rp1.view.habitlab.charts;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.oblatia.rp1.core.app.App;
import com.oblatia.rp1.core.contact.ContactImageLoader;
import com.oblatia.rp1.core.contact.ContactProvider;
import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.habitlab.fact.FactManager;
import com.oblatia.rp1.core.habitlab.fact.FactManager.TopListFact;
import com.oblatia.rp1.core.habitlab.fact.KeyValueFact;
import com.oblatia.rp1.core.util.Util;
import com.oblatia.rp1.view.habitlab.HabitlabDetailsFragment;
import com.oblatia.rp1.view.habitlab.HabitlabDetailsFragment.QueryType;
import com.oblatia.rp1.view.main.MainActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shows a ranked list of facts as horizontal bars and reloads whenever the time period changes.
 * Rows are built by the given ItemConverter and DataPointFormatter. Clicks on the title and
 * subtitle are handed to the hosting MainActivity.
 */
public class BarChartFragment extends Fragment implements Loader.OnLoadCompleteListener<List<KeyValueFact<String, Long>>>, View.OnClickListener {
	
	/** So we identify our log entries */
	private final static String TAG = "BarChartFragment";
	
	/* all we need to know to build a bar chart */
	private static int chartColor;
	private int mainTitleRes;
	private int notEnoughDataTextRes = R.string.habitlab_notenoughdata;
	private ItemConverter converter;
	private DataPointFormatter formatter;
	
	/**
	 * Query window in epoch milliseconds. DataLoader reads it on its background thread, so both
	 * values must be set before a load starts.
	 */
	private long startTime;
	private long endTime;
	
	/** counter for the loader ids */
	private static AtomicInteger loaderAutoInc = new AtomicInteger();
	
	/** default text if there is not enough data */
	private static final int NOT_ENOUGH_DATA_DEFAULT_RES = R.string.habitlab_notenoughdata;
	
	/**
	 * Data model for this chart
	 */
	private TopListFact fact;
	
	/** current view, can be null if fragment isn't shown */
	private View view;
	/** just hold this to reduce lookups */
	private ListView listView; 
	/** we need an instance to reset the title */
	private TextView titleView;
	/** the clickable subtitle, which switches the time period */
	private TextView subtitleView;
	
	/** the loader instance which is loading the data currently, if any */
	private DataLoader loader;
	
	/**
	 * These are static, so the chosen query type and period are shared by all instances and
	 * outlive a recreated fragment.
	 */
	private static HabitlabDetailsFragment.QueryType queryType = HabitlabDetailsFragment.QueryType.DEFAULT;
	private static TimePeriod timePeriod = TimePeriod.DEFAULT;

	/**
	 * Factory method. All state goes into the arguments so that onCreate can read it back, which
	 * means the fact, converter and formatter must be Serializable.
	 */
	public static BarChartFragment build(QueryType queryType, TopListFact fact,
			ItemConverter itemConverter, DataPointFormatter dataPointFormatter,
			int chartColor, int notEnoughDataTextRes, int mainTitleResId) {
		
		// store all arguments in a bundle, will be used in onCreate
		Bundle args = new Bundle();
		args.putInt("chartColor", chartColor);
		args.putInt("notEnoughDataTextRes", notEnoughDataTextRes);
		args.putInt("mainTitleResId", mainTitleResId);
		Log.d(TAG, "COLOR IN: " + chartColor);
		args.putSerializable("queryType", queryType);
		args.putSerializable("fact", fact);
		args.putSerializable("itemConverter", itemConverter);
		args.putSerializable("dataPointFormatter", dataPointFormatter);
		
		// build fragment
		BarChartFragment chartFra = new BarChartFragment();
		chartFra.setArguments(args);
		return chartFra;
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// the arguments are kept across recreation, so they are always read from there
		Bundle args = getArguments();
		if (args != null){
			// chartColor is static because the static converters below read it. Every instance
			// shares the value that was read here last.
			chartColor = args.getInt("chartColor", chartColor);
			notEnoughDataTextRes = args.getInt("notEnoughDataTextRes", 
					R.string.habitlab_notenoughdata);
			// 0 means there is no main title, and the title view then stays as the layout defines
			// it.
			mainTitleRes = args.getInt("mainTitleResId", 0);
			queryType = (QueryType) args.getSerializable("queryType");
			fact = (TopListFact) args.getSerializable("fact");
			converter = (ItemConverter) args.getSerializable("itemConverter");
			formatter = (DataPointFormatter) args.getSerializable("dataPointFormatter");
			Log.d(TAG, "COLOR OUT: " + chartColor);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		view = inflater.inflate(R.layout.habitlab_bar_chart_layout, container, false);
		
		listView = (ListView) view.findViewById(R.id.bar_chart_items);
		titleView = (TextView) view.findViewById(R.id.bar_chart_title);
		subtitleView = (TextView) view.findViewById(R.id.bar_chart_subtitle);
		titleView.setOnClickListener(this);
		subtitleView.setOnClickListener(this);
		
		if(mainTitleRes != 0){
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(getResources().getString(mainTitleRes));
		}
		
		// Starts the first load using the period and query type kept in the static fields.
		setTimePeriod(timePeriod);
		setQueryType(queryType);
		
		// check for sufficient data for fact manager
		FactManager fm = FactManager.getInstance(getActivity());
		// The chart still loads in this case; the notice only hides the list.
		if(!fm.hasSufficientData()){
			listView.setVisibility(View.GONE);
			((TextView) view.findViewById(R.id.bar_chart_notenoughdata_text)).setText(notEnoughDataTextRes);
			((LinearLayout) view.findViewById(R.id.bar_chart_notenoughdata)).setVisibility(View.VISIBLE);
		}
		
		return view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.d(TAG, "onDestroyView");
		if(this.loader != null){
			this.loader.unregisterListener(this);
			this.loader = null;
		}
		view = null;
		listView = null;
		titleView = null;
	}
	
	/**
	 * Toggles between Last7Days and AllTime and reloads at once.
	 */
	public void switchTimePeriod(){
		setTimePeriod(timePeriod.next());
	}
	
	/**
	 * changes the time period and starts the load process
	 * @param period a pre-defined time period
	 */
	private void setTimePeriod(TimePeriod period){
		Log.d(TAG, "setTimePeriod " + period);
		Calendar cal = Calendar.getInstance();
		// endTime is now. For Last7Days, startTime is the same clock time one calendar week
		// earlier; for AllTime it is the epoch (0).
		endTime = cal.getTimeInMillis();
		switch(period){
		case AllTime:
			startTime = 0;
			break;
		default:
		// Any period not listed falls through to the seven-day window.
		case Last7Days: // also default
			cal.add(Calendar.WEEK_OF_YEAR, -1);
			startTime = cal.getTimeInMillis();
			break;
		}
		timePeriod = period;
		// The times must be set before startLoading, because its loader reads them.
		updateTitles();
		startLoading();		
		Log.d(TAG, "new period: " + new Date(startTime) + " -> " + new Date(endTime));
	}
	
	private void startLoading(){
		// get a new id so the results are distinguishable
		int loaderId = this.loaderAutoInc.getAndIncrement();
		Log.d(TAG, "startLoading id: " + loaderId);
		// The previous loader is detached so that its result, which may still arrive, cannot
		// overwrite the new one.
		if(this.loader != null){
			this.loader.unregisterListener(this);
		}
		this.loader = new DataLoader(getActivity());
		this.loader.registerListener(loaderId, this);
		this.loader.startLoading();
	}
	
	@Override
	/**
	 * Actual rendering happens here
	 */
	public void onLoadComplete(Loader<List<KeyValueFact<String, Long>>> loader, List<KeyValueFact<String, Long>> data) {
		Log.d(TAG, "onLoadComplete");
		// Null data comes from a loader that had no fact or context. In that case the current list
		// is kept.
		if(loader != null && data != null){
			// if there is anything to render
			List<BarChartItem> items = new ArrayList<BarChartItem>();
			
			// Bars are scaled against the first accepted item, so data must arrive sorted by
			// descending value. For example, values 120, 60 and 30 give 1.0, 0.5 and 0.25.
			boolean firstIteration = true;
			long highestValue = Long.MIN_VALUE; // unlikely to stay like that if data isn't empty
			for(KeyValueFact<String, Long> fact : data){
				BarChartItem item = converter.convert(fact, formatter);
				if(item == null){
					Log.d(TAG, "skipping item for " + fact);
					continue;
				}
				
				if(firstIteration){ 
					// the first item is taken as the highest value
					item.percent = 1.0f;
					highestValue = fact.value;
				}
				else {
					item.percent = (float)fact.value / (float)highestValue;
				}
				// This is only reached for kept items, so a skipped first entry does not claim the
				// top slot.
				firstIteration = false;
				items.add(item);
			}
			
			Context ctx = getActivity();
			// The fragment may be detached by the time the load finishes.
			if (ctx != null && listView != null) {
				BarChartListAdapter adapter = new BarChartListAdapter(ctx, 
					R.layout.bar_chart_item, items);
				listView.setAdapter(adapter);
				Log.d(TAG, "onLoadComplete adapter " + adapter);
			}
		}
	}
	
	/**
	 * Called when querySelection changes somewhere outside this graph
	 * @param queryType one of the options
	 */
	public void setQueryType(QueryType queryType){
		// A null type leaves the current one unchanged.
		if(queryType != null){
			Log.d(TAG, "barchart, update querytype: " + queryType.toString());
			BarChartFragment.queryType = queryType;
			updateTitles();
		}
	}
	
	/**
	 * updates the subtitle with the current time period
	 */
	public void updateTitles(){
		if(titleView != null){
		}
		if(subtitleView != null){
			subtitleView.setText(timePeriod.resId);
		}
	}
	
	
	/**
	 * converts a data point to a bar chart item
	 */
	public interface ItemConverter extends Serializable {
		BarChartItem convert(KeyValueFact<String, Long> fact, DataPointFormatter formatter);
	}
	
	private class DataLoader extends AsyncTaskLoader<List<KeyValueFact<String, Long>>> {

		public DataLoader(Context context) {
			super(context);
		}
		
		@Override
		protected void onStartLoading() {
			// AsyncTaskLoader only loads when forced. This makes a load run as soon as
			// startLoading is called.
			forceLoad();
		}
		
		@Override
		public List<KeyValueFact<String, Long>> loadInBackground() {
			List<KeyValueFact<String, Long>> retval = null;
			if(fact != null){
				Context ctx = getContext();
				if(ctx != null){
					// query!
					retval = fact.getLoader(ctx).getFactData(startTime, endTime);
				}
			}
			return retval;
		}
		
	}
	
	/**
	 * time periods
	 */
	public static enum TimePeriod implements Serializable { 
			Last7Days(R.string.period_last_7_days_caps), AllTime(R.string.period_all_time_caps); 
			public static final TimePeriod DEFAULT = Last7Days;
			public final int resId;
			TimePeriod(int resId){this.resId = resId;}
			/**
			 * Toggles between the two periods. The default label shares the Last7Days branch.
			 */
			public TimePeriod next(){ 
				TimePeriod retval;
				switch(this){
				case AllTime: retval = Last7Days; break;
				default: // also last7days
				case Last7Days: retval = AllTime; break;
				}
				return retval;
			}
	};


	@Override
	public void onClick(View arg0) {
		Log.d(TAG, "onClick " + arg0);
		switch(arg0.getId()){
		case R.id.bar_chart_title: ((MainActivity) getActivity()).onClickSwitchType(arg0); break;
		case R.id.bar_chart_subtitle: ((MainActivity) getActivity()).onClickSwitchPeriod(arg0); break;
		}
	}
	
	/** Converts app usage representations to BarItems */
	public static ItemConverter appConverter = new ItemConverter() {
		private static final long serialVersionUID = 1L;
		@Override
		public BarChartItem convert(KeyValueFact<String, Long> dataPoint, DataPointFormatter formatter) {
			BarChartItem bit = new BarChartItem();
			App app = App.createFromPackageName(dataPoint.key);
			if(app == null){
				// app could not be found
				Log.d(TAG, "could not find app " + dataPoint.key);
				bit = null;
			} else {
				bit.label = app.title;
				bit.icon = app.icon;
				bit.valueString = formatter.format(dataPoint.value);
				bit.color = chartColor;
			}
			return bit;
		}
	};
	
	/** Converts contact usage to BarItems */
	public static ItemConverter contactConverter = new ItemConverter() {
		private static final long serialVersionUID = 1L;
		@Override
		public BarChartItem convert(KeyValueFact<String, Long> dataPoint, DataPointFormatter formatter) {
			// loads the contact photo
			ContactImageLoader loader = new ContactImageLoader(GlobalContext.getCtx());
			ContactProvider cp = new ContactProvider(GlobalContext.getCtx());
			
			
			String number = dataPoint.key;
			// The stored number may be in a different format than the contact entry, so every
			// variant is searched.
			List<String> numbers = Util.getPhoneNumberInDifferentFormats(number);
			Log.d(TAG, "numbers: " + Arrays.toString(numbers.toArray(new String[0])));
			
			String label = cp.findNameByNumbers(numbers);
			Log.d(TAG, "name: " + label);
			// Numbers without a matching contact are shown as they are.
			if(label == null){
				label = number;
			}
			
			long photoId = cp.findPhotoIdByNumbers(numbers);
			Log.d(TAG, "photoId: " + photoId);
			
			Drawable iconDrawable = loader.getPhotoDrawable(photoId);
			// Always returns an item, so contacts are never skipped.
			return new BarChartItem(label, formatter.format(dataPoint.value), iconDrawable, chartColor);
		}
	};

}

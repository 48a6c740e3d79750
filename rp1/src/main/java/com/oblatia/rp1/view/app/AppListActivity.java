/*
 * Shows installed apps in a list that a spinner switches between recently used, all and selected
 * (blacklisted) views, and lets the user tap items to add them to or remove them from the
 * blacklist. Each onResume starts AsyncAppsLoader, which fills allApps, selectedApps and
 * recentApps in the background and then calls updateAppList on the UI thread for the current
 * filterType. Item clicks change selectedApps and howManySelected at once, while the blacklist
 * write runs on the core executor. A search toggle swaps the spinner bar for a text field that
 * filters the adapter by title.
 */
package com.oblatia.rp1.view.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.oblatia.rp1.R;
import com.oblatia.rp1.analytics.AnalyticsFactory;
import com.oblatia.rp1.core.app.App;
import com.oblatia.rp1.core.blocker.AppGroup;
import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.core.profile.dto.BlackList;
import com.oblatia.rp1.core.util.Util;
import com.oblatia.rp1.view.BaseActivity;
import com.oblatia.rp1.view.fragments.AppsInfoFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * The {@link AppListActivity} shows a list of unlockable apps in either the "all apps", "recently used apps" or "selected apps" variants.
 * The selected apps are those who should be blocked and are stored in the black list.
 */
public class AppListActivity  extends BaseActivity implements AdapterView.OnItemSelectedListener, View.OnFocusChangeListener {
	
	public static final String TAG = "APPLIST";
	/**
	 * Filled only by AsyncAppsLoader; until it finishes they are null, getList returns null, and
	 * updateAppList ignores that.
	 */
	private List<App> selectedApps, allApps;
	private List<App> 					recentApps;
	private ImageView 					appSearch;
	/**
	 * Current spinner filter; it starts as RecentlyUsedApps and is kept across reloads, so
	 * onPostExecute redraws the same view.
	 */
	private Filter 						filterType 		= Filter.DEFAULT;
	private Context 					ctx				= this;
	/**
	 * Whether the search bar is shown; flipped at the end of each search toggle click.
	 */
	private boolean						searchVisible	= false;
	/**
	 * Count shown in the selected-apps spinner label; set from the loaded selection and changed by
	 * item clicks.
	 */
	private int							howManySelected;
	private List<AppListItem> 			listItems;
	private AppListAdapter 				listAdapter;
	/**
	 * Executor from the core proxy; blacklist writes are handed to it instead of running inline in
	 * the click handler.
	 */
	private ExecutorService				executor;
	
	/**
	 * Fade in and fade out used when the search bar and the options bar swap; onCreate sets them
	 * to 300 ms and makes them keep their final alpha.
	 */
	private AlphaAnimation 				alphaIn 		=  new AlphaAnimation(0.0f, 1.0f);
	private AlphaAnimation 				alphaOut 		=  new AlphaAnimation(1.0f , 0.0f) ;
	
	private AppsInfoFragment			appInfoFragment;
	/**
	 * Tag that lets addChildFragments find an info fragment the fragment manager already holds,
	 * instead of adding a second one.
	 */
	private String						aiF_TAG			= "this is a.i.f bitch!";
	
	private Spinner 					spinner;
	private ArrayAdapter<String>  		spinnerAdapter;
	private List<String> 				spinnerItems;
	private EditText 					liveSearch;
	private ListView					listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_list);
		
		Util.Views.setFont((TextView) findViewById(R.id.appTopTitle));
		executor 							= coreProxy.getExecutorService();
		
		alphaIn.setDuration(300);
		alphaIn.setFillAfter(true);
		alphaOut.setDuration(300);
		alphaOut.setFillAfter(true);
		
		listView 			= (ListView) findViewById(R.id.applistView); 
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setTextFilterEnabled(true);
		listView.requestFocus(); //so softkeyboard won't open automatically
		spinner				= (Spinner) findViewById(R.id.appType);
		spinner.setOnItemSelectedListener(this);
		listView.setScrollingCacheEnabled(true);
		listView.setFastScrollEnabled(true);
		
		// makes the list item selectable and manages the selection 
		listView.setOnItemClickListener(new AppItemClickListener());

		liveSearch 			= (EditText)findViewById(R.id.appSearchEdit);
		// Every text change re-filters the current adapter by title. A null adapter, filter or
		// text is reported to analytics, naming the first null in that order, and the filter runs
		// only when both adapter and filter exist.
		liveSearch.addTextChangedListener(new TextWatcher() {		
			@Override
			public void onTextChanged(CharSequence seq, int start, int before, int count) {
				if (
						listAdapter == null
						||
						listAdapter.getFilter() == null
						||
						seq == null
				){
					AnalyticsFactory.getAnalytics().error("AppListActivity_NullPointer96", listAdapter == null ?
							"listAdapter" : listAdapter.getFilter() == null ? "filter" : "seq", null);
				}
				if (listAdapter != null && listAdapter.getFilter() != null) {
					// A null text reaches the filter as null, which the adapter's filter treats
					// like an empty search and restores the full list.
					String filterStr = (seq != null ? seq.toString() : null);
					listAdapter.getFilter().filter(filterStr);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence seq, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable editable) {}    	 
		});
		
		
		//initialize spinner
		spinnerItems = new ArrayList<String>();
		// Item order must match Filter.pos (0 recent, 1 all, 2 selected), because onItemSelected
		// maps the spinner position straight to a Filter.
		spinnerItems.add(getString(R.string.app_type_important));
		spinnerItems.add(getString(R.string.app_type_all));
		spinnerItems.add(getSelectedItemLabel()); 					//label will always be updated afterwards, so no need to worry about zero
		spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, spinnerItems);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(spinnerAdapter);
		spinner.setFocusable(true);
		spinner.setFocusableInTouchMode(true);
		spinner.requestFocus();
		
		//prohibits displaying the keyboard for a spinner click
		spinner.setOnFocusChangeListener(this);
		
		//once again for the search edit text
		liveSearch.setOnFocusChangeListener(this);
		
		appSearch        	= (ImageView) findViewById(R.id.appListSearchToggle);
		appSearch.setOnClickListener(new AppListSearchOnClickListener());
		
		addChildFragments();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads all three lists and the blacklist-based selection on every resume, not only on
		// first creation.
		new AsyncAppsLoader().execute();
	}
	
	
	private void addChildFragments() {
		// reuses the app info fragment if it already exists
		FragmentManager fm = getSupportFragmentManager();
		// Looks the fragment up by tag first, so a fragment kept by the manager is reused and only
		// a missing one is created, configured and added.
		appInfoFragment = (AppsInfoFragment) fm.findFragmentByTag(aiF_TAG);
		if (appInfoFragment == null) {
			FragmentTransaction transaction = fm.beginTransaction();
			appInfoFragment = new AppsInfoFragment();
			appInfoFragment.setReadOnly(); //force it to be read only!
			appInfoFragment.setHeaderEnabled(false);
			transaction.add(R.id.app_list_appFragment, appInfoFragment, aiF_TAG);
			transaction.commit();
		}
	}
	
	
	@Override
	public void onItemSelected(AdapterView<?> parentView, View selectedView, int pos, long id) {
		Logger.log("App Selection: onItemSelected");
		// Filter.getFilter maps out-of-range positions to the default: position 1 gives AllApps,
		// position 7 gives RecentlyUsedApps.
		setFilter(Filter.getFilter(pos));
	}
	
	public void setFilter(Filter filter) {
		filterType = filter;
		// Keeps the spinner in step when the filter is set from code, such as by the search
		// toggle.
		spinner.setSelection(filterType.pos);
		// Before the first load finishes, getList returns null and the list view is left as it is.
		updateAppList(getList(filterType));
	}
	
	private void updateAppList(List<App> apps) {
		Log.d(TAG, "updateAppList");
		if (apps != null) {
			listItems 		= new ArrayList<AppListItem>();

			// Identity test: when the shown list is selectedApps itself, every item is checked;
			// otherwise each app is looked up in selectedApps with equals.
			boolean isChecked, selectedList = (apps == selectedApps ? true : false);
			for (App app : apps) {
				isChecked 		= selectedList ? true : selectedApps.contains(app);
				AppListItem item = new AppListItem(app.getPkg(), app.getTitle(), isChecked);
				listItems.add(item);
			}
 
			// A new adapter is built on every update, so it starts unfiltered regardless of the
			// text in the search field.
			listAdapter = new AppListAdapter(ctx, R.layout.app_list_item, listItems);
			listView.setAdapter(listAdapter);
		}
	}
	
	/**
	 * Maps a filter to its backing list; any value other than the two named cases, that is
	 * AllApps, gives allApps.
	 */
	private List<App> getList(Filter filterType) {
		Log.d(TAG, "getActiveList, filterType: " + filterType);
		List<App> list;
		switch (filterType) {
		case RecentlyUsedApps:
			list = recentApps;
			break;
		case SelectedApps:
			list = selectedApps;
			break;
		default:
			list = allApps;
			break;
		}

		return list;
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {}
	
	public void onClickTopLeftNavi(View v) {
		super.onBackPressed();
	}
	
	// ---------------------------------- helper objects ----------------------------------	
	

	/**
	 * event obj triggered if an app list item is clicked
	 */
	private class AppItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
			Logger.log("app selection: listView onItemClick");
			
			// The position is taken as an index into listItems, the list the current adapter was
			// built from.
			AppListItem item = listItems.get(pos);
			// A fresh App built from the item's package and title; selectedApps.remove finds its
			// entry through App's equals.
			App app = new App(item.getPkg(), item.getTitle());
			// Toggles the item: a checked app is removed from the blacklist and the count
			// decremented, an unchecked one is added and the count incremented. The clicked row's
			// background and icon change right away.
			if (item.isChecked()) {
				item.setChecked(false);
				deselectApp(app);
				view.setBackgroundResource(R.color.grey);
				setIcon((LinearLayout) view, R.drawable.ic_checked_blank);
				howManySelected--;
			}else {
				item.setChecked(true);
				selectApp(app);
				view.setBackgroundResource(R.color.white);
				setIcon((LinearLayout) view, R.drawable.ic_blocked_blank);
				howManySelected++;
			}
			
			updateSelectedItemLabel();
			
			((AppListAdapter)listView.getAdapter()).notifyDataSetChanged(); //update list
		}
	}
	
	
	private void selectApp(final App app) {
		// The blacklist write is queued on the executor, while the local list and the info
		// fragment are updated without waiting for it.
		executor.execute(new Runnable() {
			public void run() {
				coreProxy.addAppToBlackList(app);
				Logger.log("RU: added " + app.getTitle());
			}
		});
		this.selectedApps.add(app);	
		
		appInfoFragment.addItem(app);
	}

	private void deselectApp(final App app) {
		executor.execute(new Runnable() {
			public void run() {
				coreProxy.removeAppFromBlackList(app);
				Logger.log("RU: removed  " + app.getTitle());
			}
		});
		this.selectedApps.remove(app);
		
		appInfoFragment.removeItem(app);
	}
	
	
	

	/**
	 * Loads the app lists off the UI thread: onPreExecute shows a loading dialog, doInBackground
	 * writes the activity's list fields, and onPostExecute, back on the UI thread, redraws the
	 * list and resets the count.
	 */
	private class AsyncAppsLoader extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dialog = null;
		
		protected void onPreExecute() {
			Log.d(AppListActivity.TAG, "onPreExecute");
			dialog = Util.getLoadingIndicator(ctx);
			dialog.show();
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			Log.d(AppListActivity.TAG, "doInBackground");
			allApps 		= coreProxy.getInstalledApps();
			
			AppGroup callerApps = AppGroup.getCallerApps(ctx);
			AppGroup systemApps = AppGroup.getSystemApps(ctx);
			AppGroup alarmClock = AppGroup.getAlarmClocks(ctx);
			// Each app group filters the installed list in turn, the output of one feeding the
			// next.
			for (AppGroup ag : new AppGroup[] {callerApps, systemApps, alarmClock}) {
				allApps = ag.filterIfBelongs(allApps);
			}
			// The selection is computed from the already filtered list, so apps dropped above
			// never count as selected.
			selectedApps 	= filterSelectedApps(allApps);
			recentApps 		= coreProxy.getRecentApps();
			recentApps 		= Util.intersect(allApps, recentApps); //make sure recent applications only contain apps of the filtered list
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Log.d(AppListActivity.TAG, "onPostExecute");
			updateAppList(getList(filterType));
			// The counter is reset from the loaded selection, replacing any value left by earlier
			// clicks.
			howManySelected = selectedApps.size();
			updateSelectedItemLabel();
			
			// The dialog is dismissed only while it is shown and the activity is not finishing;
			// otherwise the reference is kept.
			if (dialog != null && dialog.isShowing() && !isFinishing()) {
				dialog.dismiss();
				dialog = null;
			}
		}
		
	}
	
	
	/**
	 * private class that handles events for MenuItem:searchField clicks
	 *
	 */
	private class AppListSearchOnClickListener implements View.OnClickListener {
		/**
		 * The filter that was active when search opened; it is restored when search closes.
		 */
		private Filter previousFilter;

		@Override
		public void onClick(View v) {
			Logger.log("searchField toggled");
			appSearch 				= (ImageView) findViewById(R.id.appListSearchToggle);
			EditText 	appSearchEdit 	= (EditText)findViewById(R.id.appSearchEdit);
			RelativeLayout appListSearch = (RelativeLayout) findViewById(R.id.appListSearch);
			RelativeLayout appListOptions = (RelativeLayout) findViewById(R.id.appListOptions);
			InputMethodManager imm  = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			
			if (!searchVisible) {
				Logger.log("search visible");
				// Search always runs over all apps, so the old filter is remembered before
				// switching.
				previousFilter = filterType;
				setFilter(Filter.AllApps);
				appListSearch.startAnimation(alphaIn);
				appListOptions.startAnimation(alphaOut);
				appListSearch.setVisibility(View.VISIBLE);
				appSearchEdit.setVisibility(View.VISIBLE);
				appListOptions.setVisibility(View.GONE);
				
				//the second time a focus event shall be triggered
				appSearchEdit.setFocusableInTouchMode(true);
				appSearchEdit.requestFocus();
				
				imm.showSoftInput(appSearchEdit, InputMethodManager.SHOW_IMPLICIT);
				appSearch.setBackgroundResource(R.drawable.ic_action_search_cancel);
				
			} else {
				Logger.log("search hidden");
				// Clearing the text fires the text watcher with an empty string, which resets the
				// adapter filter.
				appSearchEdit.setText("");
				
				setFilter(previousFilter);
				appListOptions.setVisibility(View.VISIBLE);
				appListOptions.startAnimation(alphaIn);
				appListSearch.startAnimation(alphaOut);
				appListSearch.setVisibility(View.GONE);
				appSearchEdit.setVisibility(View.GONE);
				appSearch.setBackgroundResource(R.drawable.ic_action_search_alt);
				
				// hides keyboard
				imm.hideSoftInputFromWindow(appSearchEdit.getWindowToken(), 0);
			}
			
			searchVisible = !searchVisible;
			updateSelectedItemLabel();
			Logger.log("onItemClick end");
		}
	}
	
	/**
	 * Changes the checker icon. The layouts specified must match the app_list_item.xml layout
	 */
	private void setIcon(LinearLayout baseLayout, int img) {
		// Relies on the row layout: the root's first child is a RelativeLayout whose third child
		// is the checkbox image. Another layout breaks this cast or index.
		RelativeLayout empty = ((RelativeLayout)baseLayout.getChildAt(0));
		ImageView appicon = (ImageView) empty.getChildAt(2);
		appicon.setImageResource(img);	
	}
	
	/**
	 * @return default text of items[2] updated by current selection size for the spinner
	 */
	private String getSelectedItemLabel() {
		// Every '?' in the resource text is replaced by the count; with 3 selected, each '?'
		// becomes '3'.
		return getString(R.string.app_type_selected).replace("?", Integer.toString(howManySelected));
	}
	
	
	/**
	 * Updates spinner text in items[2]
	 */
	private void updateSelectedItemLabel() {
		// Removes and reinserts index 2 so the adapter shows the new count; spinnerItems must
		// already hold three entries.
		spinnerItems.remove(Filter.SelectedApps.pos);
		spinnerItems.add(Filter.SelectedApps.pos, getSelectedItemLabel());
		spinnerAdapter.notifyDataSetChanged();
	}
	
	/**
	 * This method expects a list of applications and filters all applications that should be blocked
	 * according to the blocked app's package.
	 * 
	 * @param apps to be filtered
	 * @return all applications that are selected to be blocked
	 */
	private List<App> filterSelectedApps(List<App> apps) {
		// Keeps the input order and returns only apps whose package is on the core blacklist;
		// called from the loader's background thread.
		BlackList blackList = coreProxy.getBlackList();
		List<App> ret = new ArrayList<App>();
		
		for (App app : apps) {
			if (blackList.contains(app.getPkg())) {
				ret.add(app);
			}
		}	
		return ret;
	}
	
	/**
	 * Workaround so default android dropdowns won't complain about keyboard focus. Here we prohibit to much focus
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// A spinner that gains focus opens its dropdown at once, so a single tap both focuses and
		// opens it. The search field is clicked only when the callback reports focus while the
		// view itself does not hold it.
		if (v == spinner && hasFocus) {
			spinner.performClick();
		} else if (v == liveSearch && hasFocus && !liveSearch.hasFocus()) {
			liveSearch.performClick();
		}
	}
	
	///////////////////////////////////////////// for listView  ////////////////////////////////////
	/**
	 * possible spinner filter states
	 */
	private enum Filter {
		/**
		 * Positions equal the spinner item indexes set in onCreate.
		 */
		RecentlyUsedApps    (0),
		AllApps        		(1),
		SelectedApps      	(2);
		
		
		/**
		 * Fallback for getFilter and the initial value of filterType.
		 */
		public static Filter DEFAULT = Filter.RecentlyUsedApps;

		public final int pos;
		
		Filter(int pos) {
			this.pos = pos;
		}
		
		public static Filter getFilter(int pos) {
			return (pos >= 0 && pos < Filter.values().length ? Filter.values()[pos] : DEFAULT);
		}
	}
}

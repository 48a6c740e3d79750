/*
 * Drives the habit lab screen: a horizontally scrolling tab bar selects one of five screens, and
 * the content area is replaced with a chart or facts fragment built for that screen and the
 * current query type (count or time). Showing content is deferred until the first layout:
 * onActivityCreated sets the onCreate flag and registers a layout listener, and that listener pads
 * the tab bar, clears the flag and loads the remembered tab. Any loadTab call before then only
 * records the requested screen. onStart asks the user to enable habit logging when it is off, and
 * otherwise reloads the current tab once layout is done.
 */
package com.oblatia.rp1.view.main.frag;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;

import com.oblatia.rp1.R;
import com.oblatia.rp1.analytics.AnalyticsFactory;
import com.oblatia.rp1.core.habitlab.fact.FactManager;
import com.oblatia.rp1.core.util.AppPrefs;
import com.oblatia.rp1.core.util.GlobalSettingsPrefs;
import com.oblatia.rp1.view.habitlab.BarChartFragment;
import com.oblatia.rp1.view.habitlab.DataPointFormatter;
import com.oblatia.rp1.view.habitlab.FactsFragment;
import com.oblatia.rp1.view.habitlab.PagedLineChartFragment;
import com.oblatia.rp1.view.habitlab.ScoreChartFragment;
import com.oblatia.rp1.view.habitlab.ScoreFragment;
import com.oblatia.rp1.view.main.MainActivity;

import java.io.Serializable;
import java.util.HashMap;

public class HabitlabDetailsFragment extends TopScreenFragment implements View.OnClickListener,
		ViewTreeObserver.OnGlobalLayoutListener {
	public static final String TAG = "HabitLabFrag";
	public static final String TYPE_PARAM = "type";

	private GlobalSettingsPrefs gprefs = new GlobalSettingsPrefs();

	private View tabNavBarWrapper;
	private View tabNavBar;
	private View bottomBar;
	private Button bottomBarTypeBtn;
	private Button bottomBarPeriodBtn;

	private Fragment currentFragment;
	private Screen currentScreen = Screen.DEFAULT;
	private QueryType queryType = QueryType.DEFAULT;

	/**
	 * True from onActivityCreated until the first successful layout pass; while set, loadTab only
	 * stores the screen and onStart skips loading.
	 */
	private boolean onCreate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.habitlab, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");

		tabNavBarWrapper = getView().findViewById(R.id.habitlab_navbar_wrapper);
		tabNavBar = getView().findViewById(R.id.habitlab_navbar);

		bottomBar = getView().findViewById(R.id.habitlab_bottom_bar);
		bottomBarTypeBtn = (Button) getView().findViewById(R.id.habitlab_switch_query_type_button);
		bottomBarPeriodBtn = (Button) getView().findViewById(R.id.habitlab_switch_query_period_button);

		// The tab bar widths are only known after layout, so the padding and first tab load wait
		// for onGlobalLayout.
		onCreate = true;
		ViewTreeObserver vto = tabNavBarWrapper.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(this);
	}

	@Override
	public void onGlobalLayout() {
		try {
			// The listener stays registered, so this flag limits the work to the first layout pass
			// after creation; later passes do nothing.
			if (onCreate) {
				View lastButton = tabNavBar
						.findViewWithTag(getResources().getString(R.string.tag_habitlab_navbar_lastbutton));
				// Right padding lets the last button scroll all the way to the left padding
				// offset; e.g. wrapper 480, last button 120, left padding 20 gives 340, so the
				// maximum scroll equals lastButton.getLeft() - 20, the same target loadTab
				// computes.
				int newPaddingRight = tabNavBarWrapper.getWidth() - lastButton.getWidth() - tabNavBar.getPaddingLeft();
				tabNavBar.setPadding(tabNavBar.getPaddingLeft(), 0, newPaddingRight, 0);

				onCreate = false;
				loadTab(currentScreen);
			}
		} catch (Exception e) {
			AnalyticsFactory.getAnalytics().exception("hdf173", e);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (!(new GlobalSettingsPrefs().isHabitLogging())) {
			Log.d(TAG, "Habit Logging not enabled, asking user");
			showPopUpWhenHabitLogDisabled();
		} else if (!onCreate) {
			loadTab(currentScreen);
		}
	}

	/**
	 * The ObjectAnimator path runs only on Honeycomb or later, which the runtime version check
	 * below ensures.
	 */
	@SuppressLint("NewApi")
	public void loadTab(Screen newScreen) {
		Log.d(TAG, "loadTab: " + newScreen + ", onCreate: " + onCreate + ", view: " + getView());

		// currentScreen is kept so onGlobalLayout loads this screen once creation finishes.
		if (onCreate || getView() == null) {
			Log.w(TAG, "loadTab called during creationg don't show anything");
			currentScreen = newScreen;
			return;
		}

		// find the new button and deselect all other buttons
		for (Screen screen : Screen.values()) {
			Log.d(TAG, "load tab " + newScreen.toString() + " .. processing screen " + screen.toString());
			View buttonToDeselect = getView().findViewById(screen.tabItemResId);
			buttonToDeselect.setSelected(false);

			if (screen.tabItemResId != newScreen.tabItemResId) {
				// do nothing for all but the selected button
				continue;
			}

			View button = getView().findViewById(screen.tabItemResId);
			button.setSelected(true);

			// Scrolling to the button's left minus the left padding lines it up with the padding
			// edge, a position made reachable by the right padding set in onGlobalLayout.
			int scrollNewPos = button.getLeft() - tabNavBar.getPaddingLeft();
			Log.d(TAG, "scroll to: " + scrollNewPos);

			// scroll to selected button (animate if possible)
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				tabNavBarWrapper.scrollTo(scrollNewPos, 0);
			} else {
				ObjectAnimator objectAnimator = ObjectAnimator.ofInt(tabNavBarWrapper, "scrollX", scrollNewPos)
						.setDuration(750);
				objectAnimator.start();
			}

			updateContents(screen, queryType);
		}

	}

	private void showPopUpWhenHabitLogDisabled() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.habitlab_popu_title));
		builder.setMessage(getString(R.string.habitlab_popu_text));
		// Dismissing the dialog by cancelling runs neither button action, so logging stays off and
		// the content is left as it was.
		builder.setCancelable(true);
		builder.setPositiveButton(getString(R.string.habitlab_button_enable_log),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						new GlobalSettingsPrefs().setHabitLogging(true);
						// If the first layout has not happened yet, this only records the screen.
						loadTab(currentScreen);
					}
				});
		builder.setNegativeButton(getString(R.string.habitlab_button_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				((MainActivity) getActivity()).showScreen(MainActivity.TopScreen.Offtime);
			}
		});

		AlertDialog dialog = builder.create();

		dialog.show();
	}

	private void updateContents(Screen screen, QueryType type) {
		Log.d(TAG, "showScreen");

		// set content fragment to the selected screen
		if (screen == null) {
			return;
		}

		// The screen and fragment are stored so the bottom-bar handlers can rebuild or switch this
		// same content later.
		currentScreen = screen;
		this.currentFragment = getFragment(screen, type);

		// hide bottom bar for facts and score, otherwise show type button
		if (screen == Screen.Facts || screen == Screen.Score) {
			bottomBar.setVisibility(View.GONE);
		} else {
			bottomBar.setVisibility(View.VISIBLE);
			// The type button shows the label of the current type, so it reads "time" while time
			// data is shown.
			bottomBarTypeBtn.setText((type == QueryType.Time) ? R.string.filter_by_time_caps
					: R.string.filter_by_access_caps);
		}

		// set content fragment to the current one
		getActivity().getSupportFragmentManager().beginTransaction()
				.replace(R.id.habitlab_main_content, this.currentFragment).commitAllowingStateLoss();
	}

	private Fragment getFragment(Screen screen, QueryType type) {
		Log.d(TAG, "getFragment " + screen + " type: " + type);

		Fragment fragment;

		// For the three chart screens, Count selects the access or count chart and any other type
		// selects the time chart; Facts and any unknown screen fall back to the facts list.
		switch (screen) {
		case Score:
			fragment = new ScoreFragment();
			break;

		case Device:
			fragment = type == QueryType.Count ? getDeviceUnlocksFragment() : getDeviceUsageFragment();
			break;

		case Communications:
			fragment = type == QueryType.Count ? getTopContactsFragment() : getCommunicationTimeFragment();
			break;

		case Apps:
			fragment = type == QueryType.Count ? getAppAccessFragment() : getAppUsageFragment();
			break;

		case Facts:
		default:
			fragment = new FactsFragment();
			break;
		}

		return fragment;
	}

	/**
	 * Line chart of device unlock counts, using the device chart colour and its not-enough-data
	 * text.
	 */
	private Fragment getDeviceUnlocksFragment() {
		return PagedLineChartFragment.build(QueryType.Count, FactManager.PeriodicFact.DeviceUnlocks,
				DataPointFormatter.CountFormatter, getResources().getColor(R.color.chart_device),
				R.string.habitlab_notenoughdata_device, R.string.habitlab_device_access_title);
	}

	/**
	 * Line chart of usage time built from the app usage fact, formatted by the sensible time
	 * formatter.
	 */
	private Fragment getDeviceUsageFragment() {
		return PagedLineChartFragment.build(QueryType.Time, FactManager.PeriodicFact.AppUsage,
				DataPointFormatter.SensibleTimeFormatter, getResources().getColor(R.color.chart_device),
				R.string.habitlab_notenoughdata_device, R.string.habitlab_device_usage_title);
	}

	private BarChartFragment getCommunicationTimeFragment() {
		Log.d(TAG, "getCommunicationTimeFragment");
		return BarChartFragment.build(queryType, FactManager.TopListFact.TopCommunicationsTime,
				BarChartFragment.contactConverter, DataPointFormatter.TimeFormatter, getResources().getColor(
						R.color.chart_communications), R.string.habitlab_notenoughdata_contacts,
				R.string.habitlab_contacts_time_title);
	}

	private BarChartFragment getTopContactsFragment() {
		Log.d(TAG, "getTopContactsFragment");
		return BarChartFragment.build(queryType, FactManager.TopListFact.TopCommunicationsCount,
				BarChartFragment.contactConverter, DataPointFormatter.CountFormatter, getResources().getColor(
						R.color.chart_communications), R.string.habitlab_notenoughdata_contacts,
				R.string.habitlab_contacts_count_title);
	}

	private BarChartFragment getAppUsageFragment() {
		Log.d(TAG, "getAppUsageFragment");
		return BarChartFragment.build(queryType, FactManager.TopListFact.TopAppsTime,
				BarChartFragment.appConverter, DataPointFormatter.TimeFormatter, getResources().getColor(
						R.color.chart_apps), R.string.habitlab_notenoughdata_apps,
				R.string.habitlab_apps_time_title);
	}

	private BarChartFragment getAppAccessFragment() {
		Log.d(TAG, "getAppAccessFragment");
		return BarChartFragment.build(queryType, FactManager.TopListFact.TopAppsCount,
				BarChartFragment.appConverter, DataPointFormatter.CountFormatter, getResources().getColor(
						R.color.chart_apps), R.string.habitlab_notenoughdata_apps,
				R.string.habitlab_apps_count_title);
	}

	/**
	 * Sends the database reset time and the habit logging flag along with the screen-start
	 * analytics event.
	 */
	protected void sendAnalytics() {
		AppPrefs prefs = new AppPrefs(getActivity());
		HashMap<String, Object> data = new HashMap<String, Object>(2);
		data.put("dbresetTime", prefs.getDbResetTime());
		data.put("ishabitlogging", gprefs.isHabitLogging());
		AnalyticsFactory.getAnalytics().startActivity(getActivity(), data);
	}

	/**
	 * Bar charts switch their own period in place; for the other chart kinds below, the content is
	 * rebuilt through updateContents; with no content fragment, or any other kind, nothing
	 * happens.
	 */
	public void onClickSwitchPeriod(View v) {
		Log.d(TAG, "onClickSwitchPeriod");
		if (currentFragment != null) {
			if (currentFragment instanceof BarChartFragment) {
				((BarChartFragment) currentFragment).switchTimePeriod();
			} else if (currentFragment instanceof ScoreChartFragment) {
				updateContents(currentScreen, queryType);
			} else if (currentFragment instanceof PagedLineChartFragment) {
				((PagedLineChartFragment) currentFragment).switchPeriod();
				updateContents(currentScreen, queryType);
			}
		}

	}

	public void onClickSwitchType(View v) {
		Log.d(TAG, "Switch Type");
		// The type flips even when no content is shown, so the next loaded tab uses the new type.
		queryType = queryType.next();

		if (currentFragment == null) {
			Log.d(TAG, "currentFragment = null");
		} else {
			updateContents(currentScreen, queryType);
		}
	}

	public void onClickNavBar(View v) {
		Log.d(TAG, "onClickNavBar " + v);
		int id = v.getId();
		// The clicked view's id must be one of the Screen tab ids.
		loadTab(Screen.getById(id));
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public int getTitleStringRes() {
		return R.string.habitlab_title;
	}

	/**
	 * Toggled by the bottom-bar type button; Count is shown first.
	 */
	public static enum QueryType implements Serializable {
		Count(R.string.filter_by_access), Time(R.string.filter_by_time);

		public final int stringResId;
		public static final QueryType DEFAULT = Count;

		private QueryType(int stringResId) {
			this.stringResId = stringResId;
		}

		/**
		 * Toggles between the two values: Time gives Count, and Count gives Time.
		 */
		public QueryType next() {
			QueryType next;

			switch (this) {
			case Time:
				next = Count;
				break;
			case Count:
			default:
				next = Time;
				break;
			}

			return next;
		}
	}

	/**
	 * Time data uses the sensible time formatter; Count, and any other value, uses the count
	 * formatter.
	 */
	public DataPointFormatter getFormatter(QueryType queryType) {
		DataPointFormatter formatter;

		switch (queryType) {
		case Time:
			formatter = DataPointFormatter.SensibleTimeFormatter;
			break;

		case Count:
		default:
			formatter = DataPointFormatter.CountFormatter;
			break;
		}

		return formatter;
	}

	/**
	 * A period of 7 or 30 days; next toggles between the two.
	 */
	public enum QueryWindow implements Serializable {
		Week(7), Month(30);

		public final int numDays;
		public static final QueryWindow DEFAULT = Week;

		QueryWindow(int numDays) {
			this.numDays = numDays;
		}

		public QueryWindow next() {
			QueryWindow next;

			switch (this) {
			case Week:
				next = Month;
				break;
			case Month:
			default:
				next = Week;
				break;
			}

			return next;
		}
	}

	/**
	 * Each screen ties its nav bar button view id to a chart colour; tab ids must be distinct for
	 * getById and loadTab to find the right screen.
	 */
	public static enum Screen implements Serializable {
		Score(R.id.habitlab_navbar_score_button, R.color.chart_score), Device(
				R.id.habitlab_navbar_device_usage_button, R.color.chart_device), Apps(
				R.id.habitlab_navbar_apps_button, R.color.chart_apps), Communications(
				R.id.habitlab_navbar_contacts_button, R.color.chart_communications), Facts(
				R.id.habitlab_navbar_facts_button, R.color.chart_facts);
		public final int tabItemResId;
		public final int colorResId;
		public static final Screen DEFAULT = Score;

		private Screen(int resId, int colorResId) {
			this.tabItemResId = resId;
			this.colorResId = colorResId;
		}

		/**
		 * Linear search over the five screens; returns null when no tab uses the id.
		 */
		public static Screen getById(int screenId) {
			for (Screen screen : Screen.values()) {
				if (screen.tabItemResId == screenId) {
					return screen;
				}
			}

			return null;
		}
	}
}

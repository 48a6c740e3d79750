/*
 * Shows a scrollable row of tab buttons, one per Screen, and swaps the fragment for the chosen
 * screen into the habitlab_main_content container. Once the view exists, onActivityCreated
 * registers a layout listener; the first layout pass pads the tab row and loads the remembered
 * tab. onStart reloads the tab later, unless habit logging is off, in which case a dialog asks the
 * user to enable it. A tab choice goes through loadTab, then updateContents, then getFragment, and
 * ends in a committed fragment transaction. These methods share the currentScreen, queryType and
 * currentFragment fields, and the bottom-bar handlers change the query type or period and then
 * rebuild the current screen.
 */
package com.oblatia.rp1.view.habitlab;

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
import com.oblatia.rp1.view.habitlab.charts.BarChartFragment;
import com.oblatia.rp1.view.habitlab.charts.DataPointFormatter;
import com.oblatia.rp1.view.habitlab.charts.FactsFragment;
import com.oblatia.rp1.view.habitlab.charts.PagedLineChartFragment;
import com.oblatia.rp1.view.habitlab.charts.ScoreChartFragment;
import com.oblatia.rp1.view.habitlab.charts.ScoreFragment;
import com.oblatia.rp1.view.main.MainActivity;

import java.io.Serializable;
import java.util.HashMap;

public class HabitlabDetailsFragment extends Fragment implements View.OnClickListener,
		ViewTreeObserver.OnGlobalLayoutListener
{
	public static final String TYPE_PARAM = "type";
	public static final String TAG = "HabitLabFrag";

	private GlobalSettingsPrefs gprefs = new GlobalSettingsPrefs();

	/**
	 * Pairs each tab with its nav-bar button view id and its chart colour resource; the button id
	 * is what links a click back to a Screen.
	 */
	public enum Screen implements Serializable
	{
		Score(R.id.habitlab_navbar_score_button, R.color.chart_score), Device(R.id.habitlab_navbar_device_usage_button,
				R.color.chart_device), Apps(R.id.habitlab_navbar_apps_button, R.color.chart_apps), Communications(
				R.id.habitlab_navbar_contacts_button, R.color.chart_communications), Facts(
				R.id.habitlab_navbar_facts_button, R.color.chart_facts);

		public static final Screen DEFAULT = Score;

		public final int tabItemResId;
		public final int colorResId;

		private Screen(int resId, int colorResId)
		{
			this.tabItemResId = resId;
			this.colorResId = colorResId;
		}

		/**
		 * Linear search over all values by button id; returns null when no Screen owns the id.
		 */
		public static Screen getById(int screenId)
		{
			for (Screen s : Screen.values())
			{
				if (s.tabItemResId == screenId)
					return s;
			}
			return null;
		}
	}

	public enum QueryType implements Serializable
	{
		Count(R.string.filter_by_access), Time(R.string.filter_by_time);

		public static final QueryType DEFAULT = Count;

		public final int stringResId;

		private QueryType(int stringResId)
		{
			this.stringResId = stringResId;
		}

		/**
		 * Toggles between the two types: Count gives Time, and Time gives Count.
		 */
		public QueryType next()
		{
			QueryType type;
			switch (this)
			{
			case Time:
				type = Count;
				break;
			case Count:
			default:
				type = Time;
			}
			return type;
		}
	}

	public enum QueryWindow implements Serializable
	{
		Week(7), Month(30);

		public final static QueryWindow DEFAULT = Week;

		public final int numDays;

		private QueryWindow(int numDays)
		{
			this.numDays = numDays;
		}

		/**
		 * Toggles the window: Week (7 days) gives Month (30 days), and Month gives Week.
		 */
		public QueryWindow next()
		{
			QueryWindow window;
			switch (this)
			{
			case Week:
				window = Month;
				break;
			case Month:
			default:
				window = Week;
			}
			return window;
		}
	}

	/**
	 * Tab to show. It is also recorded here before the first layout pass, so that onGlobalLayout
	 * can load it then.
	 */
	private Screen currentScreen = Screen.DEFAULT;
	private QueryType queryType = QueryType.DEFAULT;
	private View tabNavBarWrapper;
	private View tabNavBar;
	private View bottomBar;
	/**
	 * Fragment last placed in habitlab_main_content; null until updateContents first runs, and the
	 * click handlers check for that.
	 */
	private Fragment currentFragment;
	private Button bottomBarTypeBtn;

	private Button bottomBarPeriodBtn;
	/**
	 * True from onActivityCreated until the first global layout pass; while it is set, loadTab
	 * only records the screen, because the tab row has no measured widths yet.
	 */
	private boolean onCreate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.habitlab, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");

		this.tabNavBarWrapper = getView().findViewById(R.id.habitlab_navbar_wrapper);
		this.tabNavBar = getView().findViewById(R.id.habitlab_navbar);
		this.bottomBar = getView().findViewById(R.id.habitlab_bottom_bar);
		this.bottomBarTypeBtn = (Button) getView().findViewById(R.id.habitlab_switch_query_type_button);
		this.bottomBarPeriodBtn = (Button) getView().findViewById(R.id.habitlab_switch_query_period_button);

		// Set before registering the listener so that the first layout callback does the one-time
		// padding and the first tab load.
		onCreate = true;
		ViewTreeObserver vto = this.tabNavBarWrapper.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(this);
	}

	@Override
	public void onGlobalLayout()
	{
		// The listener stays registered, so this flag makes every layout pass after the first one
		// do nothing.
		if (onCreate)
		{
			View lastButton = this.tabNavBar.findViewWithTag(getResources().getString(
					R.string.tag_habitlab_navbar_lastbutton));

			// Right padding lets the last button scroll to the same left inset as the others. For
			// example, with a wrapper 480 wide, a last button 100 wide and left padding 20, the
			// right padding is 360.
			int newPaddingRight = tabNavBarWrapper.getWidth() - lastButton.getWidth() - tabNavBar.getPaddingLeft();
			tabNavBar.setPadding(tabNavBar.getPaddingLeft(), 0, newPaddingRight, 0);

			onCreate = false;
			loadTab(currentScreen);
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// Checked on every start, so re-entering the fragment with logging off shows the dialog
		// again instead of loading a tab.
		if (!new GlobalSettingsPrefs().isHabitLogging())
		{
			Log.d(TAG, "Habit Logging not enabled, asking user");
			showPopUpWhenHabitLogDisabled();
		}
		else
		{
			// While onCreate is still true, the pending first layout pass will load the tab;
			// skipping here avoids building the fragment twice.
			if (!onCreate)
			{
				loadTab(currentScreen);
			}
		}
	}

	@SuppressLint("NewApi")
	public void loadTab(Screen newScreen)
	{
		// Before layout, or once the view is gone, only the choice is stored; onGlobalLayout later
		// loads currentScreen.
		if (onCreate || getView() == null)
		{
			currentScreen = newScreen;
		}
		else
		{
			for (Screen screen : Screen.values())
			{
				Log.d(TAG, "load tab " + newScreen.toString() + " .. processing screen " + screen.toString());

				// Every button is deselected first, so exactly one tab ends up selected.
				getView().findViewById(screen.tabItemResId).setSelected(false);

				if (screen.tabItemResId == newScreen.tabItemResId)
				{
					View activeButton = getView().findViewById(screen.tabItemResId);
					activeButton.setSelected(true);
					// Scrolling by the button's left edge minus the row's left padding puts the
					// active button at the row's left inset.
					int scrollNewPos = activeButton.getLeft() - tabNavBar.getPaddingLeft();
					Log.d(TAG, "scroll to: " + scrollNewPos);

					// ObjectAnimator only exists from API 11, so older devices jump to the
					// position without animation.
					if (Build.VERSION.SDK_INT < 11)
					{
						tabNavBarWrapper.scrollTo(scrollNewPos, 0);
					}
					else
					{
						ObjectAnimator objectAnimator = ObjectAnimator.ofInt(this.tabNavBarWrapper, "scrollX",
								scrollNewPos).setDuration(750);
						objectAnimator.start();
					}

					// The fragment is rebuilt with the current queryType field, so the chosen type
					// carries over between tabs.
					updateContents(screen, queryType);
				}
			}

		}
	}

	/**
	 * Warns the user that the habitlab logging is switched off and offers to switch it on.
	 */
	private void showPopUpWhenHabitLogDisabled()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.habitlab_popu_title));
		builder.setMessage(getString(R.string.habitlab_popu_text));
		builder.setCancelable(true);

		builder.setPositiveButton(getString(R.string.habitlab_button_enable_log),
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						GlobalSettingsPrefs sp = new GlobalSettingsPrefs();
						sp.setHabitLogging(true);
						// Reloads the remembered tab once logging is on; if the first layout has
						// not happened yet, this only records it.
						loadTab(currentScreen);
					}
				});

		// Cancelling leaves this screen entirely by asking MainActivity to show its Offtime
		// screen.
		builder.setNegativeButton(getString(R.string.habitlab_button_cancel), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				((MainActivity) getActivity()).showScreen(MainActivity.TopScreen.Offtime);
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Records the screen, builds a fresh fragment and commits a replace transaction; a null screen
	 * leaves everything unchanged.
	 */
	private void updateContents(Screen screen, QueryType type)
	{
		Log.d(TAG, "showScreen");
		if (screen != null)
		{
			currentScreen = screen;
			currentFragment = getFragment(screen, type);

			// The type and period buttons only apply to the Device, Apps and Communications
			// charts, so the bottom bar is hidden for Facts and Score.
			if (screen != Screen.Facts && screen != Screen.Score)
			{
				this.bottomBar.setVisibility(View.VISIBLE);
				this.bottomBarTypeBtn
						.setText(type == QueryType.Time ? R.string.filter_by_time_caps : R.string.filter_by_access_caps);
			}
			else
			{
				this.bottomBar.setVisibility(View.GONE);
			}

			getActivity().getSupportFragmentManager().beginTransaction()
					.replace(R.id.habitlab_main_content, currentFragment).commit();
		}

	}

	private Fragment getFragment(Screen screen, QueryType type)
	{
		Log.d(TAG, "getFragment " + screen + " type: " + type);
		Fragment fragment;
		// Score and Facts ignore the type. Communications and Apps pick a count or a time bar
		// chart, and Device picks a paged line chart.
		switch (screen)
		{
		case Score:
			fragment = new ScoreFragment();
			break;
		case Communications:
			fragment = type == QueryType.Count ? getTopContactsFragment() : getCommunicationTimeFragment();
			break;
		case Apps:
			fragment = type == QueryType.Count ? getAppAccessFragment() : getAppUsageFragment();
			break;
		case Device:
			FactManager.PeriodicFact periodicFact;
			DataPointFormatter formatter;
			int title;
			int colorResId;
			int noDataWarning;
			// Count shows device unlocks as plain counts; Time shows app usage with
			// SensibleTimeFormatter. Both cases use the same colour and no-data text.
			if (type == QueryType.Count)
			{
				periodicFact = FactManager.PeriodicFact.DeviceUnlocks;
				formatter = DataPointFormatter.CountFormatter;
				title = R.string.habitlab_device_access_title;
				colorResId = R.color.chart_device;
				noDataWarning = R.string.habitlab_notenoughdata_device;
			}
			else
			{
				periodicFact = FactManager.PeriodicFact.AppUsage;
				formatter = DataPointFormatter.SensibleTimeFormatter;
				title = R.string.habitlab_device_usage_title;
				colorResId = R.color.chart_device;
				noDataWarning = R.string.habitlab_notenoughdata_device;
			}
			fragment = PagedLineChartFragment
					.build(type, periodicFact, formatter, getResources().getColor(colorResId), noDataWarning)
					.updateTitle(title);

			break;
		case Facts:
		// Any screen not listed above also falls back to the facts list.
		default:
			fragment = new FactsFragment();
			break;
		}

		return fragment;
	}

	private BarChartFragment getCommunicationTimeFragment()
	{
		Log.d(TAG, "getCommunicationTimeFragment");
		// These four builders read the queryType field rather than getFragment's type argument.
		// Every caller in this class passes that field, so the two values match.
		return BarChartFragment.build(queryType, FactManager.TopListFact.TopCommunicationsTime,
				BarChartFragment.contactConverter, DataPointFormatter.TimeFormatter, getResources().getColor(
						R.color.chart_communications), R.string.habitlab_notenoughdata_contacts,
				R.string.habitlab_contacts_time_title);
	}

	private BarChartFragment getTopContactsFragment()
	{
		Log.d(TAG, "getTopContactsFragment");
		return BarChartFragment.build(queryType, FactManager.TopListFact.TopCommunicationsCount,
				BarChartFragment.contactConverter, DataPointFormatter.CountFormatter, getResources().getColor(
						R.color.chart_communications), R.string.habitlab_notenoughdata_contacts,
				R.string.habitlab_contacts_count_title);
	}

	private BarChartFragment getAppUsageFragment()
	{
		Log.d(TAG, "getAppUsageFragment");
		return BarChartFragment.build(queryType, FactManager.TopListFact.TopAppsTime, BarChartFragment.appConverter,
				DataPointFormatter.TimeFormatter, getResources().getColor(R.color.chart_apps),
				R.string.habitlab_notenoughdata_apps, R.string.habitlab_apps_time_title);
	}

	private BarChartFragment getAppAccessFragment()
	{
		Log.d(TAG, "getAppAccessFragment");
		return BarChartFragment.build(queryType, FactManager.TopListFact.TopAppsCount, BarChartFragment.appConverter,
				DataPointFormatter.CountFormatter, getResources().getColor(R.color.chart_apps),
				R.string.habitlab_notenoughdata_apps, R.string.habitlab_apps_count_title);
	}

	@Override
	public void onClick(View v)
	{
	}

	protected void sendAnalytics()
	{
		// Sends a two-entry map, the database reset time and the habit-logging flag, along with
		// the analytics start event.
		AppPrefs mPrefs = new AppPrefs(getActivity());
		HashMap<String, Object> data = new HashMap<String, Object>(2);
		data.put("dbresetTime", mPrefs.getDbResetTime());
		data.put("ishabitlogging", gprefs.isHabitLogging());
		AnalyticsFactory.getAnalytics().startActivity(getActivity(), data);
	}

	public DataPointFormatter getFormatter(QueryType queryType)
	{

		DataPointFormatter formatter;
		// Time values use SensibleTimeFormatter, and everything else uses CountFormatter. A null
		// type throws NullPointerException at the enum switch.
		switch (queryType)
		{
		case Count:
			formatter = DataPointFormatter.CountFormatter;
			break;
		case Time:
			formatter = DataPointFormatter.SensibleTimeFormatter;
			break;
		default:
			formatter = DataPointFormatter.CountFormatter;
		}

		return formatter;
	}

	public void onClickSwitchPeriod(View v)
	{
		Log.d(TAG, "onClickSwitchPeriod");
		// With no fragment yet there is nothing to switch. Fragment types not listed here, such as
		// the score and facts views, are left as they are.
		if (currentFragment == null)
		{
		}
		else if (currentFragment instanceof BarChartFragment)
		{
			((BarChartFragment) currentFragment).switchTimePeriod();
		}
		else if (currentFragment instanceof ScoreChartFragment)
		{
			// A score chart is simply rebuilt and replaced.
			updateContents(currentScreen, queryType);
		}
		else if (currentFragment instanceof PagedLineChartFragment)
		{
			((PagedLineChartFragment) currentFragment).switchPeriod();
			updateContents(currentScreen, queryType);
		}
	}

	public void onClickSwitchType(View v)
	{
		Log.d(TAG, "Switch Type");
		// The type changes even when no fragment exists, so the new type applies to the next tab
		// that gets loaded.
		queryType = queryType.next();

		if (currentFragment == null)
		{
			Log.d(TAG, "currentFragment = null");
		}
		else
		{
			updateContents(currentScreen, queryType);
		}
	}

	public void onClickNavBar(View v)
	{
		Log.d(TAG, "onClickNavBar " + v);
		int id = v.getId();
		// Maps the clicked button's view id to its Screen and loads that tab.
		loadTab(Screen.getById(id));
	}
}

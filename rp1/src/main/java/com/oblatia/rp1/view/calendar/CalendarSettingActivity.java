/*
 * Settings screen for the calendar feature: a keyword field, busy-only and weekday/weekend
 * switches, a from/until time window, a link to calendar selection and a preview list of matching
 * events. Values are read from coreProxy when the screen is built or resumed. They are written
 * back by the checkbox listeners, CalendarTimePicker and saveKeywordEditText. After each list
 * refresh and on every resume, CalendarManager.setProfileAlarmWhenAnyEvent is called. The
 * top-right navigation opens the event list only when at least one calendar is selected.
 */
package com.oblatia.rp1.view.calendar;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.calendar.CalendarEventDetails;
import com.oblatia.rp1.core.calendar.CalendarManager;
import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.proxy.CoreProxyFactory;
import com.oblatia.rp1.view.BaseFragmentActivity;
import com.oblatia.rp1.view.BaseTimePicker;
import com.oblatia.rp1.view.setting.SettingActivity;
import com.oblatia.rp1.view.setting.listener.CalendarSettingOnClickListener;
import com.oblatia.rp1.view.watcher.EditTextWatcher;

import java.util.Calendar;
import java.util.List;

public class CalendarSettingActivity extends BaseFragmentActivity {

	private EditText							keywords;
	private CheckBox							busyEvent;
	private CheckBox							weekday;
	private CheckBox							weekend;
	private TextView							fromTime;
	private TextView							untilTime;
	private TextView							calendarListSize;
	private LinearLayout						filters;

	private CalendarEventListAdapter			adapter;
	private List<CalendarEventDetails>			listItems;
	private ListView							listView;
	private int									howManyCalendars;
	private int									advancedFilterVisible	= View.GONE;
	private EditTextWatcher						keywordsWatcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// coreProxy is assigned before super.onCreate runs, so it is already set while the base
		// class initialises.
		coreProxy = CoreProxyFactory.getProxy(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_calendar_setup);

		keywords = (EditText) findViewById(R.id.calendarSetupKeywordsEdit);
		keywords.setText(coreProxy.getCalendarKeyword());
		keywords.clearFocus();
		// The watcher starts from the stored keyword text, and saveKeywordEditText persists the
		// keyword only when the watcher reports a change.
		keywordsWatcher = new EditTextWatcher(keywords.getText().toString());
		keywords.addTextChangedListener(keywordsWatcher);

		busyEvent = (CheckBox) findViewById(R.id.calendarSetupBusyOnlySwitch);
		busyEvent.setOnClickListener(new CalendarSettingOnClickListener(this));

		weekday = (CheckBox) findViewById(R.id.calendarSetupTimeframeWeekdaysSwitch);
		weekday.setOnClickListener(new CalendarSettingOnClickListener(this));

		weekend = (CheckBox) findViewById(R.id.calendarSetupTimeframeWeekendSwitch);
		weekend.setOnClickListener(new CalendarSettingOnClickListener(this));

		fromTime = (TextView) findViewById(R.id.calendarSetupTimeframeFromTime);
		untilTime = (TextView) findViewById(R.id.calendarSetupTimeframeUntilTime);
		setCheck();

		filters = (LinearLayout) findViewById(R.id.calendarSetupFilterForm);
		filters.setVisibility(advancedFilterVisible);
		setAdvancedFilterIcon();

		listView = (ListView) findViewById(R.id.caleventlistView);
		listItems = coreProxy.getCalendarEventDetails(coreProxy.getProfileId());
		if (listItems.size() == 0) {
			findViewById(R.id.caleventlistEmpty).setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		// The adapter is attached even when the list starts empty, so refreshListItems can later
		// fill this same list and swap the empty view back out.
		adapter = new CalendarEventListAdapter(this, R.layout.calendar_event_list_item, listItems);
		listView.setAdapter(adapter);
	}

	public void onClickTopLeftNavi(View view) {
		startActivity(new Intent(this, SettingActivity.class));
	}

	public void onClickTopRightNavi(View view) {
		// howManyCalendars is refreshed in onResume, so it reflects selections made in
		// CalendarListActivity before the user returned to this screen.
		if (howManyCalendars == 0) {
			Toast.makeText(this, getString(R.string.cal_not_selected), Toast.LENGTH_SHORT).show();
		} else {
			startActivity(new Intent(this, CalendarEventListActivity.class));
		}
	}

	public void onClickSelectCalendar(View view) {
		startActivity(new Intent(this, CalendarListActivity.class));
	}

	public void onClickFromTimePicker(View view) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, coreProxy.getCalendarFromHour());
		cal.set(Calendar.MINUTE, coreProxy.getCalendarFromMinute());
		openCalendarTimePicker(view, cal);
	}

	public void onClickUntilTimePicker(View view) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, coreProxy.getCalendarUntilHour());
		cal.set(Calendar.MINUTE, coreProxy.getCalendarUntilMinute());
		openCalendarTimePicker(view, cal);
	}

	public void onClickAdvancedFilterSettings(View view) {
		// Toggles between GONE and VISIBLE; the form starts hidden because the field defaults to
		// GONE.
		advancedFilterVisible = advancedFilterVisible == View.GONE ? View.VISIBLE : View.GONE;
		filters.setVisibility(advancedFilterVisible);
		setAdvancedFilterIcon();
		refreshListItems();
	}

	public void onClickRefreshListItems(View view) {
		refreshListItems();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here picks up changes made on other screens, such as calendars chosen in
		// CalendarListActivity.
		howManyCalendars = coreProxy.getCalendarListSize();
		setCalendarListSize();
		setTimePicker();
		new CalendarManager(this).setProfileAlarmWhenAnyEvent();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pending keyword edits are persisted whenever the screen leaves the foreground.
		saveKeywordEditText();
	}

	private void refreshListItems() {
		// The keyword is saved before the query, so the events are reloaded only after any keyword
		// update has been stored.
		saveKeywordEditText();

		// The list is refilled in place rather than replaced because the adapter holds this same
		// list instance; notifyDataSetChanged then redraws it.
		listItems.clear();
		listItems.addAll(coreProxy.getCalendarEventDetails(GlobalContext.getCtx().getProfileFromCache().getId()));
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (listItems.isEmpty()) {
			findViewById(R.id.caleventlistEmpty).setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			findViewById(R.id.caleventlistEmpty).setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		new CalendarManager(this).setProfileAlarmWhenAnyEvent();
	}

	private void openCalendarTimePicker(View view, Calendar cal) {
		BaseTimePicker newFragment = new CalendarTimePicker();
		Bundle args = new Bundle();
		// CalendarTimePicker.onCreateDialog reads the "hour" and "minute" keys for the dialog's
		// starting time.
		args.putInt("hour", cal.get(Calendar.HOUR_OF_DAY));
		args.putInt("minute", cal.get(Calendar.MINUTE));
		newFragment.setArguments(args);
		// The clicked view is handed to the picker. CalendarTimePicker writes the chosen time into
		// it and uses its id to choose which setting to update.
		newFragment.setTime(view);
		newFragment.show(getSupportFragmentManager(), "timePicker");
	}

	private void setCalendarListSize() {
		calendarListSize = (TextView) findViewById(R.id.calendarSetupSummaryLabel);
		// cal_select_calendar_summary is used as a format string that takes the calendar count.
		calendarListSize.setText(String.format(getString(R.string.cal_select_calendar_summary), howManyCalendars));
	}

	private void saveKeywordEditText() {
		if (keywordsWatcher.isTextChanged()) {
			coreProxy.updateWhenCalendarKeywordChanged(keywordsWatcher.getMultiLineEditText());
		}
	}

	private void setTimePicker() {
		// %02d pads each part to two digits; for example, hour 9 and minute 5 show as 09:05.
		fromTime.setText(String.format("%02d:%02d", coreProxy.getCalendarFromHour(), coreProxy.getCalendarFromMinute()));
		untilTime.setText(String.format("%02d:%02d", coreProxy.getCalendarUntilHour(), coreProxy.getCalendarUntilMinute()));
	}

	private void setCheck() {
		busyEvent.setChecked(coreProxy.isCalendarBusyEvent());
		weekday.setChecked(coreProxy.isCalendarWeekday());
		weekend.setChecked(coreProxy.isCalendarWeekend());
	}

	private void setAdvancedFilterIcon() {
		TextView view = (TextView) findViewById(R.id.showAdvancedFilterSettings);
		Drawable nullDrawable = null;
		// Shows the collapse icon while the form is hidden and the expand icon while it is shown,
		// both on the right side of the label.
		if (advancedFilterVisible == View.GONE) {
			view.setCompoundDrawablesWithIntrinsicBounds(nullDrawable, nullDrawable, getResources().getDrawable(R.drawable.ic_action_navigation_collapse), nullDrawable);
		} else {
			view.setCompoundDrawablesWithIntrinsicBounds(nullDrawable, nullDrawable, getResources().getDrawable(R.drawable.ic_action_navigation_expand), nullDrawable);
		}
	}
}

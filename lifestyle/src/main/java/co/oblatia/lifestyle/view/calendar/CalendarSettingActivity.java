/*
 * Shows and edits one profile's calendar settings: the keywords held in its CalendarConfig, a
 * summary built from the calendars returned for that profile, and a list of upcoming events. The
 * profile id is written in onSaveInstanceState, so a recreated activity edits the same profile.
 * onCreate loads the config and finishes early if there is none. onResume rebuilds the summary and
 * either schedules a repeating RefreshTask or refreshes the list at once; onPause saves the config
 * and cancels that task.
 */
package co.oblatia.lifestyle.view.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import co.oblatia.kit.R;
import co.oblatia.lifestyle.activities.base.BaseActivity;
import co.oblatia.lifestyle.core.calendar.CalendarConfig;
import co.oblatia.lifestyle.core.calendar.CalendarEvent;
import co.oblatia.lifestyle.core.calendar.CalendarManager;
import co.oblatia.lifestyle.core.other.analytics.Tracker;
import co.oblatia.lifestyle.core.profile.ProfileManager;
import co.oblatia.lifestyle.core.schedule.ReminderScheduler;
import co.oblatia.lifestyle.core.util.ExecutorProvider;
import co.oblatia.lifestyle.core.util.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class CalendarSettingActivity extends BaseActivity {

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("profileId", this.profileId);
    }

    CalendarManager calendarManager;
    CalendarConfig calendarConfig;
    EditText keywordsEdit;
    private TextView emptyView;
    /**
     * Handle of the repeating task scheduled in onResume; cancelled and cleared in onPause so the
     * task does not keep running while the screen is paused.
     */
    private ScheduledFuture refreshTask;
    private long profileId;
    private ListView eventList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        calendarManager = new CalendarManager(this);
        // Saved state takes precedence over intent extras, and both take precedence over the
        // active profile. For example, a recreated activity that finds profileId 7 in saved state
        // ignores the extras.
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null && bundle.containsKey("profileId")) {
            this.profileId = bundle.getLong("profileId");
        } else {
            this.profileId = ProfileManager.getInstance().getActiveProfile().getId();
        }
        this.calendarConfig = calendarManager.getConfig(this.profileId);
        // Without a config there is nothing to edit, so the activity finishes and returns before
        // setContentView and before any view field is assigned.
        if (this.calendarConfig == null) {
            Logger.error("CalendarSettings", "No Calendar Config, exit Calendar Settings Activity");
            Tracker.getInstance().trackEvent("calendar-settings", "no-config");
            finish();
            return;
        }
        setContentView(R.layout.setting_calendar_setup);
        this.emptyView = (TextView) findViewById(R.id.caleventlistEmpty);
        this.eventList =  (ListView) findViewById(R.id.caleventlistView);
        this.keywordsEdit = (EditText) findViewById(R.id.calendarSetupKeywordsEdit);
        this.keywordsEdit.setText(this.calendarConfig.getKeywords());
        // The watcher is attached after setText, so filling in the saved keywords does not reach
        // it.
        this.keywordsEdit.clearFocus();
        this.keywordsEdit.addTextChangedListener(new KeywordsWatcher(this));
    }

    public void onClickTopLeftNavi(View view) {
        onBackPressed();
    }

    public void onClickSelectCalendar(View view) {
        startActivity(new Intent(this, CalendarListActivity.class));
    }

    public void onClickRefreshListItems(View view) {
        refreshEventList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug("CalendarSettings", "onResume");
        Tracker.getInstance().trackScreen("CalendarSettings");
        Collection selCals = this.calendarManager.getCalendars(new long[]{this.profileId});
        ((TextView) findViewById(R.id.calendarSetupSummaryLabel)).setText(buildSummary(selCals));
        // Keywords can be edited only when at least one calendar comes back for the profile; a
        // null or empty collection disables the field.
        boolean hasSelectedCalendars = (selCals == null || selCals.isEmpty()) ? false : true;
        this.keywordsEdit.setEnabled(hasSelectedCalendars);
        if (hasSelectedCalendars) {
            // The first run comes after 1000 ms and then one every 3000 ms on the shared
            // scheduler. The early return skips the immediate reschedule and list refresh below.
            this.refreshTask = ExecutorProvider.getScheduler().scheduleAtFixedRate(new RefreshTask(this, this), 1000, 3000, TimeUnit.MILLISECONDS);
            return;
        }
        ReminderScheduler.getInstance(this).reschedule();
        refreshEventList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug("CalendarSettings", "onPause");
        // Whatever calendarConfig holds is saved on every pause, before the refresh task is
        // cancelled.
        this.calendarManager.saveConfig(this.calendarConfig);
        if (this.refreshTask != null) {
            // cancel(true) also interrupts a run already in progress.
            this.refreshTask.cancel(true);
            this.refreshTask = null;
        }
    }

    final void refreshEventList() {
        CalendarEventAdapter listAdapter;
        Logger.debug("CalendarSettings", "refreshListItems");
        List events = this.calendarManager.getUpcomingEvents(this.profileId);
        // With null or no events, only the empty label is shown and any existing adapter is left
        // untouched.
        boolean hasEvents = (events == null || events.isEmpty()) ? false : true;
        emptyView.setVisibility(hasEvents ? View.GONE : View.VISIBLE);
        eventList.setVisibility(hasEvents ? View.VISIBLE : View.GONE);
        if (hasEvents) {
            // An existing adapter is cleared and refilled in place; a new one is built only for
            // the first non-empty result. setAdapter then runs in both cases.
            ListAdapter adapter = this.eventList.getAdapter();
            if (adapter != null) {
                listAdapter = (CalendarEventAdapter) adapter;
                listAdapter.clear();
                listAdapter.addAll(events);
                listAdapter.notifyDataSetChanged();
            } else {
                listAdapter = new CalendarEventAdapter(this, R.layout.calendar_event_list_item, events);
            }
            this.eventList.setAdapter(listAdapter);
        }
    }

    private String buildSummary(Collection calendars) {
        String summary;
        List<String> calNames = new ArrayList<String>();
        for (CalendarEvent calendarEvent : (Collection<CalendarEvent>) calendars) {
            calNames.add(calendarEvent.name);
        }
        // When there are no names, the formatted summary string is used with "0" as its argument.
        // Otherwise the names are joined with a comma and two spaces, so Work and Home give "Work,
        // Home".
        if (calNames != null && !calNames.isEmpty()) {
            summary = TextUtils.join(",  ", calNames);
        } else {
            summary = String.format(getString(R.string.cal_select_calendar_summary), new Object[]{"0"});
        }
        return summary;
    }

}

/*
 * Configures the calendar feature for one profile: the keyword filter, the chosen calendars and a
 * preview of upcoming events. init loads the profile's config and closes the screen when there is
 * none, and keyword edits change only that in-memory config. onResume lists the selected
 * calendars. When there are any, it starts a repeating background task that saves the config, asks
 * ProfileScheduler to schedule the next incoming event and posts a list refresh to the UI thread.
 * onPause saves the config once more and cancels that task, so config, provider and reloadFuture
 * are shared between the UI thread and the executor.
 */
package co.oblatia.lifestyle.activities;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.base.BaseActivity;
import co.oblatia.lifestyle.core.calendar.CalendarProvider;
import co.oblatia.lifestyle.core.managers.PermissionManager;
import co.oblatia.lifestyle.core.models.Permission;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.schedule.ProfileScheduler;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Screen used to configure the Calendar feature: keywords and calendar sources.
 */
@EActivity(R.layout.activity_calendar_setup)
public class CalendarSetupActivity extends BaseActivity {
    private static final String TAG = "CalendarSettings";
    /**
     * Pattern letter k is hour-of-day 1–24, so an event at midnight shows as 24:00 rather than
     * 0:00. Both formats take the default locale once, when the class loads.
     */
    private static final SimpleDateFormat START_FORMAT = new SimpleDateFormat("EEE d. MMM, k:mm", Locale.getDefault());
    /**
     * Only hour and minute, since each row prints "start - end" and the start already carries the
     * day.
     */
    private static final SimpleDateFormat END_FORMAT = new SimpleDateFormat("k:mm", Locale.getDefault());

    @ViewById
    EditText keywords;

    @ViewById
    ListView listView;

    @ViewById(R.id.list_empty)
    TextView empty;

    /**
     * Filled by the generated subclass from the "profileId" extra that getIntent sets; every
     * provider call on this screen is keyed by it.
     */
    @Extra
    long profileId;

    private CalendarProvider provider;
    /**
     * Loaded once in init and changed by the keyword watcher; written back by the background task
     * and in onPause.
     */
    private CalendarProvider.CalendarConfig config;
    /**
     * Handle of the repeating task started in onResume; null after onPause and while no calendars
     * are selected.
     */
    private ScheduledFuture<?> reloadFuture;

    /**
     * Targets the generated CalendarSetupActivity_ subclass, which performs the view and extra
     * injection, and opens the profile that is selected at call time.
     */
    public static Intent getIntent(Context ctx) {
        Intent intent = new Intent(ctx, CalendarSetupActivity_.class);
        intent.putExtra("profileId", ProfileProvider.getInstance().getSelectedProfile().getId());
        return intent;
    }

    /**
     * Bound by name to the view with id selectCalendar. The calendar list intent is wrapped in a
     * PendingIntent with request code 0 and no flags, then handed to PermissionManager together
     * with the calendar permission instead of being started directly.
     */
    @Click
    public void selectCalendar(View v) {
        Intent intent = CalendarListActivity.getIntent(this);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        PermissionManager.checkAndRequest(this, pendingIntent, Permission.CALENDAR);
    }

    @Click(R.id.refresh)
    public void refreshList() {
        Log.d(TAG, "refreshList");

        // A null and an empty result are treated the same.
        List<CalendarProvider.CalendarEvent> listItems = provider.getIncomingEvents(profileId);
        boolean isEmpty = listItems == null || listItems.isEmpty();

        empty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);


        // On an empty result the adapter keeps its previous rows, but the list is hidden, so they
        // are not seen.
        if (isEmpty)
            return;


        ListAdapter adapter = listView.getAdapter();
        CalendarEventListAdapter calAdapter;

        if (adapter != null) {
            // The cast holds because this method is the only place in this class that sets an
            // adapter on listView.
            calAdapter = (CalendarEventListAdapter) adapter;
            calAdapter.clear();
            calAdapter.addAll(listItems);
            calAdapter.notifyDataSetChanged();
        } else {
            calAdapter = new CalendarEventListAdapter(this, R.layout.calendar_event_list_item, listItems);
            listView.setAdapter(calAdapter);
        }
    }

    /**
     * Runs once the injected views are bound, ahead of onResume, which relies on provider and
     * config set here.
     */
    @AfterViews
    public void init() {

        setToolbar(R.id.toolbar, R.string.activity_calendar_setup_title);

        provider = new CalendarProvider(this);

        config = provider.getConfig(profileId);
        // Without a config there is nothing to edit, so a warning event is sent and the screen
        // closes.
        if (config == null) {
            Log.e(TAG, "No Calendar Config, exit Calendar Settings Activity");
            AnalyticsFactory.getAnalytics().warning("calendar-settings", "no-config");
            finish();
            return;
        }

        keywords.setText(config.getKeyword());
        keywords.clearFocus(); // make sure not to start editing keywords right away

        // Each edit overwrites the config keyword with the whole field text; saving happens later
        // in the background task or in onPause.
        keywords.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                Log.d(TAG, "afterTextChanged");

                config.setKeyword(keywords.getText().toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        AnalyticsFactory.getAnalytics().enterScreen(TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.d(TAG, "onResume");

        // Read on every resume, so returning from the calendar list shows the new selection.
        final List<CalendarProvider.CalendarDetails> calendars = provider.getAllCalendars(profileId);

        TextView summary = (TextView) findViewById(R.id.calendarSetupSummaryLabel);
        List<String> names = new ArrayList<>();
        for (CalendarProvider.CalendarDetails cd : calendars) {
            names.add(cd.name);
        }

        String calNames;
        if (names.isEmpty()) {
            // With no calendars the summary is the select-calendar prompt formatted with "0";
            // otherwise the names are joined with a comma and two spaces, e.g. "Work,  Home".
            calNames = String.format(getString(R.string.cal_select_calendar_summary), "0");
        } else {
            calNames = TextUtils.join(",  ", names);
        }
        summary.setText(calNames);


        final boolean hasCalendars = calendars != null && !calendars.isEmpty();

        // Keywords can be edited only while at least one calendar is selected.
        keywords.setEnabled(hasCalendars);

        if (hasCalendars) {
            // Captured because inside the anonymous Runnable, this refers to the Runnable.
            final CalendarSetupActivity activity = this;
            // First run after 1 s, then every 3 s, on a shared executor thread. Saving and
            // rescheduling on each tick lets keyword edits show in the preview within seconds
            // instead of waiting for onPause.
            reloadFuture = Util.getScheduledExecutorService().scheduleAtFixedRate(new Runnable() {

                @Override
                public void run() {
                    Log.d(TAG, "run bg");
                    provider.save(config);

                    // trigger scheduler update
                    ProfileScheduler.getInstance((BaseActivity) activity).scheduleNextIncoming();

                    // Views may only be touched on the UI thread, so the refresh is posted through
                    // the keywords view.
                    keywords.post(refresh);
                }

                // Created once per scheduled task and reused on every tick.
                private Runnable refresh = new Runnable() {

                    @Override
                    public void run() {
                        Log.d(TAG, "run ui");
                        refreshList();
                    }
                };

            }, 1000, 3000, TimeUnit.MILLISECONDS);
        } else {
            // Without calendars the scheduler is still updated and the list refreshed once,
            // synchronously, to show the empty state.
            ProfileScheduler.getInstance(this).scheduleNextIncoming();

            refreshList();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.d(TAG, "onPause");
        // Persists the latest keyword edit, which may be newer than the last background save.
        provider.save(config);

        if (reloadFuture != null) {
            // Passing true interrupts a run in progress; clearing the field lets the next onResume
            // start a fresh task.
            reloadFuture.cancel(true);
            reloadFuture = null;
        }
    }

    /**
     * Fills one row per event from the given layout, reusing recycled rows when the ListView
     * offers one.
     */
    private class CalendarEventListAdapter extends ArrayAdapter<CalendarProvider.CalendarEvent> {

        private LayoutInflater inflater;
        private int layoutResourceId;
        private String noEventTitle;
        /**
         * The same list passed to ArrayAdapter as its backing data, so clear and addAll in
         * refreshList are seen here.
         */
        private List<CalendarProvider.CalendarEvent> items;


        public CalendarEventListAdapter(Context context, int layoutResourceId, List<CalendarProvider.CalendarEvent> items) {
            super(context, layoutResourceId, items);
            this.layoutResourceId = layoutResourceId;
            this.noEventTitle = context.getString(R.string.cal_event_title);

            this.items = items;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;

            if (row == null) {
                row = inflater.inflate(this.layoutResourceId, parent, false);
            }

            CalendarProvider.CalendarEvent item = items.get(position);

            ((TextView) row.findViewById(R.id.caleventListItemCalendarLabel)).setText(item.calendarName);

            TextView title = ((TextView) row.findViewById(R.id.caleventListItemEventTitle));
            // TextUtils.isEmpty covers both null and "" titles, which fall back to the generic
            // event title.
            title.setText(TextUtils.isEmpty(item.title) ? noEventTitle : item.title);

            TextView range = ((TextView) row.findViewById(R.id.caleventListItemEventTime));
            range.setText(String.format("%s - %s", START_FORMAT.format(item.startTime), END_FORMAT.format(item.endTime)));

            return row;
        }

    }

}

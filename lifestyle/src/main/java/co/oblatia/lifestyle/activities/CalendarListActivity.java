/*
 * Shows all calendars, or only those linked to the selected profile, with a check mark on each
 * linked one, and links or unlinks a calendar on each tap. getListItems reloads the linked ids
 * from CalendarProvider and builds the rows for the current filterType. The adapter's getView
 * reads the same linkedCalendarIds set for its check marks. A spinner switches between the two
 * filters, with -1 marking that no selection has been handled yet.
 */
package co.oblatia.lifestyle.activities;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.base.BaseActivity;
import co.oblatia.lifestyle.core.calendar.CalendarProvider;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.profile.ProfileProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Lists the calendars and lets the user link them to the selected profile.
 */
@EActivity(R.layout.activity_calendar_list)
public class CalendarListActivity extends BaseActivity {

    /**
     * Spinner position of the linked-only filter; position 0 shows all calendars.
     */
    private static final int SELECTED_ITEMS_TYPE_POS = 1;

    private long profileId;
    private CalendarProvider cp;
    private CalendarListAdapter listAdapter;
    private Collection<Long> linkedCalendarIds;
    /**
     * -1 until the spinner's first selection callback; getListItems treats it like 0 and lists
     * every calendar.
     */
    private int filterType = -1;

    @ViewById(R.id.calendarType)
    Spinner spinner;

    public static Intent getIntent(Context ctx) {
        // Targets the CalendarListActivity_ subclass that AndroidAnnotations generates from the
        // EActivity annotation.
        Intent intent = new Intent(ctx, CalendarListActivity_.class);
        return intent;
    }

    /**
     * Runs once the annotated views are injected, so spinner is already set.
     */
    @AfterViews
    public void init() {
        setToolbar(R.id.toolbar, R.string.activity_calendar_list_title);

        this.profileId = ProfileProvider.getInstance().getSelectedProfile().getId();

        this.cp = new CalendarProvider(this);

        // The first list is built with filterType -1 and so holds every calendar.
        this.listAdapter = new CalendarListAdapter(this, R.layout.calendar_list_item, getListItems());

        ListView listView = (ListView) findViewById(R.id.callistView);
        listView.setAdapter(listAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                CalendarProvider.CalendarDetails details =
                        (CalendarProvider.CalendarDetails) CalendarListActivity.this.listAdapter.getItem(pos);
                // Linked state comes from the set, not the row; the link or unlink is written at
                // once and the set is updated to match.
                boolean selected = linkedCalendarIds.contains(details.id);

                if (selected) {
                    cp.unlinkCalendar(profileId, details.id);
                    linkedCalendarIds.remove(details.id);
                } else {
                    cp.linkCalendar(profileId, details.id);
                    linkedCalendarIds.add(details.id);
                }

                ((ImageView) view.findViewById(R.id.calListItemCheckbox)).setImageResource(
                        selected ? R.drawable.ic_checkbox_unchecked : R.drawable.ic_checkbox_checked
                );
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The first callback, fired when the spinner gets its adapter, only records
                // position 0 because init already built the full list; later callbacks reload the
                // list for the chosen position.
                if (filterType == -1) {
                    filterType = 0;
                } else {
                    filterType = pos;
                    listAdapter.clear();
                    listAdapter.addAll(getListItems());
                }

                spinner.setSelection(filterType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayAdapter<String> spinnerAdapter =
                new ArrayAdapter<>(this, R.layout.spinner_item, new String[] {
                        this.getString(R.string.cal_show_all), this.getString(R.string.cal_show_selected)
                });
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);

        AnalyticsFactory.getAnalytics().enterScreen("CalendarList");
    }

    private List<CalendarProvider.CalendarDetails> getListItems() {
        List<CalendarProvider.CalendarDetails> listItems = new ArrayList<>();
        // Reloads the linked ids on every call, so the check marks and the tap handler see the
        // provider's current state.
        this.linkedCalendarIds = this.cp.getCalendarIds(this.profileId);
        Collection<CalendarProvider.CalendarDetails> details = this.cp.getAllCalendars();
        for(CalendarProvider.CalendarDetails entry : details) {
            // Keeps an entry if the filter is not the linked-only one, or if its id is linked;
            // e.g. filterType 1 with linked ids {4} keeps only calendar 4.
            boolean correctType = (filterType == SELECTED_ITEMS_TYPE_POS && linkedCalendarIds.contains(entry.id)) || filterType != SELECTED_ITEMS_TYPE_POS;
            if(correctType) {
                listItems.add(entry);
            }
        }

        return listItems;
    }


    private class CalendarListAdapter extends ArrayAdapter<CalendarProvider.CalendarDetails> {

        private int layoutResourceId;
        /**
         * The same list given to the superclass, so clear and addAll on the adapter change what
         * getView reads.
         */
        private List<CalendarProvider.CalendarDetails> items;
        private LayoutInflater inflater;

        public CalendarListAdapter(Context ctx, int layoutResourceId, List<CalendarProvider.CalendarDetails> items) {
            super(ctx, layoutResourceId, items);
            this.layoutResourceId = layoutResourceId;
            this.items = items;
            this.inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {
            CalendarProvider.CalendarDetails item = items.get(position);

            // Reuses a recycled row when the ListView passes one and inflates a new row only
            // otherwise.
            if(row == null) {
                row = inflater.inflate(this.layoutResourceId, parent, false);
            }

            TextView calendarName = (TextView) row.findViewById(R.id.calListItemCalendarLabel);
            calendarName.setText(item.name);

            TextView accountName = (TextView) row.findViewById(R.id.calListItemAccountLabel);
            accountName.setText(item.account);

            ImageView chk = (ImageView) row.findViewById(R.id.calListItemCheckbox);
            chk.setImageResource(linkedCalendarIds.contains(item.id) ? R.drawable.ic_checkbox_checked : R.drawable.ic_checkbox_unchecked);

            return row;
        }
    }
}

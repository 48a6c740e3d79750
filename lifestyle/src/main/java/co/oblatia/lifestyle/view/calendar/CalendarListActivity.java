/*
 * Shows the calendars from CalendarManager in a list and lets the user tick or untick each one for
 * the active profile. A spinner switches between all calendars and only the ticked ones. onCreate
 * fills the list through loadEvents, which also reloads selectedIds, and the spinner callback
 * reloads the list through the same method. Row clicks change both the stored selection and
 * selectedIds, so later reloads and clicks agree. selectedMode starts at -1 so the spinner's first
 * callback can be told apart from a real choice.
 */
package co.oblatia.lifestyle.view.calendar;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import co.oblatia.kit.R;
import co.oblatia.lifestyle.activities.base.BaseActivity;
import co.oblatia.lifestyle.core.calendar.CalendarEvent;
import co.oblatia.lifestyle.core.calendar.CalendarManager;
import co.oblatia.lifestyle.core.feature.FeatureType;
import co.oblatia.lifestyle.core.notification.NotificationHelper;
import co.oblatia.lifestyle.core.other.analytics.Tracker;
import co.oblatia.lifestyle.core.profile.ProfileManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CalendarListActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
   
    private CalendarManager calendarManager;
    private CalendarListAdapter listAdapter;
    private long profileId;
    /**
     * Ids of the ticked calendars for the profile; read again on every loadEvents call and kept in
     * step with CalendarManager by onItemClick.
     */
    Collection selectedIds;
    private Spinner modeSpinner;
    /**
     * -1 means the spinner has not reported a selection yet. After that, 0 shows all calendars and
     * 1 only the ticked ones, matching the order of the modes array.
     */
    private int selectedMode = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_list);
        
        // Tapping the feature notification reopens this screen.
        PendingIntent pi = PendingIntent.getActivity(this, 0 ,
                new Intent(getApplicationContext(), CalendarListActivity.class), 0);

        NotificationHelper.showFeatureNotification(this, pi, FeatureType.CALENDAR);

        profileId = ProfileManager.getInstance().getActiveProfile().getId();
        calendarManager = new CalendarManager(this);
        
        // The first load runs while selectedMode is still -1, which is not 1, so every calendar is
        // listed.
        listAdapter = new CalendarListAdapter(this, this, 
                                              R.layout.calendar_list_item, loadEvents());
        
        ListView listView = (ListView) findViewById(R.id.callistView);  
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
        
        modeSpinner = (Spinner) findViewById(R.id.calendarType);
        modeSpinner.setOnItemSelectedListener(this);
        String [] modes = new String [] {getString(R.string.cal_show_all), getString(R.string.cal_show_selected)};
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(this, R.layout.spinner_item, modes);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        modeSpinner.setAdapter(spinnerArrayAdapter);
        
    }

    @Override
    protected void onResume() {
        super.onResume();
        Tracker.getInstance().trackScreen("CalendarList");
    }

    private List loadEvents() {
        List list = new ArrayList();
        selectedIds = calendarManager.getSelectedCalendarIds(profileId);
        Collection<CalendarEvent> events = calendarManager.getCalendars(new long[0]);
        for(CalendarEvent event : events) {
            // Only mode 1 filters; with -1 or 0 every event is added. For example, in mode 1 with
            // selectedIds holding only 3, calendars 2 and 3 give a list with just calendar 3.
            if(selectedMode == 1 && !selectedIds.contains(event.id)) {
                // filter not selected calendars
                continue;
            }
            list.add(event);
        }
        return list;
    }

    public void onClickTopLeftNavi(View view) {
        onBackPressed();
    }

    @Override
    public void onItemSelected(AdapterView arg0, View arg1, int pos, long arg3) {
        // The spinner reports its initial position once its adapter is set. Since onCreate already
        // loaded the unfiltered list, this first call only records mode 0 and does not reload.
        if(selectedMode == -1) {
            // initial select "default" (value '0')
            // trigger not necessary because nothing was selected
            selectedMode =0;
        } else {
            selectedMode = pos;
            listAdapter.clear();
            listAdapter.addAll(loadEvents());
            
        }
        // Keeps the spinner showing the mode now in effect.
        modeSpinner.setSelection(selectedMode);
        
    }

    @Override
    public void onNothingSelected(AdapterView arg0) {
        
    }
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        CalendarEvent event = (CalendarEvent) listAdapter.getItem(position);
        // Flips membership: the stored selection and selectedIds change together so the next
        // loadEvents filter matches the click.
        boolean selected = selectedIds.contains(event.id);
        if(selected) {
            calendarManager.removeCalendar(profileId, event.id);
            selectedIds.remove(event.id);
        } else {
            calendarManager.addCalendar(profileId, event.id);
            selectedIds.add(event.id);
        }
        
        // Only the clicked row's icon is swapped and the adapter is not reloaded, so in mode 1 an
        // unticked calendar stays listed until a mode is chosen again.
        ImageView checkboxView =  (ImageView) view.findViewById(R.id.calListItemCheckbox);
        checkboxView.setImageResource(selected ? R.drawable.ic_checkbox_unchecked : R.drawable.ic_checkbox_checked);
    }
}

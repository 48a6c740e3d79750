/*
 * Shows the active profile's calendar events in a list, with CalendarEventListAdapter building the
 * rows. Events are loaded once in onCreate through coreProxy. When there are none, the summary
 * view takes the list's place, and the top-left navigation opens CalendarSettingActivity.
 */
package com.oblatia.rp1.view.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.calendar.CalendarEventDetails;
import com.oblatia.rp1.view.BaseActivity;

import java.util.List;

public class CalendarEventListActivity extends BaseActivity {

	private List<CalendarEventDetails>	listItems;
	private ListView					listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_event_list);

		listItems = coreProxy.getCalendarEventDetails(coreProxy.getProfileId());
		listView = (ListView) findViewById(R.id.caleventlistView);

		// With no events the adapter is never set; the list is hidden and the summary view is
		// shown in its place.
		if (listItems.size() == 0) {
			findViewById(R.id.caleventlistSummaryView).setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			listView.setAdapter(new CalendarEventListAdapter(this, R.layout.calendar_event_list_item, listItems));
		}
	}

	public void onClickTopLeftNavi(View view) {
		startActivity(new Intent(this, CalendarSettingActivity.class));
	}
}

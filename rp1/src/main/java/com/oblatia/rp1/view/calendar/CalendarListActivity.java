/*
 * Lists the known calendars and lets the user tick which ones belong to the calendar list, with a
 * spinner that switches between all calendars and only ticked ones. setItemListAdapter rebuilds
 * listItems from coreProxy.getCalendarDetails according to filterType and installs a fresh
 * CalendarListAdapter and click listener. The spinner callback changes filterType and triggers
 * that rebuild. A row click toggles membership through coreProxy and updates both the model object
 * and the row's icon in place.
 */
package com.oblatia.rp1.view.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.calendar.CalendarDetails;
import com.oblatia.rp1.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CalendarListActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

	/**
	 * Spinner position of the cal_show_selected entry, which onCreate adds second.
	 */
	private final static int			SELECTED_ITEMS_TYPE_POS	= 1;

	private List<CalendarDetails>		listItems;
	private ListView					listView;
	private Spinner						spinner;
	private ArrayAdapter<String>		spinnerAdapter;
	private List<String>				spinnerItems;
	/**
	 * -1 means no spinner event has been handled yet. Any value other than SELECTED_ITEMS_TYPE_POS
	 * shows every calendar, so the first build in onCreate lists them all.
	 */
	private int							filterType				= -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_list);

		listView = (ListView) findViewById(R.id.callistView);
		setItemListAdapter();

		spinner = (Spinner) findViewById(R.id.calendarType);
		spinner.setOnItemSelectedListener(this);
		spinnerItems = new ArrayList<String>();
		spinnerItems.add(getString(R.string.cal_show_all));
		spinnerItems.add(getString(R.string.cal_show_selected));
		spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, spinnerItems);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(spinnerAdapter);
	}

	public void onClickTopLeftNavi(View view) {
		startActivity(new Intent(this, CalendarSettingActivity.class));
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
		if (filterType == -1) {
			// framework sends an event for the first element as well
			filterType = 0;
		} else {
			// Later selections store the position and rebuild the list; for example, choosing
			// position 1 keeps only calendars whose isOnCalendarList is true.
			filterType = i;
			setItemListAdapter();
		}
		// Re-applies filterType as the spinner selection; after the first event this is position
		// 0.
		spinner.setSelection(filterType);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	private void setItemListAdapter() {
		listItems = new ArrayList<CalendarDetails>();
		for (CalendarDetails details : coreProxy.getCalendarDetails()) {
			if (filterType == SELECTED_ITEMS_TYPE_POS) { // show all selected calendars
				if (details.isOnCalendarList()) {
					listItems.add(details);
				}
			} else { // show all
				listItems.add(details);
			}
		}
		listView.setAdapter(new CalendarListAdapter(this, R.layout.calendar_list_item, listItems));
		listView.setOnItemClickListener(getListViewOnClickListener());
	}

	private AdapterView.OnItemClickListener getListViewOnClickListener() {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
				// pos indexes the current filtered listItems, which is the same list the adapter
				// shows. In the selected-only view, an unticked calendar stays visible until the
				// list is next rebuilt.
				CalendarDetails details = listItems.get(pos);
				if (details.isOnCalendarList()) {
					coreProxy.removeFromCalendarList(details.getId());
					details.setOnCalendarList(false);
					setIcon((RelativeLayout) view, R.drawable.ic_checkbox_unchecked);
				} else {
					coreProxy.addCalendarToList(details.getId());
					details.setOnCalendarList(true);
					setIcon((RelativeLayout) view, R.drawable.ic_checkbox_checked);
				}
			}
		};
	}

	/**
	 * Assumes the row root is a RelativeLayout whose third child is the checkbox ImageView.
	 */
	private void setIcon(RelativeLayout baseLayout, int img) {
		((ImageView) baseLayout.getChildAt(2)).setImageResource(img);
	}
}

/*
 * Shows the event log as a list built on a background task, where events from coreProxy are
 * wrapped in holders and grouped under date rows and stop-profile rows. Each load passes the
 * static PROFILE_NO counter to getEvents and raises it afterwards, so onCreate, the bottom
 * navigation button and the visibility checkbox each fetch with the next number. The checkbox
 * toggles whether killed-app rows are shown, and lastListSize lets fillListView tell a load that
 * added nothing from one that changed the list.
 */
package com.oblatia.rp1.view.event;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.contact.Contact;
import com.oblatia.rp1.core.event.BaseEvent;
import com.oblatia.rp1.core.event.dto.StopProfileEvent;
import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.view.BaseActionBarActivity;
import com.oblatia.rp1.view.event.holder.BaseEventHolder;
import com.oblatia.rp1.view.event.holder.BlockedAppHolder;
import com.oblatia.rp1.view.event.holder.DateHolder;
import com.oblatia.rp1.view.event.holder.NoEventHolder;
import com.oblatia.rp1.view.event.holder.NotValidHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class EventListActivity extends BaseActionBarActivity {
	/**
	 * Static, so the count carries over to later instances of the activity; it grows by one after
	 * every finished load.
	 */
	private static Integer PROFILE_NO = 0;
	public int currentPostion;
	private List<Contact> contacts;
	private ImageView visibilityCheckBox;
	private ListView listView;
	private List<BaseEventHolder> listItems;
	private TextView eventEmptyListInfo;
	private int lastListSize = 0;

	private Context ctx = this;

	/**
	 * Static, so the choice survives leaving and reopening the screen; onCreate restores the
	 * checkbox image from it.
	 */
	private static boolean IS_BLOCKED_APP_VISIBLE = false;

	int myLastVisiblePos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_list);
		contacts = coreProxy.getContacts();

		visibilityCheckBox = (ImageView) findViewById(R.id.eventListVisibilityCheckBox);
		listView = (ListView) findViewById(R.id.eventListView);

		myLastVisiblePos = listView.getFirstVisiblePosition();

		eventEmptyListInfo = (TextView) findViewById(R.id.eventEmptyListInfo);

		visibilityCheckBox.setOnClickListener(new VisibilityCheckBoxOnClickListener());

		if (IS_BLOCKED_APP_VISIBLE)
			visibilityCheckBox.setImageResource(R.drawable.ic_checkbox_checked);

		setActionBar();

		AsyncEventLoader AsyncList = new AsyncEventLoader();
		AsyncList.execute();
	}

	public void onClickTopLeftNavi(View v) {
		super.onBackPressed();
	}

	private void setActionBar() {
		setTitle("Protocol");
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(R.drawable.ic_action_navigation_back_compat_space);
		actionBar.setTitle(R.string.event_title);
	}

	public void onClickBottomCenterNavi(View v) {
		AsyncEventLoader AsyncList = new AsyncEventLoader();
		AsyncList.execute();
	}

	private void fillListView() {

		// An unchanged size shows the no-more toast and keeps the old adapter. An empty first load
		// also lands here, since 0 equals the starting lastListSize, so no adapter is set and
		// onPostExecute shows the empty-list info instead.
		if (lastListSize == listItems.size()) {
			Toast.makeText(this, getString(R.string.event_no_more), Toast.LENGTH_SHORT).show();
		} else {
			EventListAdapter adapter = new EventListAdapter(this, -1, listItems);
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			listView.setAdapter(adapter);
			lastListSize = listItems.size();
		}
	}

	private List<BaseEventHolder> getListItems() {
		List<BaseEventHolder> items = new ArrayList<BaseEventHolder>();
		List<BaseEvent> events = coreProxy.getEvents(PROFILE_NO);

		Logger.log("events: " + events.size() + "; " + events.toString());

		StopProfileEvent last_event = null;
		LinkedList<Long> date_spots = new LinkedList<Long>();

		// First pass, in the order getEvents returns: a stop-profile start time is recorded when
		// it is the first one or falls on a different yyyy-MM-dd day, in the default time zone,
		// than the previous stop event. Example: stops on days 3, 3 and 4 record the first day-3
		// time and the day-4 time.
		for (BaseEvent event : events) {
			if (event instanceof StopProfileEvent) {
				Logger.log("StopProfileEvent");
				long this_date = ((StopProfileEvent) event).getStartTime();
				if (last_event == null) {
					date_spots.add(this_date);
				} else {

					long last_date = last_event.getStartTime();
					String last_date_formatted = new SimpleDateFormat("yyyy-MM-dd").format(last_date);

					String this_date_formatted = new SimpleDateFormat("yyyy-MM-dd").format(this_date);

					if (!last_date_formatted.equals(this_date_formatted)) {
						date_spots.add(this_date);
					}
				}
				last_event = (StopProfileEvent) event;
			} else {
				Logger.log("not stop but event: " + event.getType());
			}
		}

		Logger.log("date_spots: " + date_spots.size());

		// Reverses the list from getEvents in place so the second pass walks backwards and count
		// sees the events that follow each stop in the original order.
		Collections.reverse(events);
		// number of shown events since the last stop profile event
		int count = 0;
		for (BaseEvent event : events) {
			BaseEventHolder holder = EventHolderFactory.getHolder(this, event);
			holder.setContacts(contacts);
			Logger.log("event: " + holder.toString());
			boolean filter = false;
			if (holder instanceof NotValidHolder) {
				filter = true;
			} else if (holder instanceof BlockedAppHolder) {
				if ((!IS_BLOCKED_APP_VISIBLE)) {
					filter = true;
				}
			}
			if (!filter) {
				// A stop reached with count 0 had no shown events after it. Example: original
				// [Stop1, A, Stop2] is walked as Stop2, A, Stop1 and yields [NoEvent, Stop2, A,
				// Stop1] plus any date rows. Reversed at the end, each stop sits above its events
				// and an empty stop gets a NoEventHolder below it.
				if (event instanceof StopProfileEvent) {
					if (count == 0) {
						items.add(new NoEventHolder(this, null));
					} else {
						count = 0;
					}
				} else {
					count++;
				}

				items.add(holder);

				// Added after the stop holder so that, after the final reverse, the date row sits
				// above the first stop of its day.
				if (event instanceof StopProfileEvent) {
					if (date_spots.contains(((StopProfileEvent) event).getStartTime())) {
						items.add(new DateHolder(this, ((StopProfileEvent) event)));
					}
				}
			}
		}

		Collections.reverse(items);

		return items;
	}

	private class VisibilityCheckBoxOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (IS_BLOCKED_APP_VISIBLE) {
				visibilityCheckBox.setImageResource(R.drawable.ic_checkbox_unchecked);
			} else {
				visibilityCheckBox.setImageResource(R.drawable.ic_checkbox_checked);
			}
			// the list is shown again even when the shown or hidden apps leave its length unchanged
			lastListSize = -1;
			IS_BLOCKED_APP_VISIBLE = !IS_BLOCKED_APP_VISIBLE ? true : false;
			AsyncEventLoader AsyncList = new AsyncEventLoader();
			AsyncList.execute();
		}
	}

	private class AsyncEventLoader extends AsyncTask<Void, Void, Void> {

		private ProgressDialog dialog = null;

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(ctx);
			dialog.setMessage(ctx.getString(R.string.load_dialog_wait));
			dialog.setCancelable(false);
			dialog.setIndeterminate(true);
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... unused) {
			listItems = getListItems();
			Logger.log("async event loader finished");
			return (null);
		}

		@Override
		protected void onPostExecute(Void unused) {
			// Raised after every load, checkbox reloads included; for example, onCreate loads with
			// 0 and the first bottom-button tap with 1.
			PROFILE_NO++;

			fillListView();

			if (!listItems.isEmpty()) {
				eventEmptyListInfo.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			} else {
				eventEmptyListInfo.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}

			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
			Logger.log("currentPostion: " + currentPostion);
			listView.setSelection(currentPostion);
		}
	}
}

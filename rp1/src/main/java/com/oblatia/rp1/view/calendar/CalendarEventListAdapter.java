/*
 * Binds CalendarEventDetails to list rows that show the calendar name, event title and time span.
 * getView inflates a row only when the ListView offers no recycled view. It caches the row's three
 * TextViews in an ItemHolder stored as the row's tag, then fills them from the event at that
 * position on every call.
 */
package com.oblatia.rp1.view.calendar;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.calendar.CalendarEventDetails;
import com.oblatia.rp1.core.util.Util;

import java.util.List;

public class CalendarEventListAdapter extends ArrayAdapter<CalendarEventDetails> {

	private Context						ctx;
	private int							layoutResourceId;
	private List<CalendarEventDetails>	items;

	private static class ItemHolder {
		TextView	calendar;
		TextView	event;
		TextView	time;
	}

	public CalendarEventListAdapter(Context ctx, int layoutResourceId, List<CalendarEventDetails> items) {
		super(ctx, layoutResourceId, items);
		this.layoutResourceId = layoutResourceId;
		this.ctx = ctx;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ItemHolder item = null;
		CalendarEventDetails event = items.get(position);

		if (row == null) {
			item = new ItemHolder();
			// The context must be an Activity because it is cast to one to get the inflater; any
			// other Context throws ClassCastException here.
			LayoutInflater inflater = ((Activity) ctx).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			item.calendar = (TextView) row.findViewById(R.id.caleventListItemCalendarLabel);
			item.event = (TextView) row.findViewById(R.id.caleventListItemEventTitle);
			item.time = (TextView) row.findViewById(R.id.caleventListItemEventTime);
			// Keeping the holder in the tag lets recycled rows skip the findViewById lookups on
			// later calls.
			row.setTag(item);
		} else {
			item = (ItemHolder) row.getTag();
		}

		item.calendar.setText(event.getCalendar());
		// When Util.isNotEmpty rejects the event title, the cal_event_title string is shown
		// instead.
		item.event.setText(Util.isNotEmpty(event.getEvent()) ? event.getEvent() : ctx.getString(R.string.cal_event_title));
		// Renders as "<from> - <until>", with each side formatted by Util.formatDateTime.
		item.time.setText(String.format("%s - %s", Util.formatDateTime(event.getFromTime()), Util.formatDateTime(event.getUntilTime())));

		return row;
	}
}

/*
 * Rows are drawn by the holders themselves: getView inflates the holder's own layout, gives it the
 * row, lets it fill the views and tags the row with it.
 */
package com.oblatia.rp1.view.event;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.oblatia.rp1.view.event.holder.BaseEventHolder;

import java.util.List;

public class EventListAdapter extends ArrayAdapter<BaseEventHolder> {
	
	private Context ctx;

	private List<BaseEventHolder> items;

	public EventListAdapter(Context context, int layoutResourceId, List<BaseEventHolder> items) {
		super(context, layoutResourceId, items);
		this.ctx = context;
		this.items = items;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		BaseEventHolder holder = items.get(position);

		// convertView is never reused, so each call inflates a fresh row, and the context must be
		// an Activity or this cast fails.
		LayoutInflater inflater = ((Activity) ctx).getLayoutInflater();
		View row = inflater.inflate(holder.getLayoutResourceId(), parent, false);
		
		holder.setRow(row);
		holder.initializeView();
		row.setTag(holder);
		
		return row;
	}

}

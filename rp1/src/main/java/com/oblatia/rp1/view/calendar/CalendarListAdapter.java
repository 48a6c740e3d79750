/*
 * Binds CalendarDetails to rows that show the calendar name, the account and a checkbox image. A
 * row is inflated only when no recycled view is given, and its views are cached in an ItemHolder
 * kept in the row's tag. Every call rewrites all three views from the item at that position.
 */
package com.oblatia.rp1.view.calendar;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.calendar.CalendarDetails;

import java.util.List;

public class CalendarListAdapter extends ArrayAdapter<CalendarDetails> {
	private Context						ctx;
	private int							layoutResourceId;
	private List<CalendarDetails>		items;

	public CalendarListAdapter(Context ctx, int layoutResourceId, List<CalendarDetails> items) {
		super(ctx, layoutResourceId, items);
		this.layoutResourceId = layoutResourceId;
		this.ctx = ctx;
		this.items = items;
	}

	private static class ItemHolder {
		TextView	name;
		TextView	account;
		ImageView	checkbox;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ItemHolder item = null;

		CalendarDetails calendar = items.get(position);

		if (row == null) {
			item = new ItemHolder();
			// Requires ctx to be an Activity because of the cast used to obtain the inflater.
			LayoutInflater inflater = ((Activity) ctx).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			item.name = (TextView) row.findViewById(R.id.calListItemCalendarLabel);
			item.account = (TextView) row.findViewById(R.id.calListItemAccountLabel);
			item.checkbox = (ImageView) row.findViewById(R.id.calListItemCheckbox);
			row.setTag(item);
		} else {
			item = (ItemHolder) row.getTag();
		}

		item.name.setText(calendar.getName());
		item.account.setText(calendar.getAccount());
		// Both branches set the image, so a recycled row never keeps the previous item's tick
		// state. The image mirrors isOnCalendarList, which CalendarListActivity flips on click.
		if (calendar.isOnCalendarList()) {
			item.checkbox.setImageResource(R.drawable.ic_checkbox_checked);
		} else {
			item.checkbox.setImageResource(R.drawable.ic_checkbox_unchecked);
		}

		return row;
	}
}

/*
 * Turns a list of bar chart items into list rows. Each row is inflated from the given layout, or
 * reused, and then filled with the item's icon, label and value text. The bar itself is drawn by
 * splitting two weighted layout parts by the item's percent and colouring one of them.
 */
package com.oblatia.rp1.view.habitlab.charts;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.rp1.R;

import java.util.List;

public class BarChartListAdapter extends ArrayAdapter<BarChartItem> {

	private static final String TAG = "BarChartListAdapter";

	public BarChartListAdapter(Context context, int resourceId, List<BarChartItem> items) {
		super(context, resourceId, items);
		// Kept so that getView can inflate new rows from the same layout the base adapter was
		// given.
		this.resourceId = resourceId;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d(TAG, "getView");
		View view = convertView;
		// A recycled row is filled again in place. A new row is inflated without attaching it,
		// since the list attaches it.
		if (view == null) {
			view = inflater.inflate(resourceId, parent,  false);
		}

		// get our item
		BarChartItem item = getItem(position);

		// fill view with values
		// set icon
		ImageView icon = (ImageView) view.findViewById(R.id.item_icon);
		icon.setImageDrawable(item.icon);

		Log.d(TAG, "item.label: " + item.label);
		((TextView) view.findViewById(R.id.item_name)).setText(item.label);
		((TextView) view.findViewById(R.id.item_value_back)).setText(item.valueString);
		((TextView) view.findViewById(R.id.item_value)).setText(item.valueString);

		// bar chart settings, hard code weight to get something bar looking
		LinearLayout.LayoutParams left = (LinearLayout.LayoutParams) view.findViewById(R.id.item_bar_left).getLayoutParams();
		LinearLayout.LayoutParams right = (LinearLayout.LayoutParams) view.findViewById(R.id.item_bar_right).getLayoutParams();
		// the right side carries the colour, its weight is the item's share
		left.weight = 1 - item.percent;
		right.weight = item.percent;

		Log.d(TAG, "ITEM COLOR: " + item.color + " , " + item.label);
		// colour the bar
		view.findViewById(R.id.item_bar_right).setBackgroundColor(item.color);

		return view;
	}

	private LayoutInflater inflater; 
	private int resourceId;
}

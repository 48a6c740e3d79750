/*
 * Renders BarChartItem rows in a ListView. Each bar is drawn as two weighted layout parts that
 * split the row according to the item's percent, and only the right part is colored.
 */
package com.oblatia.rp1.view.habitlab;

import android.content.Context;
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
	
	private LayoutInflater inflater;
	private int resourceId;

	public BarChartListAdapter(Context context, int textViewResourceId,
			List<BarChartItem> items) {
		super(context, textViewResourceId, items);
		resourceId = textViewResourceId;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when given, and every field is overwritten, so no data from its
		// previous item remains.
		View view = convertView;

		if (view == null) { //if there is no view...
			view = inflater.inflate(resourceId, parent, false); //... create it
		}
		BarChartItem item = getItem(position);

		((ImageView) view.findViewById(R.id.item_icon)).setImageDrawable(item.icon);
		((TextView) view.findViewById(R.id.item_name)).setText(item.label);
		((TextView) view.findViewById(R.id.item_value_back)).setText(item.valueString);
		((TextView) view.findViewById(R.id.item_value)).setText(item.valueString);
		LinearLayout.LayoutParams paramsLeft = (LinearLayout.LayoutParams) view
				.findViewById(R.id.item_bar_left).getLayoutParams();
		LinearLayout.LayoutParams paramsRight = (LinearLayout.LayoutParams) view
				.findViewById(R.id.item_bar_right).getLayoutParams();

		// The two weights always add up to 1: a percent of 0.25 gives the left part 0.75 and the
		// colored right part 0.25, a quarter of the space they share.
		paramsLeft.weight = 1.0f - item.percent;
		paramsRight.weight = item.percent;
		view.findViewById(R.id.item_bar_right).setBackgroundColor(item.color);
		return view;
	}
}

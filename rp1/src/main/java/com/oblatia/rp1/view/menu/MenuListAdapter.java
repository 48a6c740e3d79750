/*
 * Builds each drawer row from the layout passed in, reusing convertView when the list offers one,
 * so a visible slot is inflated only once. The layout must hold the ids menu_list_item_icon and
 * menu_list_item_label; otherwise the calls below fail with NullPointerException.
 */
package com.oblatia.rp1.view.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.rp1.R;
import com.oblatia.rp1.view.main.MainActivity.MenuListItem;

/**
 * The drawer's menu rows: an icon and a label each.
 */
public class MenuListAdapter extends ArrayAdapter<MenuListItem> {
	private final int layoutResourceId;

	public MenuListAdapter(Context ctx, int layoutResourceId, MenuListItem[] items) {
		super(ctx, layoutResourceId, items);
		this.layoutResourceId = layoutResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// attachToRoot is false because the ListView adds the row itself; the parent only
			// supplies layout params.
			row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
		}
		MenuListItem item = getItem(position);
		((ImageView) row.findViewById(R.id.menu_list_item_icon)).setImageResource(item.icon);
		((TextView) row.findViewById(R.id.menu_list_item_label)).setText(item.label);
		return row;
	}
}

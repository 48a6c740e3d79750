/*
 * Binds AppListItem rows to a list view, showing each app's icon, title and checked state, and
 * filters the rows by title. The constructor copies the given items into original, which the
 * filter always searches, while items tracks the rows currently shown. Icons come from a cache
 * shared by all adapter instances and are loaded from the package manager only on a miss. An index
 * from two-letter title prefixes to row positions is rebuilt after construction and after each
 * filter result.
 */
package com.oblatia.rp1.view.app;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.cache.ImageMemoryCache;
import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.core.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppListAdapter extends ArrayAdapter<AppListItem> implements Filterable {
	/*
	 * Reminder: caching ensures to return a component, 
	 * scrolling (down to up) loads the view components again.
	 */
	private static final ImageMemoryCache memoryCache = new ImageMemoryCache();
	private Context ctx;
	private int layoutResourceId;
	/**
	 * items holds the shown rows and is the list handed to ArrayAdapter; original is a fixed copy
	 * used as the source for every search.
	 */
	private List<AppListItem> items, original;
	private PackageManager pkgManager;
	private Filter filter;
	private Map<String, Integer> azIndexer;
	private String[] sections;

	public AppListAdapter(Context ctx, int layoutResourceId, List<AppListItem> items) {
		super(ctx, layoutResourceId, items);
		this.layoutResourceId 	= layoutResourceId;
		this.ctx 				= ctx;
		this.items 				= items;
		this.original 			= new ArrayList<AppListItem>();
		this.original.addAll(items);
		this.pkgManager 		= ctx.getPackageManager();
		
		buildIndexScroll();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppItemHolder holder;
		// New rows are inflated and their child views cached in a holder; recycled rows reuse the
		// holder from their tag.
		if (convertView == null) {
			LayoutInflater inflater = ((Activity) ctx).getLayoutInflater();
			convertView = inflater.inflate(layoutResourceId, parent, false);
			holder = new AppItemHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.appListItemIcon);
			holder.label = (TextView) convertView.findViewById(R.id.appListItemLabel);
			holder.checkbox = (ImageView) convertView.findViewById(R.id.appListItemCheckbox);

			convertView.setTag(holder);
		}else{
			holder = (AppItemHolder)convertView.getTag();
		}
		AppListItem item = items.get(position);
		setImage(holder, item);

		holder.label.setText(item.getTitle());
		// Every bind sets the icon and background from the checked flag, so a recycled row never
		// keeps the look of its earlier item.
		if (item.isChecked()) {
			holder.checkbox.setImageResource(R.drawable.ic_checked_blank);
			convertView.setBackgroundResource(R.color.grey);
		}else {
			holder.checkbox.setImageResource(R.drawable.ic_blocked_blank);
			convertView.setBackgroundResource(R.color.white);
		}
		return convertView;
	}

	private void setImage(AppItemHolder holder, AppListItem item){
		String packageName = item.getPkg();
		// The cache key is the absolute hash of the package name, widened to long.
		final long uniqueCacheKey = Math.abs(packageName.hashCode());
		Bitmap icon = memoryCache.getImage(uniqueCacheKey);
		if(icon != null){
			holder.icon.setImageBitmap(icon);
		}else {
			Drawable appIcon = getAppIcon(packageName); //we have to load it, the fastest way 
			if(appIcon != null) {
				// Non-bitmap drawables are converted so the cache can hold a Bitmap.
				icon = Util.forceToBitmapDrawable(appIcon, ctx).getBitmap();
				memoryCache.putImage(uniqueCacheKey, icon);
				holder.icon.setImageBitmap(icon);
			}
		}
	}


	private Drawable getAppIcon(String pkg) {
		Log.d(AppListActivity.TAG, "getAppIcon "+ pkg); 
		Drawable appIcon = null;
		try {
			appIcon = pkgManager.getApplicationIcon(pkg);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.log("Could not get app icon "+ e.getMessage());
		}

		// Null when the package is not found; setImage then sets no image.
		return appIcon;
	}
	
	///////////////////////////////////////////Filter methods ////////////////////////////////////
	@Override
	public Filter getFilter() {
		// Created once per adapter and reused for later searches.
		if (filter == null) {
			filter = new AppListItemFilter();
		}
		
		return filter;
	}
	
	/*
	 * Filters the items by a case-insensitive title match
	 */
	private class AppListItemFilter extends Filter {
		
		@Override
		protected FilterResults performFiltering(CharSequence searchText) {
			final FilterResults result = new FilterResults();
			// Non-empty text keeps items whose lowercase title contains the lowercase text, so
			// 'ma' matches 'Maps' and 'Gmail'; empty or null text returns original.
			if(searchText != null && searchText.toString().length() > 0) {
				List<AppListItem> filteredItems = new ArrayList<AppListItem>();
				
				for (AppListItem item : original) {
					if (item.getTitle().toLowerCase().contains(searchText.toString().toLowerCase())) {
						filteredItems.add(item);
					}
				}
				
				result.count = filteredItems.size();
				result.values = filteredItems;
			} else {
				synchronized (this) {
					result.values = original;
					result.count = original.size();
				}
			}
			return result;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected synchronized void publishResults(CharSequence constraint, FilterResults results) {
			// NOTE: this function is *always* called from the UI thread.
			if (results.values != null) {
				// items is pointed at the result, and the adapter's backing list is cleared and
				// refilled from it, so getView's positions and the adapter count match.
				items = (List<AppListItem>)results.values;
				clear();
				for(AppListItem item: items) {
					add(item);
				}
				buildIndexScroll();
			}
		}
	}
	
	private void buildIndexScroll() {
		//allows to jump to some points in alphabet
		azIndexer = new HashMap<String, Integer>();
		// The key is the uppercased first character plus the second character as is, so 'maps'
		// gives 'Ma'. A later row with the same key overwrites the earlier index, so each key maps
		// to its last position.
		for (int i = 0; i < items.size(); i++) {
			AppListItem item = items.get(i);
			String ch = item.getTitle().substring(0, 1).toUpperCase();
			ch = ch + (item.getTitle().length() > 1 ? item.getTitle().substring(1,2) : "");
			azIndexer.put(ch, i);
		}

		// Sections are the index keys in sorted order.
		List<String> list = new ArrayList<String>(azIndexer.keySet());
		Collections.sort(list);
		sections = new String[list.size()];
		list.toArray(sections);
	}
	
	
	////////////////////////////////////////// helper classes //////////////////////////////////////
	/**
	 * Shall hold any app objects to reduce view components that become new
	 * during scrolling process
	 */
	private class AppItemHolder {
		ImageView icon;
		TextView label;
		ImageView checkbox;
	}

}

package com.oblatia.rp1.view.habitlab.charts;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.app.App;
import com.oblatia.rp1.core.blocker.AppGroup;
import com.oblatia.rp1.core.contact.ContactProvider;
import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.habitlab.fact.FactManager;
import com.oblatia.rp1.core.habitlab.fact.KeyValueFact;
import com.oblatia.rp1.core.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * shows a list of habit facts
 *
 */
public class FactsFragment extends Fragment {
	
	public static final String TAG = "FactsFragment";
	
	private View view;

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds the fact list on every resume, so the numbers reflect fresh data.
		new FactsLoader().execute();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		view = inflater.inflate(R.layout.habitlab_fact_fragment, container, false);
		return view;
	}

	private class FactsLoader extends AsyncTask<Void, Void, List<FactListItem>> {

		/**
		 * Taken when the task is created. It is used for the queries and again for the adapter in
		 * onPostExecute.
		 */
		Context ctx = GlobalContext.getCtx();
		
		@Override
		protected List<FactListItem> doInBackground(Void... arg0) {
			FactManager fm = FactManager.getInstance(ctx);
			
			List<FactListItem> items = new ArrayList<FactListItem>();
			
			Date today = new Date();
			
			items.add(FactListItem.make(R.string.habitlab_fact_text_avg_sms, 
					fm.getAvgSmsPerDay(),
					R.drawable.ic_action_message));
			
			items.add(FactListItem.make(R.string.habitlab_fact_text_avg_calls, 
					fm.getAvgCallsPerDay(),
					R.drawable.ic_action_call));
			
			// contact facts
			KeyValueFact<String, Long> mostContacted = fm.getMostContactedPerson();
			if(mostContacted != null){
				// The key is a phone number. It is replaced by the contact name, or kept when no
				// contact matches.
				String number = mostContacted.key;
				
				// exchange number with name
				List<String> numbers = Util.getPhoneNumberInDifferentFormats(number);
				Log.d(TAG, "numbers: " + Arrays.toString(numbers.toArray(new String[0])));
				ContactProvider cp = new ContactProvider(ctx);
				String name = cp.findNameByNumbers(numbers);
				Log.d(TAG, "name: " + name);
				if(name == null){
					name = number;					
				}
				// make unpacks this fact into two values: the name and the count as text.
				mostContacted.key = name;
				
				long photoId = cp.findPhotoIdByNumbers(numbers);
				Log.d(TAG, "photoId: " + photoId);
				
				items.add(FactListItem.make(R.string.habitlab_fact_text_most_contacted,
						mostContacted,
						R.drawable.ic_action_call));
			}
			
			// app facts
			items.add(FactListItem.fromTime(ctx, R.string.habitlab_fact_text_apps_time_today, 
					fm.getAppsUse(today), 
					R.drawable.ic_action_time));
			
			// Home launcher packages from AppGroup are left out of both app rankings.
			List<String> excludePackages = AppGroup.getHomeApps(ctx).getPackageNames();
			// Covers the whole history, from the epoch to now.
			List<KeyValueFact<String, Long>> topUsedApps = fm.getTopAppsTime(excludePackages, 0, System.currentTimeMillis(), 1);
			// An empty ranking adds no item.
			if(topUsedApps.size() > 0){
				KeyValueFact<String, Long> topUsed = topUsedApps.get(0);
				App app = App.createFromPackageName(topUsed.key);
				// skip apps that can't be found
				if(app != null){
					topUsed.key = app.title; // exchange key first, no need to create additional objects				
					// TODO better data container than fact, for this special data type
					KeyValueFact<String, String> fact = new KeyValueFact<String, String>();
					fact.key = app.title;
					fact.value = Util.formatTimeUnit(ctx, topUsed.value);
					items.add(FactListItem.make(R.string.habitlab_fact_text_app_most_used, 
							fact,
							app.icon));
				}
			}
			
			List<KeyValueFact<String, Long>> topAccessedApps = fm.getTopAppsCount(excludePackages, 0, System.currentTimeMillis(), 1);
			if(topAccessedApps.size() > 0){
				KeyValueFact<String, Long> topAccessed = topAccessedApps.get(0);
				App app = App.createFromPackageName(topAccessed.key);
				// skip apps that can't be found
				if(app != null){
					topAccessed.key = app.title; // exchange key first, no need to create additional objects
					// The value is a Long, so make renders the count as plain digits.
					items.add(FactListItem.make(R.string.habitlab_fact_text_app_most_accessed, 
							topAccessed, 
							app.icon));
				}
			}
			
			// Items appear in the list in the order they were added.
			return items;
		}
		
		@Override
		protected void onPostExecute(List<FactListItem> result) {
			// set to real result
			ListAdapter factsAdapter = new FactItemAdapter(ctx, R.layout.habitlab_fact_item, result);
			ListView listView = (ListView) view.findViewById(R.id.habitlab_facts_list);
			listView.setAdapter(factsAdapter);
		}
	}
	
	private class FactItemAdapter extends ArrayAdapter<FactsFragment.FactListItem>{
		
		private LayoutInflater inflater;
		private int resourceId;
		
		public FactItemAdapter(Context context, int resourceId, List<FactListItem> objects) {
			super(context, resourceId, objects);
			this.resourceId = resourceId;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.d(TAG, "getView");
			View view = convertView;
			if(view == null){
				view = inflater.inflate(resourceId, parent, false);
			}
			
			FactListItem item = getItem(position);			
			Log.d(TAG, "get item: " + item.description);
			Log.d(TAG, "get item val: " + item.value + ", " + item.value2);
			// description can be a resource id
			String description;
			// An Integer is a string resource id. Anything else is used through toString.
			if(item.description instanceof Integer){
				description = getResources().getString((Integer) item.description);
			} else {
				description = item.description.toString();
			}
			
			// With two values the description gets two format arguments, otherwise one. Its
			// placeholders must match that count.
			if(item.value2 != null){
				// key-value fact
				((TextView) view.findViewById(R.id.fact_item_description)).setText(
						Util.htmlThatString(String.format(description, item.value, item.value2)));
			} else {
				((TextView) view.findViewById(R.id.fact_item_description)).setText(
						Util.htmlThatString(String.format(description, item.value)));
			}
			// icon only if given
			if (item.iconRes != null) {
				// drawable (contact image) or resource (others)?
				if (item.iconRes instanceof Drawable) {
					((ImageView) view.findViewById(R.id.fact_item_icon))
							.setImageDrawable((Drawable) item.iconRes);
				} else {
					((ImageView) view.findViewById(R.id.fact_item_icon))
							.setImageResource((Integer) item.iconRes);
				}
			} else {
				((ImageView) view.findViewById(R.id.fact_item_icon)).setVisibility(View.INVISIBLE);
			}

			return view;
		}
	}
	
	
	/**
	 * a fact with a description (string resource id or text), up to two values and an icon
	 */
	public static class FactListItem {
		/**
		 * Either an Integer string resource id or text. In both cases it is used as a format
		 * pattern.
		 */
		public final Object description;
		public final String value;
		/**
		 * Null marks an item with a single value.
		 */
		public final String value2;
		/** either a resource id or a drawable */
		public final Object iconRes;

		/** construct trivial case */
		public FactListItem(final Object description, final String value, Object iconRes){
			this.description = description;
			this.value = value;
			value2 = null;
			this.iconRes = iconRes;
		}
		public FactListItem(final Object description, final String value, String value2, Object iconRes){
			this.description = description;
			this.value = value;
			this.value2 = value2;
			this.iconRes = iconRes;
		}
		
		/**
		 * Builds a fact list item for its args, helps to unpack fact values 
		 * @param descriptionRes for the item
		 * @param obj is either a String/Object or some KeyValueFact
		 * @param iconRes an icon
		 * @return the new item
		 */
		@SuppressWarnings("unchecked")
		public static FactListItem make(Object descriptionRes, Object obj, Object iconRes){
			FactListItem item;
			// A fact with a Long value yields the key and the number as text. Any other value is
			// cast to String. A null value passes through as null, which makes the item
			// single-valued.
			if(obj instanceof KeyValueFact<?,?>){
				if(((KeyValueFact<?,?>) obj).value instanceof Long){
					// string key, long value
					KeyValueFact<String, Long> fact = (KeyValueFact<String, Long>) obj;
					item = new FactListItem(descriptionRes, fact.key, 
							fact.value.toString(), iconRes);
				} else {
					// string key, string value
					KeyValueFact<String, String> fact = (KeyValueFact<String, String>) obj;
					item = new FactListItem(descriptionRes, fact.key, 
							fact.value, iconRes);
				}
			} else {
				// just an arbitrary object
				// set empty value if null or some random value
				item = new FactListItem(descriptionRes, obj == null ? "" : obj.toString(), null, iconRes);
			}
			
			return item;
		}
		
		/**
		 * Builds a fact list item with a time for its args, helps to unpack fact values
		 * @param descriptionRes for the item
		 * @param time the elapsed time in ms
		 * @param iconRes an icon
		 * @return the new item
		 */
		public static FactListItem fromTime(Context ctx, Object descriptionRes, long time, int iconRes) {
			// time is in milliseconds and becomes unit text as the only value.
			return new FactListItem(descriptionRes, Util.formatTimeUnit(ctx, time), iconRes);
		}
	}

}

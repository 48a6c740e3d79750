/*
 * Builds and shows a list of usage statistics: average texts and calls per day, the most contacted
 * person, app time today, and the most used and most opened app. Each time the fragment resumes,
 * an AsyncTask queries FactManager off the main thread and wraps each statistic in a FactListItem.
 * Its onPostExecute then binds the items through FactItemAdapter to the list inside the layout
 * kept from onCreateView. Each item holds a description that is either a string resource id or
 * plain text, one or two preformatted values, and an icon that is either a resource id or a
 * Drawable; the adapter fills the description with the values and renders the result as HTML.
 */
package com.oblatia.rp1.view.habitlab;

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
import com.oblatia.rp1.core.contact.Contact;
import com.oblatia.rp1.core.contact.ContactProvider;
import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.habitlab.fact.FactManager;
import com.oblatia.rp1.core.habitlab.fact.KeyValueFact;
import com.oblatia.rp1.core.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class FactsFragment extends Fragment {
	public static final String TAG = "FactsFragment";
	
	/**
	 * Root view kept from onCreateView so that onPostExecute can look up the list after the
	 * background work ends.
	 */
	private View view;
	
	@Override
	public void onResume() {
		super.onResume();
		// Starting a new load on each resume refreshes the statistics whenever the fragment comes
		// back to the foreground.
		new FactsLoader().execute();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		view = inflater.inflate(
				R.layout.habitlab_fact_fragment, container, 
				false);
		return view;
	}
	
	/**
	 * Helper class to load facts for display
	 */
	private class FactsLoader extends AsyncTask<Void, Void, List<FactListItem>> {
		/**
		 * Application-wide context, used both for the background queries and to build the adapter.
		 */
		Context ctx = GlobalContext.getCtx();
		
		@Override
		protected List<FactListItem> doInBackground(Void... params) {
			FactManager fm = FactManager.getInstance(ctx);

			
			List<FactListItem> items = new ArrayList<FactListItem>();
			
			Date today = new Date();
			
			items.add(FactListItem.make(R.string.habitlab_fact_text_avg_sms, fm.getAvgSmsPerDay(), R.drawable.ic_action_message));
			items.add(FactListItem.make(R.string.habitlab_fact_text_avg_calls, fm.getAvgCallsPerDay(), R.drawable.ic_action_call));
			
			// The key is a phone number and the value a count; a null result means there is no
			// such fact, and the row is left out.
			KeyValueFact<String, Long> mostContacted = fm.getMostContactedPerson();
			if(mostContacted != null) {
				String number = mostContacted.key;
				// The number is expanded into several formats so the contact lookup can match it
				// however it was stored.
				List<String> numbers = Util.getPhoneNumberInDifferentFormats(number);
				Log.d(TAG, "numbers: " + Arrays.toString(numbers.toArray(new String[0])));

				ContactProvider cp = new ContactProvider(ctx);
				Contact contact = cp.findContactByNumbers(numbers);
				// Replacing the key with the contact name makes the row show the name rather than
				// the number.
				mostContacted.key = contact.name;
				items.add(FactListItem.make(R.string.habitlab_fact_text_most_contacted, mostContacted, R.drawable.ic_action_call));
			}

			items.add(FactListItem.fromTime(ctx, R.string.habitlab_fact_text_apps_time_today, fm.getAppsUse(today), R.drawable.ic_action_time));

			// Home-screen launcher packages are excluded so that they never come out as the top
			// app.
			List<String> excludePackages = AppGroup.getHomeApps(ctx).getPackageNames();

			// Only the first entry of the returned list is used.
			List<KeyValueFact<String, Long>> list = fm.getTopAppsTime(excludePackages, 0, System.currentTimeMillis(), 1);
			if(list.size() > 0) {
				KeyValueFact<String, Long> appMostUsed = list.get(0);
				App app = App.createFromPackageName(appMostUsed.key);
				if(app != null) {
					appMostUsed.key = app.title;
					// A String-valued fact makes make() take its String branch, so the row shows
					// the formatted duration instead of raw milliseconds.
					KeyValueFact<String, String> description = new KeyValueFact<String,String>();
					description.key = app.title;
					description.value = Util.formatTimeUnit(ctx, appMostUsed.value);
					
					
					items.add(FactListItem.make(R.string.habitlab_fact_text_app_most_used, description, app.icon));
				}
			}

			list = fm.getTopAppsCount(excludePackages, 0, System.currentTimeMillis(), 1);
			if(list.size() > 0) {
				KeyValueFact<String, Long> appMostAccessed = list.get(0);
				App app = App.createFromPackageName(appMostAccessed.key);
				if(app != null) {
					appMostAccessed.key = app.title;
					items.add(FactListItem.make(R.string.habitlab_fact_text_app_most_accessed, appMostAccessed, app.icon));
				}
			}
			
			return items;
		}
		
		@Override
		protected void onPostExecute(List<FactListItem> items) {
			// Runs on the main thread, so it can touch the views.
			ListAdapter factsAdapter = new FactItemAdapter(ctx, R.layout.habitlab_fact_item, items);
			ListView listView = (ListView) view.findViewById(R.id.habitlab_facts_list);
			listView.setAdapter(factsAdapter);
		}
	}
	
	/**
	 * Immutable row model: description is an Integer string resource id or any object whose
	 * toString is used, and iconRes is an Integer resource id, a Drawable, or null.
	 */
	public static class FactListItem {
		public FactListItem(Object description, String value, String value2, Object iconRes) {
			super();
			this.description = description;
			this.value = value;
			this.value2 = value2;
			this.iconRes = iconRes;
		}
		public FactListItem(Object description, String value, Object iconRes) {
			super();
			this.description = description;
			this.value = value;
			this.value2 = null;
			this.iconRes = iconRes;
		}
		
		public final Object description;
		public final String value, value2;
		public final Object iconRes;
		
		/**
		 * Normalises any fact into strings. For example, a KeyValueFact with key "Maps" and value
		 * 42L gives value "Maps" and value2 "42"; a plain object such as 3.5 gives value "3.5"
		 * with no value2; a null object gives an empty value.
		 */
		public static FactListItem make(Object desc, Object obj, Object iconRes) {
			FactListItem item;
			if(obj instanceof KeyValueFact) {
				if(((KeyValueFact)obj).value instanceof Long) {
					KeyValueFact<String,Long> value = (KeyValueFact<String,Long>) obj;
					item = new FactListItem(desc, value.key, value.value.toString(), iconRes);
				} else {
					KeyValueFact<String,String> value = (KeyValueFact<String,String>) obj;
					item = new FactListItem(desc, value.key, value.value, iconRes);
				}
			} else {
				item = new FactListItem(desc, obj == null ? "" : obj.toString(), null, iconRes);
			}
			return item;
		}
		
		/**
		 * The duration is formatted by Util.formatTimeUnit, and the int icon id is boxed into an
		 * Integer for the adapter.
		 */
		public static FactListItem fromTime(Context ctx, Object desc, long time, int iconResId) {
			return new FactListItem(desc, Util.formatTimeUnit(ctx, time), iconResId);
		}
	}
	
	private class FactItemAdapter extends ArrayAdapter<FactListItem> {
		private int resourceId;
		
		private LayoutInflater inflater;
		
		public FactItemAdapter(Context context, int resourceId, List<FactListItem> objects) {
			super(context, resourceId, objects);
			this.resourceId = resourceId;
            // The string is the system service name for a LayoutInflater.
            inflater = (LayoutInflater)context.getSystemService("layout_inflater");
		}
		
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			Log.d(TAG, "getView");

			// A recycled row is reused as is; only a missing one is inflated.
			if(view == null) {
				view = inflater.inflate(resourceId, parent, false);
			}
			
			FactListItem item = getItem(position);
			Log.d(TAG, "get item: " + item.description);
			Log.d(TAG, "get item val: " + item.value + ", " + item.value2);
			
			String str = "";
			
			// An Integer description is resolved through the fragment's resources; anything else
			// is used through toString.
			if(item.description instanceof Integer) str = FactsFragment.this.getResources().getString(((Integer)item.description).intValue());
			else str = item.description.toString();
			
			// The description serves as a format pattern that takes value and, when present,
			// value2, and the result is rendered as HTML.
			if(item.value2 != null) 
				((TextView) view.findViewById(R.id.fact_item_description)).setText(Util.htmlThatString(String.format(str, item.value, item.value2)));
			else ((TextView) view.findViewById(R.id.fact_item_description)).setText(Util.htmlThatString(String.format(str, item.value)));

			// A Drawable is set directly, and any other non-null icon is treated as an Integer
			// resource id; a null icon hides the image but keeps its space.
			if(item.iconRes != null) {
				if(item.iconRes instanceof Drawable)
					((ImageView) view.findViewById(R.id.fact_item_icon)).setImageDrawable((Drawable) item.iconRes);
				else ((ImageView) view.findViewById(R.id.fact_item_icon)).setImageResource(((Integer)item.iconRes).intValue());
			}
			else ((ImageView) view.findViewById(R.id.fact_item_icon)).setVisibility(View.INVISIBLE);
			
			return view;
		}
	}
}

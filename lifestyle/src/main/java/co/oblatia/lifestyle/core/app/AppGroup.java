/*
 * Named sets of package names, held in a static map built once and shared across the process. The
 * first getAppsGroup call runs initApps, which queries the PackageManager for caller and home
 * apps. It then adds every group listed in the known_apps raw JSON resource. Lookups of unknown
 * names fall back to one shared empty group, and instance methods test membership or split App
 * collections by it.
 */
package co.oblatia.lifestyle.core.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.Util;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppGroup {

	private static final String TAG = "APPGROUP";

	public static final String SYSTEM_APPS = "system_apps";
	public static final String COMM_APPS = "communications_apps";
	public static final String CALLER_APPS = "caller_apps";
	public static final String HOME_APPS = "home_apps";
	public static final String ALARM_CLOCKS = "alarm_clocks";

	private static final String PACKAGE_KEY = "package";
	
	/**
	 * Null until initApps runs; getAppsGroup uses that null to trigger the first load.
	 */
	private static Map<String, AppGroup> appGroups = null;
	private static final AppGroup EMPTY_GROUP = new AppGroup();

	private AppGroup(){
			// A TreeSet keeps names sorted and drops duplicates, so getPackageNames returns them
			// in alphabetical order.
			this.packageNames = new TreeSet<String>();
	}

	private Set<String> packageNames;

	public static void initApps(Context context)
	{
		Log.d(TAG, "initApps");
		AppGroup.appGroups = new HashMap<String, AppGroup>();
		AppGroup.appGroups.put(CALLER_APPS, AppGroup.initCallerApps(context));
		AppGroup.appGroups.put(HOME_APPS, AppGroup.initHomeApps(context));

		try {
			Log.d(TAG, "initApps -> open resource");
			InputStream is= context.getResources().openRawResource(R.raw.known_apps);

			// The resource is expected to be an object mapping each group name to an array of
			// objects with a package key, such as {"alarm_clocks":[{"package":"a.b"}]}. A name
			// equal to caller_apps or home_apps replaces the group found by query.
			JSONObject json = new JSONObject(Util.IO.readAll(is));
			Iterator<String> iter = json.keys();
			while (iter.hasNext()){
				String groupName = iter.next();
				Log.v(TAG, "group name found: " + groupName);
				JSONArray arr =	json.getJSONArray(groupName);
				AppGroup.appGroups.put(groupName, AppGroup.fromJSONArray(arr));
			}

			is.close();

			Log.d(TAG, "initApps total groups found: " + AppGroup.appGroups.size());
		}
		catch(Exception e){
			// A read or parse failure is only logged. Groups added before it remain, and initApps
			// is not retried because the map is no longer null.
			Log.e(TAG, "error reading alarm clocks list " + e.getMessage());
		}
	}

	private static AppGroup initHomeApps(Context context)
	{
			Log.d(TAG, "initHomeApps");
			return AppGroup.fromIntentActivities(context,
							new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));

	}

	private static AppGroup initCallerApps(Context context)
	{
			Log.d(TAG, "initCallerApps");
      Uri CALL_TO_ANYBODY = Uri.parse("tel:112");
			// Both a call and a dial intent are queried, so the group holds the union of packages
			// handling either.
			return AppGroup.fromIntentActivities(context,
							new Intent(Intent.ACTION_CALL, CALL_TO_ANYBODY),
							new Intent(Intent.ACTION_DIAL, CALL_TO_ANYBODY));
	}

	private static AppGroup fromIntentActivities(Context context, Intent ... intentFilters)
	{
			AppGroup group = new AppGroup();

			PackageManager pm = context.getPackageManager();
			for(Intent i: intentFilters)
			{
				// With no flags set, every resolved activity contributes its package, and repeats
				// collapse in the set.
				for (ResolveInfo ri : pm.queryIntentActivities(i, 0))
				{
						group.packageNames.add(ri.activityInfo.packageName);
				}
			}//end adding each entry
			return group;
	}

	private static AppGroup fromJSONArray(JSONArray farr) throws JSONException {

		AppGroup group = new AppGroup();
		for (int i=0; i<farr.length(); i++)
		{
			// getJSONObject and getString throw when an entry is not an object or lacks the
			// package key, which stops loading the remaining groups in initApps.
			String packageName = farr.getJSONObject(i).getString(PACKAGE_KEY);
			group.packageNames.add(packageName);
		}
		return group;

	}

	public static AppGroup getAppsGroup(Context context, String groupName) {
		if (AppGroup.appGroups == null) {
			AppGroup.initApps(context);
		}

		AppGroup group;

		if (AppGroup.appGroups.containsKey(groupName))
		{
			group = AppGroup.appGroups.get(groupName);
		}
		else
		{
			Log.w(TAG, "group not found " + groupName + ", returning empty group");
			// The same empty instance is returned for every unknown name; its set is never filled,
			// so contains is always false.
			group = AppGroup.EMPTY_GROUP;
		}

		return group;
	}

	public static AppGroup getSystemApps(Context context) {
		return getAppsGroup(context, SYSTEM_APPS);
	}


	public static AppGroup getCommunicationApps(Context context) {
		return getAppsGroup(context, COMM_APPS);
	}

	public static AppGroup getAlarmClocks(Context context) {
		return getAppsGroup(context, ALARM_CLOCKS);
	}

	public static AppGroup getCallerApps(Context context) {
		return getAppsGroup(context, CALLER_APPS);
	}

	public static AppGroup getHomeApps(Context context) {
		return getAppsGroup(context, HOME_APPS);
	}



	public boolean contains(String packageName){
		return packageNames.contains(packageName);
	}
	
	public List<String> getPackageNames(){
		// Returns a copy, so callers cannot change the group through the list.
		return new ArrayList<>(packageNames);
	}
	/**
	 * filters a collection of apps so that it only contains the apps
	 * that do NOT belong to this group
	 * @param apps the collection of apps
	 * @return the filtered collection 
	 */
	public Collection<App> filterIfBelongs(Collection<App> apps){
		List<App> ret = new ArrayList<>();
		for (App app : apps){
			if (!contains(app.pkg)){
				ret.add(app);
			}
		}
		return ret;
	}
	
	/**
	 * filters a collection of apps so that it only contains the apps
	 * that belong to this group
	 * @param apps the collection of apps
	 * @return the filtered collection 
	 */

	public Collection<App> filterIfNotBelongs(Collection<App> apps){
		List<App> ret = new ArrayList<>();
		for (App app : apps){
			if (contains(app.pkg)){
				ret.add(app);
			}
		}
		return ret;
	}

	
}

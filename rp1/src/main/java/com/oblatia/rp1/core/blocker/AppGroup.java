/*
 * Builds named lists of package names once per process and hands them out by group name. On the
 * first lookup, the caller group is filled from activities that answer call and dial intents, and
 * the home group from launcher activities. Further groups come from a raw JSON resource whose keys
 * are group names and whose arrays hold objects with a package field. Unknown names get one shared
 * empty group, and the instance methods test membership and split App lists by it.
 */
package com.oblatia.rp1.core.blocker;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.app.App;
import com.oblatia.rp1.core.util.Util;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class reads the known apps list and the caller and home apps and holds
 * the package names of each app group
 */
public class AppGroup {
	public static final String TAG = "APPGROUP";
	
	public static final String SYSTEM_APPS = "system_apps";
	public static final String COMM_APPS = "communications_apps";
	public static final String ALARM_CLOCKS = "alarm_clocks";
	public static final String HOME_APPS = "home_apps";
	public static final String CALLER_APPS = "caller_apps";

	private static final String PACKAGE_KEY = "package";

	/**
	 * Null until the first getAppsGroup call; after that the map is reused, so a Context passed to
	 * later calls is not used.
	 */
	private static Map<String, AppGroup> appGroups = null;
	private static final AppGroup EMPTY_GROUP = new AppGroup();
	
	/**
	 * Filled only by the private factory methods; callers get a copy or a yes/no answer, never
	 * this list itself.
	 */
	private List<String> packageNames = new ArrayList<String>();

	private AppGroup() {}

	private static void initApps(Context ctx) {
		Log.d(TAG, "initApps");
		appGroups = new HashMap<String, AppGroup>();
		
		//own apps
		appGroups.put(CALLER_APPS, initCallerApps(ctx));
		// These two groups are stored before the JSON is read, so they stay even if reading fails;
		// a JSON key with the same name replaces them.
		appGroups.put(HOME_APPS, initHomeApps(ctx));
		
		//known apps
		try {
			InputStream is = ctx.getResources().openRawResource(R.raw.known_apps);
			JSONObject json = new JSONObject(Util.readAll(is));			
			Iterator<String> iter = json.keys();
			while(iter.hasNext()) {
				String groupName = iter.next();
				Log.v(TAG, "group name found: "+groupName);
				JSONArray arr = json.getJSONArray(groupName);
				
				appGroups.put(groupName, fromJSONArray(arr));				
			}
			Log.d(TAG, "initApps total groups found: "+appGroups.size());
		}
		catch (Exception e) {
			Log.e(TAG, "error reading alarm clocks list "+e.getMessage());
		}		
	}
	
	private static AppGroup initHomeApps(Context ctx) {
		Log.d(TAG, "initHomeApps");
		return fromIntentActivities(ctx, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));		
	}
	
	private static AppGroup initCallerApps(Context ctx) {
		Log.d(TAG, "initCallerApps");
		// The URI gives both intents a tel scheme so that activities filtering on that scheme are
		// matched.
		Uri callUri = Uri.parse("tel:112");
		return fromIntentActivities(ctx, new Intent(Intent.ACTION_CALL, callUri), new Intent(Intent.ACTION_DIAL, callUri));
	}
	
	private static AppGroup fromIntentActivities(Context ctx, Intent... intents) {
		AppGroup group = new AppGroup();
		PackageManager pm = ctx.getPackageManager();
		
		for(Intent intent : intents) {
			for(ResolveInfo ri : pm.queryIntentActivities(intent, 0)) {
				// A package that answers both the call and the dial intent is added twice;
				// contains gives the same result either way.
				group.packageNames.add(ri.activityInfo.packageName);
			}			
		}
		
		return group;
	}
	
	private static AppGroup fromJSONArray(JSONArray arr) throws JSONException {
		AppGroup group = new AppGroup();
		for (int i=0;i<arr.length(); i++) {
			// Each element must be an object with a "package" string; otherwise a JSONException
			// ends the whole load.
			String packageName = arr.getJSONObject(i).getString(PACKAGE_KEY);
			group.packageNames.add(packageName);
		}
		return group;
	}

	/**
	 * get apps by name group
	 * 
	 * @param groupName name of group, see constants (SYSTEM_APPS, COMM_APPS, ALARM_CLOCKS, HOME_APPS, CALLER_APPS)
	 * @return the group, or an empty group if not found
	 */
	public static AppGroup getAppsGroup(Context ctx, String groupName) {
		Log.v(TAG, "getAppsGroup "+groupName);
		if (appGroups == null) {			
			initApps(ctx);
		}
		
		AppGroup group;
		if (appGroups.containsKey(groupName)) {
			group = appGroups.get(groupName);
		} else {
			Log.w(TAG, "group not found "+groupName+", returning empty group");
			// The same empty instance is shared by every unknown name, which works because nothing
			// outside the factories adds to its list.
			group = EMPTY_GROUP;
		}
		
		return group;
	}
	
	public static AppGroup getSystemApps(Context ctx) {
		Log.d(TAG, "getSystemApps");
		return getAppsGroup(ctx, SYSTEM_APPS);
	}
	
	public static AppGroup getCommunicationApps(Context ctx) {
		Log.d(TAG, "getCommunicationApps");
		return getAppsGroup(ctx, COMM_APPS);
	}
	
	public static AppGroup getAlarmClocks(Context ctx) {
		Log.d(TAG, "getAlarmClocks");
		return getAppsGroup(ctx, ALARM_CLOCKS);
	}
	
	public static AppGroup getCallerApps(Context ctx) {
		Log.d(TAG, "getCallerApps");
		return getAppsGroup(ctx, CALLER_APPS);
	}
	
	public static AppGroup getHomeApps(Context ctx) {
		Log.d(TAG, "getHomeApps");
		return getAppsGroup(ctx, HOME_APPS);
	}

	public boolean contains(String packageName) {
		boolean contains = packageNames.contains(packageName);
		Log.v(TAG, "contains "+packageName+": "+contains);
		return contains;
	}
	
	public List<String> getPackageNames() {
		return new ArrayList<String>(packageNames);
	}
	
	/**
	 * Keeps the apps outside this group in their input order: for apps A and B where only B's
	 * package is in the group, the result is [A].
	 */
	public List<App> filterIfBelongs(List<App> apps) {
		List<App> ret = new ArrayList<App>();
		for (App app : apps) {			
			if (!contains(app.getPkg())) {
				ret.add(app);
			}
		}
		return ret;
	}
	
	/**
	 * The opposite filter: with the same input it returns [B].
	 */
	public List<App> filterIfNotBelongs(List<App> apps) {
		List<App> ret = new ArrayList<App>();
		for (App app : apps) {			
			if (contains(app.getPkg())) {
				ret.add(app);
			}
		}
		return ret;
	}

}

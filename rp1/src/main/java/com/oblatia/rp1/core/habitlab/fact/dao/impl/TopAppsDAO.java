/*
 * Builds a TopAppsFact with two rankings of the last 24 hours: the four apps opened most often and
 * the four with the longest total period, each followed by an "others" remainder and a total.
 * System and home apps are left out of the rankings through a bound NOT IN list. getFact fills a
 * ranking first, which records the chosen packages in rank order, and then builds that ranking's
 * hourly graphs from the same list. Graph slots 0 to 3 hold the ranked apps, slot 4 holds the
 * hourly total minus their sum, and slot 5 holds the hourly total.
 */
package com.oblatia.rp1.core.habitlab.fact.dao.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import com.oblatia.rp1.core.blocker.AppGroup;
import com.oblatia.rp1.core.db.SQLiteSchemaBuilder;
import com.oblatia.rp1.core.habitlab.fact.TopAppsFact;
import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.core.util.Util;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Ranks the most accessed and most used apps of the last 86400 seconds (=24 hours),
 *  together with their distribution over the hours.
 */
public class TopAppsDAO {

		private static final String TAG = "TopAppsDAO";
	   	/**
	   	 * Each query is split into two halves around the NOT IN list; queryWithParams joins them
	   	 * with one placeholder per excluded package. Columns are package, access count and summed
	   	 * period, limited to four rows.
	   	 */
	   	private final static String[] TOP_ACCESSED_QUERY = {
	   			/*0*/"select packgName, " +
	   				/*1*/"count(packgName) as acc, " +
	   				/*2*/"sum(period) as usage " +
	   				"from nevent natural join nappstart s, nappend e " +
	   				"where packgName NOT IN (",
	   			") AND s.id=e.appStartId and time > (strftime('%s','now')-86400)*1000 " +
	   				"group by packgName order by acc desc limit 4"
	   		};

	   	/**
	   	 * Same shape as TOP_ACCESSED_QUERY, but ordered by summed period, so it can pick different
	   	 * packages.
	   	 */
	   	private final static String[] TOP_USED_QUERY = {
	   			/*0*/"select packgName, " +
	   				/*1*/"count(packgName) as acc, " +
	   				/*2*/"sum(period) as usage " +
	   				"from nevent natural join nappstart s, nappend e " +
	   				"where packgName NOT IN (", 
	   			") AND s.id=e.appStartId and time > (strftime('%s','now')-86400)*1000 " +
	   				"group by packgName order by usage desc limit 4"
	   		};

	   	/**
	   	 * Has no group by, so it always returns exactly one row, even with no matching events.
	   	 */
	   	private final static String[] TOTAL = {
				/*0*/ "select count(packgName) as acc, " +
					/*1*/"sum(period) as usage " +
					"from nevent natural join nappstart s, nappend e " +
					"where packgName NOT IN (",
				") AND s.id=e.appStartId and time > (strftime('%s','now')-86400)*1000"
		};

	   	/**Count how often an app was accessed and how long it was used, arranged by hours.*/
	   	private final static String GRAPH = ""+
	   			"select strftime('%H',time/1000,'unixepoch','localtime') as h, " +
	   			/*acc*/"count(*) as acc, " +
	   			/*use*/"sum(period) as usage " +
	   			"from nevent natural join nappstart s, nappend e " +
	   			"where s.id=e.appStartId and time > (strftime('%s','now')-86400)*1000 and packgName=? " +
	   			"group by h;";
	   	
	   	/**
	   	 * Unlike TOTAL, it has no exclusion list, so slots 4 and 5 of the graphs count all
	   	 * packages.
	   	 */
	   	private final static String GRAPH_TOTAL = 
	   			"select strftime('%H',time/1000,'unixepoch','localtime') as h, " +
	   			/*acc*/"count(*) as acc, "	+
	   			/*use*/"sum(period) as usage " +
	   			"from nevent natural join nappstart s, nappend e " +
	   			"where s.id=e.appStartId and time > (strftime('%s','now')-86400)*1000 " +
	   			"group by h";		
	   	
	   	private List<String> excludePackages = null;
	   	private SQLiteDatabase db = null;
	   	private PackageManager pkgManager;
	   	private Context ctx;

	   	/** Initialiser */
	   	public TopAppsDAO(final Context ctx){
	   		// The home-app names are appended to the list returned for system apps, and that list
	   		// is then bound as query arguments.
	   		excludePackages = AppGroup.getSystemApps(ctx).getPackageNames();
	   		excludePackages.addAll(AppGroup.getHomeApps(ctx).getPackageNames());  // add home apps to exclude list
	   		pkgManager = ctx.getPackageManager();
	   		this.ctx = ctx;
	   		// One database handle is opened here and reused by every query of this instance.
	   		db = SQLiteSchemaBuilder.getBulder(ctx).getWritableDatabase();
	   	}

	   	/** Maps Data from DB to a fact object. */
	   	public TopAppsFact getFact(){
	   		TopAppsFact fact = new TopAppsFact();
	        List<String> appPkg = new ArrayList<String>();

	        // get most accessed ranking and graph
	        addTopAccessed(fact, appPkg);
	        // Must run after addTopAccessed, which fills appPkg with the ranked packages in rank
	        // order.
	        addTopAccessedGraph(fact, appPkg);

	        // get most used ranking and graph
	        appPkg.clear();
	        // appPkg was cleared just before, so index i again matches rank i of this ranking.
	        addTopUsed(fact, appPkg);
	        addTopUsedGraph(fact, appPkg);

	       	return fact;
	   	}

	   	/** Queries database on the given base query, adding the params to the inner expressions. */
		private Cursor queryWithParams(final String[] q, final List<String> params){
			// For example, two excluded packages give q[0] + "?,?" + q[1], and the names are bound
			// in list order.
			String query = q[0] + Util.buildSQLPlaceholders(params.size()) + q[1];
			return db.rawQuery(query, params.toArray(new String[0]));
		}
		
		private void addTopAccessed(final TopAppsFact fact, List<String> appPkg){
	        Log.d(TAG, "addTopAccessed");
	        int sumAcc=0; int sumUse=0;
	    	Cursor cur = queryWithParams(TOP_ACCESSED_QUERY, excludePackages);
	        int idx = 0;  
	        int acc=0; int use=0;
	        while(cur.moveToNext()){
	            String pkg = cur.getString(0);
	            Log.v(TAG, pkg);
	            acc = cur.getInt(1);
	            use = cur.getInt(2);
	            // The accessed ranking gets the fixed string "TEST" in the icon slot; only
	            // addTopUsed encodes icons.
	            fact.getTopAccessed().addApp(idx, getName(pkg), "TEST", acc, use);
	            sumAcc+=acc; sumUse+=use;
	            idx++;
	            appPkg.add(pkg);
	        }
	        cur.close();

	        // Get totals for feature accessed
			cur = queryWithParams(TOTAL, excludePackages);
			cur.moveToFirst();
			acc=cur.getInt(0); use=cur.getInt(1);
			cur.close();
			// Others is the total minus the top-four sums. For example, 50 total accesses with 38
			// in the top four gives 12 for others.
			fact.getTopAccessed().addOthers(acc-sumAcc, use-sumUse);
			fact.getTopAccessed().addTotal(acc, use);            
		}
		
		private void addTopAccessedGraph(final TopAppsFact fact, List<String> appPkg){
	        Log.d(TAG, "addTopAccessedGraph");
            // set and get are used rather than add, so the list from createList needs an entry at
            // every hour index from 0 to 23.
            List<Integer> sumAccessed = fact.createList();
	        for(int i=0; i<appPkg.size(); i++){
	        	Cursor cur = db.rawQuery(GRAPH, new String[]{ appPkg.get(i) });
	            while(cur.moveToNext()){
	                final int hour = cur.getInt(0);
	                final int accessed = cur.getInt(1);
	                // Add the accessed times for each top app
	                final int idxList = hour;
	                // getInt reads the two-digit hour text as a number, so "07" becomes index 7.
	                sumAccessed.set(idxList, sumAccessed.get(idxList)+accessed);
	                // The graph index i is the same as the app's rank index, because appPkg was
	                // filled in rank order.
	                fact.getTopAccessedGraph(i).set(idxList, accessed);
	            }
	            cur.close();
	        }
	        
	        // Get totals
	        Cursor cur = db.rawQuery(GRAPH_TOTAL, null);
	        while(cur.moveToNext()){
	            final int hour = cur.getInt(0);
	            final int totalAccessed = cur.getInt(1);
	            final int idxList = hour;
	            // The hourly total minus the top apps' hourly sum. For example, 9 accesses in hour
	            // 14 with 6 from the top apps puts 3 in slot 4.
	            fact.getTopAccessedGraph(4).set(idxList, totalAccessed-sumAccessed.get(idxList));
	            fact.getTopAccessedGraph(5).set(idxList, totalAccessed);
	        }
	        cur.close();
		}
		
		private void addTopUsed(final TopAppsFact fact, List<String> appPkg){
	        Log.d(TAG, "addTopUsed");
	        int sumAcc=0; int sumUse=0;
	    	Cursor cur = queryWithParams(TOP_USED_QUERY, excludePackages);
	        int idx = 0;  
	        int acc=0; int use=0;
	        while(cur.moveToNext()){
	            String pkg = cur.getString(0);
	            Log.v(TAG, pkg);
	            acc = cur.getInt(1);
	            use = cur.getInt(2);
	            // The icon is fetched and encoded for each ranked app, and an empty string is
	            // passed when no icon is found.
	            fact.getTopUsed().addApp(idx, getName(pkg), decode(getIcon(pkg)), acc, use);
	            sumAcc+=acc; sumUse+=use;
	            idx++;
	            appPkg.add(pkg);
	        }
	        cur.close();

	        // Get totals
			cur = queryWithParams(TOTAL, excludePackages);
			cur.moveToFirst();
			acc=cur.getInt(0); use=cur.getInt(1);
			cur.close();
			fact.getTopUsed().addOthers(acc-sumAcc, use-sumUse);
			fact.getTopUsed().addTotal(acc, use);             
            
        }

		private void addTopUsedGraph(final TopAppsFact fact, List<String> appPkg){
	        Log.d(TAG, "addTopUsedGraph");
            List<Integer> sumUsage = fact.createList();
	        for(int i=0; i<appPkg.size(); i++){
	        	Cursor cur = db.rawQuery(GRAPH, new String[]{ appPkg.get(i) });
	            while(cur.moveToNext()){
	                final int hour = cur.getInt(0);
	                // Column 2 is the summed period for that hour. An hour without a period sum
	                // reads as 0 through getInt.
	                final int use = cur.getInt(2);
	                // Add the usage for each top app
	                final int idxList = hour;
	                sumUsage.set(idxList, sumUsage.get(idxList)+use);
	                fact.getTopUsedGraph(i).set(idxList, use);
	            }
	            cur.close();
	        }
	        
	        // Get totals
	        Cursor cur = db.rawQuery(GRAPH_TOTAL, null);
	        while(cur.moveToNext()){
	            final int hour = cur.getInt(0);
	            final int totalUsed = cur.getInt(2);
	            final int idxList = hour;
	            // The remainder is computed from usage instead of access counts; otherwise this is
	            // the same as in addTopAccessedGraph.
	            fact.getTopUsedGraph(4).set(idxList, totalUsed-sumUsage.get(idxList));
	            fact.getTopUsedGraph(5).set(idxList, totalUsed);
	        }
	        cur.close();
		}
		
		
	    /** Base 64 encoding (Bitmap -> JPEG -> String). */
		private String decode(final Bitmap bitmap) {
	        String bitmapEncoded = "";
	        if(bitmap != null){
	            // JPEG
	            ByteArrayOutputStream stream = new ByteArrayOutputStream();
	            // Quality 100 is the maximum JPEG quality. The bytes are then Base64-encoded, and
	            // a null bitmap yields an empty string.
	            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

	            // Base64
	            bitmapEncoded = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
	        }
	        return bitmapEncoded;
		}
		
		/** Get bitmap for icon. */
		private Bitmap getIcon(final String pkg){
			Bitmap img = null;
	        try {
	            // Returns null when the package is not installed; the failure is only logged.
	            img = Util.forceToBitmapDrawable(pkgManager.getApplicationIcon(pkg), ctx).getBitmap();
	        } catch (PackageManager.NameNotFoundException e) {
	            Logger.log("Could not set app icon "+e.getMessage());
	        }       
	        return img; 
		}
		
		private String getName(final String pkg){
	    	String appName = "No name";
			try
			{
				// If the package cannot be found, the method returns the default "No name", so a
				// ranked app always gets a label.
				appName = pkgManager.getApplicationLabel(pkgManager.getApplicationInfo(pkg, PackageManager.GET_META_DATA)).toString();
			}
			catch (final PackageManager.NameNotFoundException e)
			{
				// keep the default name
			}
			return appName;   	
	    }
		
}

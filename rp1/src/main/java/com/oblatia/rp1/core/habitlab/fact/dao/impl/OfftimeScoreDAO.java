package com.oblatia.rp1.core.habitlab.fact.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.oblatia.rp1.core.db.SQLiteSchemaBuilder;
import com.oblatia.rp1.core.habitlab.fact.ScoresFact;
import com.oblatia.rp1.core.util.AppPrefs;
import com.oblatia.rp1.core.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**Retrieves current and historical offtimescore.
 * Offtimescore uses the app, communication and device start events.
 * For offtime score, the day is divided up to hours. Per hour up to 4 points 
 * are subtracted from a base score.
 * 
 * Scores are saved in a DB for history purpose.
 */
public class OfftimeScoreDAO {

	private final static String TABLE = "scores";
	public final static String TAG = "OfftimeScoreDAO";
	private final static int DEFAULT_SCORE = 53;
	/**
	 * h is hours since the epoch in local time, so h/24 is the same local day number that
	 * updateScoresFast uses. Events start 8,000,000 ms (about 2.2 hours) before the newest saved
	 * score, or at 0 when the table is empty. They stop at today's local midnight, converted back
	 * to UTC, so today is never scored here.
	 */
	private static final String QUERY_MISSING_FAST = ""+
		"select cast(strftime('%s',time/1000,'unixepoch','localtime')*1.0/60/60 as int) as h, " +
		"min(4,count(*)) as points " +
		"from nevent " +
		"where " +
		"time >= ifnull((select max(time) from "+TABLE+")-8000000,0) and " +
		"time < (strftime('%s',strftime('%Y-%m-%d','now','localtime'))-strftime('%s','now','localtime')+strftime('%s','now'))*1000 and " +
		"type in ('appStart', 'comStart', 'devStart') " +
		"group by h;";
	
	private static final String QUERY_AVG_WEEK = "select avg(score) from "+TABLE+" where time > (strftime('%s', 'now')-604800)*1000;";
	
	/**
	 * Median example: with 5 scores, limit 1 offset 2 picks the 3rd; with 4 scores, limit 2 offset
	 * 1 averages the 2nd and 3rd.
	 */
	private static final String QUERY_MEDIAN = "select avg(score) from (select * from "+TABLE+" order by score asc limit (select (count(*)+1)%2+1 from "+TABLE+") offset (select (count(*)-1)/2 from "+TABLE+"));";
	
	private static final String QUERY_YESTERDAY = "select score from "+TABLE+" where time = (select max(time) from "+TABLE+");";
	
	/**
	 * h counts hours from local midnight yesterday. The date filter keeps only yesterday's local
	 * events; the 48-hour bound only narrows the scan.
	 */
	private static final String QUERY_LAST24H = ""+
		"select cast((strftime('%s',time/1000,'unixepoch','localtime')-strftime('%s',date('now', '-1 day', 'localtime'))*1.0)/60/60 as int) as h, " +
		"min(4,count(*)) as points " +
		"from nevent " +
		"where " +
		"time > (strftime('%s','now')-172800)*1000 and " +
		"type in ('appStart', 'comStart', 'devStart') and " +
		"date(time/1000,'unixepoch','localtime') in (date('now', '-1 day', 'localtime')) " +
		"group by h;";

	private static final String QUERY_LAST_TIMESTAMP = "select max(time) from "+TABLE;

	protected Context ctx;
	protected List<Row> rows = new ArrayList<Row>();
	protected int timeZoneDiff;

	public OfftimeScoreDAO(Context ctx) {
		this.ctx = ctx;
	}

	/**Get a writable Database.*/
	public SQLiteDatabase getDataBase(){
		return SQLiteSchemaBuilder.getBulder(ctx).getWritableDatabase();
	}

	/**Calculates current values for Offtimescore and saves to the database. */
	public ScoresFact getFact(){
		long start_time = System.currentTimeMillis();
		updateScoresFast();
		Util.logTime("scores updates", start_time);
		start_time = System.currentTimeMillis();
		int now = calculateNowScore();
		int median = getScoresMedian();
		int avg = getScoresAvgWeek();
		int yesterday = getScoreYesterday();
		Util.logTime("scores stats", start_time);
		
		return new ScoresFact(now, median, avg, yesterday);
	}

	/**Calculates the score of the previous day. 
	 * Each hour with app, communication or device starts subtracts up to four points from a 
	 * base score of 100. */
	protected int calculateNowScore(){
		// Example: 10 hours with 4 or more starts and 2 hours with one start give 100 - 40 - 2 =
		// 58. Each hour is capped at 4 points by the query.
		int result = 0;
		float score_base = 100f;
		Cursor cur = getDataBase().rawQuery(QUERY_LAST24H, null);
		if(cur.getCount()==0){  // default score if there are no events
			result = DEFAULT_SCORE;
		}else{
			float score = score_base;
			while(cur.moveToNext()){  
				int p = cur.getInt(1);
				score = score-((float)p);
			}
			result = Math.max(0, (int) score);
		}
		cur.close();
		return result;
	}

	protected int getScoreYesterday() {
		int score = -1;
		if(!rows.isEmpty()){
			score = rows.get(rows.size()-1).score;
		}else{  // no new scores, try to read from db
			Cursor cur = getDataBase().rawQuery(QUERY_YESTERDAY, null);
			if(cur.moveToNext()){
				score = cur.getInt(0);
			}
			cur.close();
		}
		return score;
	}

	protected int getScoresMedian() {
		int result = -1;
		Cursor cur = getDataBase().rawQuery(QUERY_MEDIAN, null);
		if(cur.moveToNext()){
			result = cur.getInt(0);
		}
		cur.close();
		return result;
	}

	protected int getScoresAvgWeek() {
		int result = -1;
		Cursor cur = getDataBase().rawQuery(QUERY_AVG_WEEK, null);
		if(cur.moveToNext()){
			result = cur.getInt(0);
		}
		cur.close();
		return result;
	}

	/** Fast update of the scores.
	 *  - uses info from the task start database to calculate score.
	 *  - fast: uses just one query to get all data from the DB, so potentially inaccurate.
	 * */
	protected void updateScoresFast() {
		AppPrefs prefs = new AppPrefs(ctx);
		long reset_time = prefs.getDbResetTime();
		if(reset_time==0){
			Log.w(TAG, "Db was never reset, using a temporary reset time of a week ago");
			reset_time = System.currentTimeMillis() - (7L*24L*60L*60L*1000L);  // one week ago
			prefs.setDbResetTime(reset_time);
		}
		int last = 0;
		int cur_day = 0;
		int score = DEFAULT_SCORE;
		boolean has_events = false;
		Cursor cur_ts = getDataBase().rawQuery(QUERY_LAST_TIMESTAMP, null);
		timeZoneDiff = TimeZone.getDefault().getRawOffset();

		if(cur_ts.moveToNext()){
			last = (int) ((cur_ts.getLong(0) + timeZoneDiff) / (1000*24*3600));
		}
		cur_ts.close();

		final int today = (int) ((System.currentTimeMillis() + timeZoneDiff) / (1000*24*3600));
		int start_day = (int) ((timeZoneDiff + reset_time) / (1000*24*3600));
		// Scores are stored at 01:00 of the following day, so last is already the first unsaved
		// day. start_day+1 starts scoring on the day after the reset.
		cur_day = Math.max(start_day+1, last);

		Cursor cur = getDataBase().rawQuery(QUERY_MISSING_FAST, null);
		while(cur.moveToNext()){
			int hours = cur.getInt(0);
			int day = hours/24;
			int sub_points = cur.getInt(1);
			// Rows before cur_day come from the overlap window and are already saved. Moving to a
			// later day saves the pending score, and days in between get DEFAULT_SCORE.
			if(day >= cur_day){
				for(; cur_day<day; cur_day++){  // days not included in the result get the default score
					logScoreFast(cur_day, score);
					score = DEFAULT_SCORE;
					has_events = false;
				}
				if(!has_events){  // a day with events starts from the base score of 100
					score = 100;
					has_events = true;
				}
				
				score -= sub_points;
			}
		}
		// Saves the last accumulated day and any empty days up to yesterday; today waits for a
		// later call.
		for(; cur_day<today; cur_day++){
			logScoreFast(cur_day, score);
			score = DEFAULT_SCORE;
		}
		cur.close();
		// The placeholder row is saved too, so getScoreYesterday has a value on first use.
		if(rows.size()==0 && last==0){
			Log.i(TAG, "no information found, setting yesterday score to "+DEFAULT_SCORE);
			rows.add(new Row(System.currentTimeMillis()-1000*24*3600, DEFAULT_SCORE));  // For first day, show yesterday as default score
		}
		saveScores();
	}

	/** Add a score to the list of scores that will be inserted into the DB. 
	 *  @param day is the number of days since January 1st, 1970, 0 is used for January 1st itself. 
	 */
	protected void logScoreFast(int day, int score) {
		// Example: day 19000 at UTC+1 gives 19001*86400000 - 3600000 + 3600000 ms, which is 01:00
		// local on day 19001. The long cast keeps the product from overflowing int.
		long ts = (day+1) * (long)(24*3600*1000) - timeZoneDiff + 3600*1000;  // day is now in 1:00
		rows.add(new Row(ts, Math.max(score, 0)));
	}

	/**Saves scores from the rows in db. */
	protected void saveScores(){
		long start = System.currentTimeMillis();
		SQLiteDatabase db = getDataBase();
		for (Row row : rows) {
			try{  
				ContentValues values = new ContentValues();
				values.put("time", row.time);
				values.put("score", row.score);
				// Each row is inserted on its own, with no transaction; a failed row is logged and
				// the remaining rows are still written.
				if(db.insert(TABLE, null, values) == -1){
					Log.w(TAG, "Problem writing to the DB!");
				}
			}catch(Exception e){
				Log.e(TAG, "Error saving score "+e.getMessage());
			}
		}
		Util.logTime("scores insert rows", start);
	}

	/** Holds a score and its timestamp. */
	protected class Row {
		public long time;
		public int score;
		public Row(final long time, final int score){
			this.time = time;
			this.score = score;
		}
	}


}

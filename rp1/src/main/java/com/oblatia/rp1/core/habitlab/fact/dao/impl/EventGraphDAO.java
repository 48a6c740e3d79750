/*
 * Counts communication, app and device events in each local hour of the last 24 hours and turns
 * them into a GraphFact of three parallel 24-entry lists. getFact runs one grouped query and
 * stores each hour's counts in a map keyed by hour. buildGraph then walks hours 0 to 23 and
 * appends each hour's counts, or zeros, to the three lists.
 */
package com.oblatia.rp1.core.habitlab.fact.dao.impl;

import android.content.Context;
import android.database.Cursor;

import com.oblatia.rp1.core.habitlab.fact.GraphFact;
import com.oblatia.rp1.core.habitlab.fact.dao.BaseGraphFactDAO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Calculates Distribution of Event over 24 hour day.
 * Based on the last 86400 seconds (=24 hours).
 */
public class EventGraphDAO extends BaseGraphFactDAO {

	/**
	 * strftime('%H', ...) yields a two-digit local hour such as "07", and count(col) counts only
	 * rows where that column is not null, so each event adds to the columns it fills.
	 */
	private static final String QUERY = "" +
			/*0*/"select strftime('%H',time/1000,'unixepoch','localtime') as h, " +
			/*1*/"count(com) as com, " +
			/*2*/"count(app) as app, " +
			/*3*/"count(dev) as dev " +
			"from nTypedEvents natural join nevent " +
			"where time > (strftime('%s','now')-86400)*1000 " +
			"group by h";

	private List<Integer> comList = new ArrayList<Integer>();
	private List<Integer> appList = new ArrayList<Integer>();
	private List<Integer> devList = new ArrayList<Integer>();
	private HashMap<Integer, EventsInHour> map = new HashMap<Integer, EventGraphDAO.EventsInHour>();

	public EventGraphDAO(Context ctx) {
		super(ctx);
	}

	@Override
	public GraphFact getFact() {

		Cursor cur = getDataBase().rawQuery(QUERY, null);

		while(cur.moveToNext()){
			String hrs = cur.getString(0);
			// Integer.valueOf("07") gives 7, so the map keys match the int hour used as the key in
			// buildGraph.
			map.put(Integer.valueOf(hrs), new EventsInHour(cur.getInt(1), cur.getInt(2), cur.getInt(3)));
		}

		cur.close();

		return buildGraph();
	}

	/**
	 * Takes hash map containing the distribution of the events (task,app,device use) per hour and 
	 * joins it to a graph fact. 
	 */
	private GraphFact buildGraph(){
		// Hours with no rows get zeros, so list index i always holds hour i, and each list ends
		// with exactly 24 entries added by this loop.
		for(int hour=0; hour <= 23; hour++){
			EventsInHour eventsInHour = map.get(hour);
			if(eventsInHour == null){
				add(0,0,0);
			}
			else{
				add(eventsInHour.com, eventsInHour.app, eventsInHour.dev);
			}
		}

		return new GraphFact(comList,appList,devList);
	}

	private void add(int com, int app, int dev){
		comList.add(com);
		appList.add(app);
		devList.add(dev);
	}

	private class EventsInHour{
		int com;
		int app;
		int dev;

		public EventsInHour(int com, int app, int dev){
			this.com = com;
			this.app = app;
			this.dev = dev;
		}		
	}
}

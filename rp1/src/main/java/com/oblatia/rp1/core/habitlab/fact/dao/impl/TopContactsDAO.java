/*
 * Summarises the last seven days of communication events into a TopContactsFact: the four contacts
 * reached most often and the four with the most time spent. Each group gets counts, summed
 * periods, an others remainder and per-weekday profiles. Each ranking runs in two steps that share
 * a list of raw grouping keys. The ranking method decrypts names for display and records the
 * undecrypted keys, then the graph method reruns a per-weekday query once per key.
 */
package com.oblatia.rp1.core.habitlab.fact.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.oblatia.rp1.core.db.SQLiteSchemaBuilder;
import com.oblatia.rp1.core.encryption.Encryption;
import com.oblatia.rp1.core.encryption.EncryptionFactory;
import com.oblatia.rp1.core.habitlab.fact.TopContactsFact;

import java.util.ArrayList;
import java.util.List;

public class TopContactsDAO {
	/**
	 * Week totals with no grouping, used for the others remainder. The cutoff takes now in
	 * seconds, subtracts 604800 (7 × 86400) and multiplies by 1000 because time is in
	 * milliseconds. The left outer join keeps starts with no end row, whose NULL period adds
	 * nothing to sum().
	 */
	private static final String TOTAL = "select count(*) as count,"
			+ " sum(period) as timespent"
			+ " from nevent natural join nComStart s"
			+ " left outer join nComEnd e on s.id=e.comStartid"
			+ " where time > (strftime('%s','now')-604800)*1000";
	/**
	 * Splits the same week by local weekday: time is divided by 1000 so unixepoch reads seconds,
	 * and %w gives 0 for Sunday through 6 for Saturday.
	 */
	private static final String GRAPH_TOTAL = "select strftime('%w',time/1000,'unixepoch','localtime') as w,"
			+ " count(*) as count,"
			+ " sum(period) as timespent"
			+ " from nevent natural join nComStart s"
			+ " left outer join nComEnd e on s.id=e.comStartid"
			+ " where time > (strftime('%s','now')-604800)*1000"
			+ " group by w";
	
	/**
	 * Groups by name, or by number where the name is NULL, and keeps the four groups with the most
	 * events, so graph indexes for contacts stay within 0 to 3.
	 */
	private static final String TOP_CONTACTED_QUERY = "select ifnull(comName, number) as who,"
			+ " count (*) as count,"
			+ " sum(period) as timespent"
			+ " from nevent natural join nComStart s"
			+ " left outer join nComEnd e on s.id=e.comStartid"
			+ " where time > (strftime('%s','now')-604800)*1000"
			+ " group by who"
			+ " order by count desc"
			+ " limit 4";
	/**
	 * The parameter must be the raw who value as stored, because it is compared with the columns
	 * directly, not with the decrypted name.
	 */
	private static final String GRAPH = "select"
			+ " strftime('%w',time/1000,'unixepoch','localtime') as w,"
			+ " count(*) as count,"
			+ " sum(period) as timespent"
			+ " from nevent natural join nComStart s left outer"
			+ " join nComEnd e on s.id=e.comStartid"
			+ " where time > (strftime('%s','now')-604800)*1000"
			+ " and ifnull(comName, number)=?"
			+ " group by w;";
	/**
	 * Same grouping ordered by summed period, so a contact with a few long events can outrank one
	 * with many short ones.
	 */
	private static final String TOP_TIMESPENT_QUERY = "select ifnull(comName, number) as who,"
			+ " count (*) as count,"
			+ " sum(period) as timespent"
			+ " from nevent natural join nComStart s"
			+ " left outer join nComEnd e on s.id=e.comStartid"
			+ " where time > (strftime('%s','now')-604800)*1000"
			+ " group by who"
			+ " order by timespent desc"
			+ " limit 4";

	private Context ctx;
	private SQLiteDatabase db;

	public TopContactsDAO(Context ctx) {
		SQLiteSchemaBuilder dbb = SQLiteSchemaBuilder.getBulder(ctx);
		this.db = dbb.getWritableDatabase();
		this.ctx = ctx;
	}

	/**
	 * The list is cleared between rankings so the second graph pass sees only its own keys; left
	 * filled, it would hold up to eight, and contacts would overwrite indexes 4 and 5.
	 */
	public TopContactsFact getFact() {

		List<String> numbers = new ArrayList<String>();

		TopContactsFact fact = new TopContactsFact();

		addTopContacted(fact, numbers);
		addTopContactedGraph(fact, numbers);

		numbers.clear();

		addTopTimespent(fact, numbers);
		addTopTimespentGraph(fact, numbers);

		return fact;
	}

	private void addTopContacted(TopContactsFact fact, List<String> numbers) {

		/*
		 * Get most contacted "buddies"
		 */
		Encryption enc = EncryptionFactory.getEncryption(ctx);
		Cursor cur = db.rawQuery(TOP_CONTACTED_QUERY, null);
		int idx = 0;
		int sumContacted = 0;
		int sumTime = 0;
		while (cur.moveToNext()) {
			String who = enc.decrypt(cur.getString(0));
			if (TextUtils.isEmpty(who)) {
				who = "unkown_number";
			}
			int contacted = cur.getInt(1);
			sumContacted += contacted;
			int time = cur.getInt(2);
			sumTime += time;
			fact.getTopContacted().addContact(idx, who, null, contacted, time);

			idx++;
			// The decrypted who is only for display, with a placeholder when empty. The list keeps
			// the raw column so the GRAPH parameter matches the grouped value, and uses the
			// display string only when that column is NULL.
			numbers.add(cur.getString(0) != null ? cur.getString(0) : who);
		}
		cur.close();

		/*
		 * Get total comStarts for a complete week
		 */
		cur = db.rawQuery(TOTAL, null);
		cur.moveToFirst();
		int totalContacted = cur.getInt(0);
		int totalTime = cur.getInt(1);

		// Others are total minus the top four: 30 events and 900 time units in the week, with the
		// top four at 22 and 700, gives others of 8 and 200.
		fact.getTopContacted().addOthers(totalContacted - sumContacted, totalTime - sumTime);
		fact.getTopContacted().addTotal(totalContacted, totalTime);

		cur.close();
	}

	private void addTopContactedGraph(TopContactsFact fact, List<String> numbers) {

		List<Integer> sumContacted = fact.createList();
		/*
		 * Weekly profiles for Top Contacts
		 */
		for (int i = 0; i < numbers.size(); i++) {
			Cursor cur = db.rawQuery(GRAPH,
					new String[] { numbers.get(i) });
			while (cur.moveToNext()) {
				int dat = cur.getInt(0);
				int contacted = cur.getInt(1);
				// Turns the %w value (0 is Sunday) into a list index from Monday (0) to Sunday (6).
				int idxList = dat != 0 ? dat - 1 : 6;
				sumContacted.set(idxList, sumContacted.get(idxList) + contacted);
				fact.getTopContactedGraph(i).set(idxList, contacted);
			}
			cur.close();
		}

		Cursor cur = db.rawQuery(GRAPH_TOTAL, null);
		while (cur.moveToNext()) {
			int dat = cur.getInt(0);
			int totalContacted = cur.getInt(1);
			dat = dat != 0 ? dat - 1 : 6;
			// Index 4 takes each weekday's remainder and index 5 its total: 12 Monday events with
			// the top contacts making 9 gives 3 and 12, using the per-weekday top-contact sums in
			// sumContacted.
			fact.getTopContactedGraph(4).set(dat,
					totalContacted - sumContacted.get(dat));
			fact.getTopContactedGraph(5).set(dat, totalContacted);
		}
		cur.close();
	}

	private void addTopTimespent(TopContactsFact fact, List<String> numbers) {

		/*
		 * Get buddies we spent most time with
		 */
		Encryption enc = EncryptionFactory.getEncryption(ctx);
		Cursor cur = db.rawQuery(TOP_TIMESPENT_QUERY, null);
		int idx = 0;
		int sumContacted = 0;
		int sumTime = 0;
		while (cur.moveToNext()) {
			String who = enc.decrypt(cur.getString(0));
			if (TextUtils.isEmpty(who)) {
				who = "unkown_number";
			}
			int contacted = cur.getInt(1);
			sumContacted += contacted;
			int time = cur.getInt(2);
			sumTime += time;
			fact.getTopTimespent().addContact(idx, who, null, contacted, time);
			idx++;
			numbers.add(cur.getString(0) != null ? cur.getString(0) : who);
		}
		cur.close();

		cur = db.rawQuery(TOTAL, null);
		cur.moveToFirst();
		int totalContacted = cur.getInt(0);
		int totalTime = cur.getInt(1);

		fact.getTopTimespent().addOthers(totalContacted - sumContacted, totalTime - sumTime);
		fact.getTopTimespent().addTotal(totalContacted, totalTime);

		cur.close();
	}

	/**
	 * Mirrors addTopContactedGraph for the time-spent ranking; the weekday values stored are event
	 * counts, not time, since only column 1 is read.
	 */
	private void addTopTimespentGraph(TopContactsFact fact, List<String> numbers) {

		List<Integer> sumContacted = fact.createList();
		/*
		 * Weekly profiles for Top Timespent contacts
		 */
		for (int i = 0; i < numbers.size(); i++) {
			Cursor cur = db.rawQuery(GRAPH,
					new String[] { numbers.get(i) });
			while (cur.moveToNext()) {
				int dat = cur.getInt(0);
				int contacted = cur.getInt(1);
				int idxList = dat != 0 ? dat - 1 : 6;
				sumContacted.set(idxList, sumContacted.get(idxList) + contacted);
				fact.getTopTimespentGraph(i).set(idxList, contacted);
			}
			cur.close();
		}

		Cursor cur = db.rawQuery(GRAPH_TOTAL, null);
		while (cur.moveToNext()) {
			int dat = cur.getInt(0);
			int totalContacted = cur.getInt(1);
			dat = dat != 0 ? dat - 1 : 6;
			fact.getTopTimespentGraph(4).set(dat,
					totalContacted - sumContacted.get(dat));
			fact.getTopTimespentGraph(5).set(dat, totalContacted);
		}
		cur.close();
	}
}

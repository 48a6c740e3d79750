/*
 * Records when each checkable kind of data was last fetched, as epoch milliseconds in AppPrefs,
 * and reports whether that moment is older than a given span. markAsFresh stores the current time
 * and markAsStale stores 0, and isStale reads the same key back.
 */
package co.oblatia.lifestyle.core.util;

import co.oblatia.lifestyle.core.settings.AppPrefs;

import java.util.Date;

public class TimeCheck {
	public enum Checkable {
		Comparisons, Goals, ActiveUser_
	}

	public enum Period {
		SECONDS, MINUTES, HOURS, DAYS
	}

	public static boolean isStale(Checkable checkable, long qty, Period period) {
		final AppPrefs prefs = new AppPrefs();
		long lastCall = 0;
		switch (checkable) {
		case Comparisons:
			lastCall = prefs.get(AppPrefs.Values.Comparison_LastCall);
			break;
		case Goals:
			lastCall = prefs.get(AppPrefs.Values.Goals_LastCall);
			break;
		case ActiveUser_:
			lastCall = prefs.get(AppPrefs.Values.ActiveUser_LastCall);
			break;
		}

		// Converts qty to milliseconds; for example, 2 HOURS gives 2*1000*60*60 = 7,200,000.
		long period2msec = 0;
		switch (period) {
		case SECONDS:
			period2msec = qty * 1000l;
			break;
		case MINUTES:
			period2msec = qty * 1000l * 60;
			break;
		case HOURS:
			period2msec = qty * 1000l * 60 * 60;
			break;
		case DAYS:
			period2msec = qty * 1000l * 60 * 60 * 24;
			break;
		}
		final long now = new Date().getTime();
		// The comparison is strict, so a span of exactly the elapsed time still counts as fresh.
		// After markAsStale, lastCall is 0, so any span shorter than the current epoch time
		// reports stale.
		return now - lastCall > period2msec;
	}

	public static void markAsFresh(final Checkable checkable) {
		update(checkable, new Date().getTime());
	}

	public static void markAsStale(final Checkable checkable) {
		update(checkable, 0);
	}

	private static void update(final Checkable checkable, final long time) {
		final AppPrefs prefs = new AppPrefs();
		switch (checkable) {
		case Comparisons:
			prefs.set(AppPrefs.Values.Comparison_LastCall, time);
			break;
		case Goals:
			prefs.set(AppPrefs.Values.Goals_LastCall, time);
			break;
		case ActiveUser_:
			prefs.set(AppPrefs.Values.ActiveUser_LastCall, time);
			break;
		}
	}

}

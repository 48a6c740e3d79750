/*
 * Runs a chain of one-shot alarms. setMidnightAlarm schedules a broadcast to this receiver at the
 * next day start. onReceive then updates the offtime scores, checks the goals and schedules the
 * midnight after that.
 */
package co.oblatia.lifestyle.core.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import co.oblatia.lifestyle.core.goals.Goal;
import co.oblatia.lifestyle.core.habitlab.fact.OfftimeScoreCalculator;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.Util;

/**
 * At every midnight a new day starts: the scores and the goals are brought up to date, and the
 * alarm is set for the next midnight.
 */
public class MidnightReceiver extends BroadcastReceiver {
	private static final String TAG = "MidnightReceiver";

	public static void setMidnightAlarm(Context ctx) {
		Calendar next = Calendar.getInstance();
		// Truncates to the start of today, then adds a day. For example, at 23:59 or at 00:01 on
		// the 5th the alarm goes to 00:00 on the 6th.
		next.setTime(Util.getDayStart(next.getTime()));
		next.add(Calendar.DAY_OF_MONTH, 1);
		// The same request code with FLAG_UPDATE_CURRENT yields the same PendingIntent, so a
		// repeated call replaces the pending alarm instead of adding another.
		PendingIntent pi = PendingIntent.getBroadcast(ctx, 0, new Intent(ctx, MidnightReceiver.class),
			PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), pi);
		Log.d(TAG, "next midnight alarm " + next.getTime());
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		OfftimeScoreCalculator.updateScores();
		Goal.verify();
		// Each alarm fires once, so without this call the chain would stop after tonight.
		setMidnightAlarm(ctx);
	}
}

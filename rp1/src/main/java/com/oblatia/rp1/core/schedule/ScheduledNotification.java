/*
 * Keeps a single status-bar notification, id 20, that announces the next scheduled profile or
 * calendar event. The process-wide instance keeps the context given on the first getInstance call.
 * The show method builds the text and posts it, replacing any earlier notification with the same
 * id. The showNextScheduled method walks a two-link chain in which each link offers a candidate
 * and keeps whichever starts earliest in the shared nextEvent field. It shows that candidate, or
 * hides the notification when none is found.
 */
package com.oblatia.rp1.core.schedule;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.calendar.CalendarManager;
import com.oblatia.rp1.core.profile.Profile;
import com.oblatia.rp1.core.proxy.CoreProxy;
import com.oblatia.rp1.core.proxy.CoreProxyFactory;
import com.oblatia.rp1.core.util.AppPrefs;
import com.oblatia.rp1.core.util.Util;
import com.oblatia.rp1.view.start.StartActivity;

public final class ScheduledNotification {
	private static final int NOTIFICATION_ID = 20;
	
	private final Context ctx;
	private final NotificationManager manager;
	private final AppPrefs prefs;
	private final CoreProxy coreProxy;
	
	/**
	 * Working slot for showNextScheduled. It is reset before the chain runs and is read only after
	 * the chain finishes.
	 */
	private ScheduledEvent nextEvent;
	
	private ScheduledNotification(Context ctx) {
		this.ctx = ctx;
		this.manager = (NotificationManager) this.ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		this.prefs = new AppPrefs(ctx);
		this.coreProxy = CoreProxyFactory.getProxy(ctx);
	}
	
	private static ScheduledNotification instance;

	public static ScheduledNotification getInstance(Context ctx) {
		if (instance == null) {
			instance = new ScheduledNotification(ctx);
		}
		return instance;
	}

	public void show(String name, long startTime, long endTime) {
		NotificationCompat.Builder builder = newNotificationBuilder(name, startTime, endTime);

		manager.notify(NOTIFICATION_ID, builder.build());
	}

	public void hide() {
		manager.cancel(NOTIFICATION_ID);
	}

	public void showNextScheduled() {
		NextScheduled nextScheduledProfile = new NextScheduledProfile();
		NextScheduled nextScheduledCalendar = new NextScheduledCalendar();
		
		// the earliest of the scheduled profile and the next calendar event wins
		nextScheduledProfile.setNext(nextScheduledCalendar);
		// Resetting the slot stops a result from an earlier call from beating the fresh
		// candidates.
		nextEvent = null;
		nextScheduledProfile.jumpToNext();
		// A start time of 0 or less counts as nothing scheduled. For example, with a profile at
		// 09:00 and a calendar event at 08:30, the calendar event wins. On a tie the profile
		// stays, because the calendar check uses a strict less-than.
		if (nextEvent != null && nextEvent.getStartTime() > 0) {
			show(nextEvent.getTitle(), nextEvent.getStartTime(), nextEvent.getEndTime());
		}
		else {
			hide();
		}
	}
	
	/**
	 * Text takes the form: quoted name, then "today", "tomorrow" or a formatted date, then the
	 * start time, a dash and the end time. An empty or null name falls back to the event_no_name
	 * string.
	 */
	private NotificationCompat.Builder newNotificationBuilder(String name, long startTime, long endTime) {
		String today = ctx.getString(R.string.general_today);
		String tomorrow = ctx.getString(R.string.general_tomorrow);
		
		String title = ctx.getString(R.string.app_name) + " " + ctx.getString(R.string.cal_notif_scheduled);
		
		StringBuilder contentText = new StringBuilder(50)
			.append("\"")
			.append(TextUtils.isEmpty(name) ? ctx.getString(R.string.event_no_name) : name)
			.append("\", ")
			.append(!DateUtils.isToday(startTime) ? (Util.isTommorow(startTime) ? tomorrow : Util.formatDate(startTime)) : today)
			.append(" ")
			.append(Util.formatTime(startTime))
			.append(" - ")
			.append(Util.formatTime(endTime));
		
		Intent intent = new Intent(ctx, StartActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		// The notification is not auto-cancelled and not ongoing, so a tap leaves it in place but
		// the user can swipe it away. Tapping opens StartActivity in single-top mode.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx)
	    	.setAutoCancel(false)
	    	.setOngoing(false)
	    	.setSmallIcon(R.drawable.ic_status_inactive)
	    	.setContentTitle(title)
	    	.setContentText(contentText.toString())
	    	.setContentIntent(PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		
		return builder;
	}
	
	/**
	 * A link in a chain. Each link runs its own next and then passes control on until a link has
	 * no successor.
	 */
	private abstract class NextScheduled {
		NextScheduled next;
		
		void setNext(NextScheduled next) {
			this.next = next;
		}
		
		void jumpToNext() {
			next();
			if (next != null) {
				next.jumpToNext();
			}
		}
		
		protected abstract void next();
	}
	
	private class NextScheduledProfile extends NextScheduled {
		@Override
		protected void next() {
			// A null from prefs means no profile is scheduled, and this link leaves the slot
			// unchanged.
			Profile.Scheduled sp = prefs.getScheduledProfile();
			if (sp != null) {
				if (nextEvent == null || sp.startTime < nextEvent.getStartTime()) {
					nextEvent = new ScheduledEvent(coreProxy.getProfile(sp.profileId).getName(), sp);
				}
			}
		}
	}
	
	private class NextScheduledCalendar extends NextScheduled {
		@Override
		protected void next() {
			// A null result means there is no calendar candidate.
			ScheduledCalendarEvent scheduledEvent = CalendarManager.getInstance().scheduleProfileForNextEvent();
			if (scheduledEvent != null &&
				(nextEvent == null || scheduledEvent.getStartTime() < nextEvent.getStartTime())) {
				nextEvent = scheduledEvent;
			}
		}
	}
}

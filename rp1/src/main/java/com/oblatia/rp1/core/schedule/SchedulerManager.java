/*
 * Creates the three schedulers and holds the constants they share. ReqCode supplies the base that
 * each scheduler adds to a profile id to form its alarm request codes. Action supplies the intent
 * action strings that let the receivers tell a start from a finish. The static cancel method uses
 * the request code stored in AppPrefs to find out which scheduler armed the current profile.
 */
package com.oblatia.rp1.core.schedule;

import android.content.Context;

import com.oblatia.rp1.core.util.AppPrefs;

public final class SchedulerManager {
	private static final String TAG = "SchedulerManager";
	
	public enum ReqCode {
		INSTANT(1),
		CALENDAR(2),
		KNOB(3);
		
		/**
		 * Bases 1, 2 and 3. For pid 5 these give request codes 6, 7 and 8 for instant, calendar
		 * and knob.
		 */
		public int reqCode;
		
		private ReqCode(int reqCode) {
			this.reqCode = reqCode;
		}
	}
	
	public interface Action {
		enum Calendar {
			START("calendar.scheduler.start.action"),
			FINISH("calendar.scheduler.finish.action");
			
			public String action;
			
			private Calendar(String action) {
				this.action = action;
			}
		}

		enum Knob {
			START("knob.scheduler.start.action"),
			FINISH("knob.scheduler.finish.action");
			
			public String action;
			
			private Knob(String action) {
				this.action = action;
			}
		}
		
		/**
		 * Instant has only a finish action because InstantScheduler starts the profile directly
		 * instead of through an alarm.
		 */
		enum Instant {
			FINISH("instant.scheduler.finish.action");
			
			public String action;
			
			private Instant(String action) {
				this.action = action;
			}
		}
	}
	
	public static Scheduler newInstantScheduler(Context ctx) {
		return new InstantScheduler(ctx);
	}
	
	public static Scheduler newCalendarScheduler(Context ctx) {
		return new CalendarFutureScheduler(ctx);
	}
	
	public static Scheduler newKnobScheduler(Context ctx) {
		return new KnobFutureScheduler(ctx);
	}
	
	/**
	 * get the stored reqCode from AppPrefs,
	 * instantiate all available schedulers and cancel the one whose reqCode for the given id matches,
	 * then show the next scheduled notification
	 */
	public static void cancel(Context ctx, long pid) {
		AppPrefs prefs = new AppPrefs(ctx);
		// Each scheduler computes its own code for pid and compares it with this stored value. For
		// example, with pid 5 and a stored value of 7, only the calendar scheduler matches and
		// cancels.
		int reqCode = prefs.getScheduledProfileReqCode();

		Scheduler schedulerToCancel = newInstantScheduler(ctx);
		if (schedulerToCancel.getRequestCode(pid) == reqCode) {
			schedulerToCancel.cancel(pid);
		}
		schedulerToCancel = newCalendarScheduler(ctx);
		if (schedulerToCancel.getRequestCode(pid) == reqCode) {
			schedulerToCancel.cancel(pid);
		}
		schedulerToCancel = newKnobScheduler(ctx);
		if (schedulerToCancel.getRequestCode(pid) == reqCode) {
			schedulerToCancel.cancel(pid);
		}
		
		// This runs whether or not any scheduler matched, so the notification always moves to the
		// next remaining event or is hidden.
		ScheduledNotification.getInstance(ctx).showNextScheduled();
	}
}

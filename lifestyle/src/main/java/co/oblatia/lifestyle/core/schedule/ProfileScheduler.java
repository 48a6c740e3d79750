package co.oblatia.lifestyle.core.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import co.oblatia.lifestyle.core.calendar.CalendarProvider;
import co.oblatia.lifestyle.core.calendar.ScheduledNotificationReceiver;
import co.oblatia.lifestyle.core.notification.TopNotificationController;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.util.Log;

import java.util.Collection;
import java.util.Date;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Sets AlarmManager alarms for the start of the next profile event (calendar, manual, recurring,
 * invitee or inviter) and for its reminder notification. Shared as one instance holding the
 * application context.
 */
public class ProfileScheduler {

	/**
	 * The Log tag
	 */
	private static final String TAG = "ProfileScheduler";

	/**
	 * The time before an event to notify the user
	 */
	private static final long SCHEDULED_NOTIFICATION_PRE_TIME = 10 * 60 * 1000;

	/**
	 * The time span (one week) to look ahead for calendar events
	 */
	private static final long FUTURE_LOOKUP_TIME = 7 * 24 * 60 * 60 * 1000;

	/**
	 * Created on the first getInstance call; later calls ignore their ctx argument.
	 */
	private static ProfileScheduler instance;

	/**
	 * The application context for retrieving other services
	 */
	private Context ctx;

	/**
	 * The Android Alarm Service
	 */
	private AlarmManager am;

	/**
	 * The provider for calendar events
	 */
	private CalendarProvider calendarProvider;

	private ProfileProvider profileProvider;

	/**
	 * The alarm last set for a recurring or calendar start. Its intent carries the event's source as
	 * data, which the cancel intent lacks, so cancelScheduledEvent cancels this one as well.
	 */
	private PendingIntent scheduledStart;

	/**
	 * The alarm last set for a manual start. Its intent also carries the event's source as data, so
	 * cancelManual cancels this one as well.
	 */
	private PendingIntent manualStart;

	/**
	 * The reminder alarm last set. Its intent also carries the event's source as data, so
	 * cancelScheduledEvent cancels this one too.
	 */
	private PendingIntent scheduledNotification;

	/**
	 * Returns a single instance.
	 * 
	 * @param ctx
	 *            the calling Context
	 * @return a {@link ProfileScheduler} instance
	 */
	public static ProfileScheduler getInstance(Context ctx) {
		if (instance == null) {
			// The application context is kept so the shared instance does not hold on to an
			// Activity.
			instance = new ProfileScheduler(ctx.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Constructor
	 * 
	 * @param ctx
	 *            the application context for retrieving other services
	 */
	private ProfileScheduler(Context ctx) {
		this.ctx = ctx;
		am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		calendarProvider = new CalendarProvider(ctx);
		profileProvider = ProfileProvider.getInstance();
	}

	/**
	 * Schedules a single manual event and stores it as the scheduled profile.
	 * 
	 * @param event
	 *            the event to schedule
	 * @param isPostponement
	 *            <code>true</code> if the profile is started due to the end of the previous
	 *            one, <code>false</code> if due to "Start Now"
	 */
	private void scheduleManually(ScheduledEvent event, boolean isPostponement) {
		Log.d(TAG, "scheduleManually " + event);
		ScheduledProfile sp = event.sp;

		PendingIntent pi = manualStart = ScheduledProfileReceiver.createManualStartIntent(ctx, event, false);
		am.set(AlarmManager.RTC_WAKEUP, sp.startTime, pi);
		Log.d(TAG, "scheduleManually -> scheduled for " + sp.startTime);

		// Stored after the alarm is set so isManualScheduleValid can later match the fired alarm
		// against it; cancelManual clears it.
		ProfileProvider.saveScheduledProfile(sp, isPostponement);
	}

	/**
	 * Schedules a recurring event.
	 * 
	 * @param event
	 *            the event which is part of a recurring schedule
	 */
	private void scheduleRecurring(ScheduledEvent event) {
		Log.d(TAG, "scheduleRecurring " + event);
		ScheduledProfile sp = event.sp;

		PendingIntent pi = scheduledStart = ScheduledProfileReceiver.createRecurringStartIntent(ctx, event, false);
		am.set(AlarmManager.RTC_WAKEUP, sp.startTime, pi);
	}

	/**
	 * Cancels the alarm for the current manual event.
	 */
	public void cancelManual() {
		Log.d(TAG, "cancelManual");

		// AlarmManager cancels by PendingIntent equality. The cancel intent has no data, so it does
		// not match the one built by createManualStartIntent, which is cancelled itself.
		am.cancel(ScheduledProfileReceiver.createCancelManualStartIntent(ctx));
		if (manualStart != null) {
			am.cancel(manualStart);
		}
		ProfileProvider.cleanScheduledProfile();
		TopNotificationController.getInstance(ctx).removeScheduledNotification();
	}

	/**
	 * Checks whether the alarm was manually scheduled and not yet cancelled. This method is
	 * required since an alarm could still be stored in Android, but the stored scheduled
	 * profile was removed meanwhile.
	 * 
	 * @param sp
	 *            the profile to check
	 * @return <code>true</code> if the profile is a valid scheduled profile, <code>false</code>
	 *         otherwise
	 */
	public boolean isManualScheduleValid(ScheduledProfile sp) {
		ScheduledProfile storedSp = ProfileProvider.getScheduledProfile();
		Log.d(TAG, "isManualScheduleValid, stored: " + storedSp);
		Log.d(TAG, "isManualScheduleValid, sp: " + sp);
		// A stored profile that was replaced or cleared makes an already-set alarm invalid when it
		// fires.
		return (storedSp != null && storedSp.equals(sp));
	}

	/**
	 * Schedules an alarm for the start of a calendar event. The scheduling is done via the
	 * passing of a {@link PendingIntent} to the {@link AlarmManager}.
	 * 
	 * @param event
	 *            the next {@link ScheduledEvent} which will start
	 */
	private void scheduleCalendarEvent(ScheduledEvent event) {
		Log.d(TAG, "scheduleCalendarEvent " + event.toString());

		PendingIntent pi = scheduledStart = ScheduledProfileReceiver.createCalendarStartIntent(ctx, event, false);
		am.set(AlarmManager.RTC_WAKEUP, event.sp.startTime, pi);
	}

	/**
	 * Cancels the start and reminder alarms for the current scheduled event.
	 */
	public void cancelScheduledEvent() {
		Log.d(TAG, "cancelScheduledEvent");

		am.cancel(ScheduledProfileReceiver.createCancelScheduledStartIntent(ctx));
		if (scheduledStart != null) {
			am.cancel(scheduledStart);
		}
		if (scheduledNotification != null) {
			am.cancel(scheduledNotification);
		}

		TopNotificationController.getInstance(ctx).removeScheduledNotification();
	}

	/**
	 * Checks whether the calendar event still exists.
	 * 
	 * @param event
	 *            the calendar event to check
	 * @return <code>true</code> if the event still exists, <code>false</code> otherwise
	 */
	public boolean isCalendarEventValid(ScheduledEvent event) {
		Log.d(TAG, "isCalendarEventValid");

		long eventId = ScheduledEvent.getCalendarEventId(event);
		long startTime = event.sp.startTime;
		long endTime = event.sp.endTime;

		Log.d(TAG, "with " + eventId + " @ " + new Date(startTime).toString() + " -> "
				+ new Date(endTime).toString());

		return calendarProvider.eventExists(eventId, startTime, endTime);
	}

	/**
	 * Schedules the first current {@link ScheduledEvent}, i.e., the one running at the current time.
	 * 
	 * @return <code>true</code> if an event runs at the current time and the schedule was
	 *         successful, <code>false</code> otherwise
	 */
	public boolean scheduleCurrent() {
		Log.d(TAG, "scheduleCurrent");

		long now = System.currentTimeMillis();

		Collection<Long> profileIds = ProfileProvider.getInstance().getProfileIds();

		// sorted set
		SortedSet<ScheduledEvent> eventQueue = new TreeSet<ScheduledEvent>();

		// (1) find matching recurring schedule
		ScheduledEvent rsEvent = RecurringSchedule.firstDuring(now);
		if (rsEvent != null) {
			eventQueue.add(rsEvent);
		}

		// (2) find matching calendar event
		ScheduledEvent calEvent = calendarProvider.firstDuring(now, profileIds);
		if (calEvent != null) {
			eventQueue.add(calEvent);
		}

		// (3) find manually scheduled profile
		ScheduledEvent manualEvent = getManuallyScheduled();
		// Here a manual schedule only counts if it runs now; getNextIncoming accepts any stored
		// one.
		if (manualEvent != null && manualEvent.runsDuring(now)) {
			eventQueue.add(manualEvent);
		}

		// With no event running now, nothing is scheduled and false is returned.
		return (!eventQueue.isEmpty() && schedule(eventQueue.first()));
	}

	/**
	 * Returns a {@link ScheduledEvent} according to a manually scheduled {@link ScheduledProfile}.
	 * This requires a look-up via the {@link ProfileProvider} to retrieve the profile's name.
	 * 
	 * @return the {@link ScheduledEvent} or <code>null</code> if no manual schedule exists
	 */
	private ScheduledEvent getManuallyScheduled() {
		ScheduledProfile sp = ProfileProvider.getScheduledProfile();
		return (sp == null ? null : ScheduledEvent.manualSchedule(sp,
				profileProvider.getProfileName(sp.profileId)));
	}

	/**
	 * Schedules the next {@link ScheduledEvent} passed to the method.
	 * 
	 * @param event
	 *            the event to schedule
	 * @return <code>true</code> if the event could be scheduled, <code>false</code> otherwise
	 */
	public boolean schedule(ScheduledEvent event) {
		return schedule(event, false);
	}

	/**
	 * Schedules the next {@link ScheduledEvent} passed to the method and shows up a reminder (via a
	 * {@link TopNotificationController}).
	 * 
	 * @param event
	 *            the event to schedule
	 * @param isPostponement
	 *            <code>true</code> if the profile is started due to the end of the previous
	 *            one, <code>false</code> if due to the start of a new event
	 * @return <code>true</code> if the event could be scheduled, <code>false</code> otherwise
	 */
	public boolean schedule(ScheduledEvent event, boolean isPostponement) {
		Log.v(TAG, "Schedule " + event);

		// The old reminder is removed first, so it does not linger when the event is replaced or
		// its type is unknown.
		TopNotificationController.getInstance(ctx).removeScheduledNotification();

		String type = event.getType();
		if (type.equals("calendar")) {
			scheduleCalendarEvent(event);
		} else if (type.equals("manual")) {
			scheduleManually(event, isPostponement);
		} else if (type.equals("recurring")) {
			scheduleRecurring(event);
		} else if (type.equals("invitee")) {
			// Invitee and inviter events follow the manual path, so they are also stored as the
			// scheduled profile.
			scheduleManually(event, isPostponement);
		} else if (type.equals("inviter")) {
			scheduleManually(event, isPostponement);
		} else {
			Log.w(TAG, "Unknown Event type for " + event);
			return false;
		}

		long now = System.currentTimeMillis();
		// Example: a start at 14:00 gives a reminder alarm at 13:50.
		long notificationTime = event.sp.startTime - SCHEDULED_NOTIFICATION_PRE_TIME;

		// schedule the notification before the start for non-manual events
		if (type.equals("manual") || notificationTime < now) {
			// show the remaining time of manual schedule always
			// if the time has already passed, display notification now
			Log.v(TAG, "show notification now");
			TopNotificationController.getInstance(ctx).showScheduledEvent(event);
		} else {
			Log.v(TAG, "schedule notification");
			PendingIntent pi = scheduledNotification = ScheduledNotificationReceiver.createNotificationChangeIntent(ctx,
					event);
			am.set(AlarmManager.RTC_WAKEUP, notificationTime, pi);
		}

		Log.i(TAG, "Scheduled Event " + event);
		return true;
	}

	/**
	 * Returns the earliest upcoming event among the recurring schedule, a linked calendar and the
	 * stored manual schedule, or null if there is none.
	 */
	public ScheduledEvent getNextIncoming() {
		Log.d(TAG, "getNextIncoming");

		long now = System.currentTimeMillis();

		// sorted set
		SortedSet<ScheduledEvent> eventQueue = new TreeSet<ScheduledEvent>();

		// (1) find matching recurring schedule
		ScheduledEvent rsEvent = RecurringSchedule.firstFrom(now);
		if (rsEvent != null) {
			eventQueue.add(rsEvent);
		}

		// (2) find matching calendar event
		if (calendarProvider.isAnyCalendarLinked()) {
			// Calendar events more than a week ahead are not found until a later call.
			long end = now + FUTURE_LOOKUP_TIME;
			Collection<Long> profileIds = ProfileProvider.getInstance().getProfileIds();
			ScheduledEvent calEvent = calendarProvider.firstDuring(now, end, profileIds);
			if (calEvent != null) {
				eventQueue.add(calEvent);
			}
		}

		// (3) find manually scheduled profile
		ScheduledEvent manualEvent = getManuallyScheduled();
		if (manualEvent != null) {
			eventQueue.add(manualEvent);
		}

		return (eventQueue == null || eventQueue.isEmpty() ? null : eventQueue.first());
	}

	public boolean scheduleNextIncoming() {
		Log.d(TAG, "scheduleNextIncoming");

		// The old alarm is cancelled first, so it is also cleared when there is no next event.
		cancelScheduledEvent(); // don't let upcoming event hang around...

		ScheduledEvent event = getNextIncoming();
		Log.d(TAG, "has next: " + (event != null));
		return (event != null && schedule(event));
	}
}

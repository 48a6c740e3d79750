/*
 * Starts or stops profiles when alarm or widget intents arrive. The static factories build intents
 * aimed at this receiver with a start or stop action, a TYPE_KEY extra naming the origin, and the
 * ScheduledEvent as JSON under DATA_KEY. onReceive parses the event back and, for starts, rejects
 * the intent if a profile is already active or the start was cancelled. It then dispatches by type
 * to a start path that runs its own validity checks before start() hands the window to
 * ProfileManager. The "type.*" constants here are distinct from ScheduledEvent's Uri schemes;
 * onReceive dispatches on these, while createForcedStartIntent dispatches on the schemes.
 */
package co.oblatia.lifestyle.core.schedule;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.WakefulBroadcastReceiver;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.calendar.CalendarProvider;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.notification.TopNotificationController;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileManager;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.UserMessages;
import co.oblatia.lifestyle.views.widget.ProfileDuration;

import java.util.HashMap;

public class ScheduledProfileReceiver extends WakefulBroadcastReceiver {
    private static final String TAG = "ProfileReceiver";

    public static final String ACTION_START = "offtime.profile.start";
    public static final String ACTION_STOP = "offtime.profile.stop";

    public static final String TYPE_KEY = "type";
    public static final String TYPE_WIDGET = "type.widget";
    public static final String TYPE_CALENDAR = "type.calendar";
    public static final String TYPE_RECURRING = "type.recurring";
    public static final String TYPE_MANUAL = "type.manual";

    /**
     * Manual start intents use 1000000, calendar and recurring start intents share 2000000, and
     * stop intents use 0.
     */
    private static final int MANUAL_CODE = 1000000;
    private static final int SCHEDULED_CODE = 2000000;

    public static final String DATA_KEY = "data";

    private static PendingIntent buildIntent(Context ctx, ScheduledEvent event, String action, String type, int requestCode, boolean forced) {
        Log.d(TAG, "buildIntent " + event);
        Intent intent = new Intent(ctx, ScheduledProfileReceiver.class);
        // The data Uri is the event source plus a forced query parameter. This makes a forced
        // intent and an unforced intent for the same event differ in data.
        intent.setAction(action)
                .setData(event.source.buildUpon().appendQueryParameter("forced", Boolean.toString(forced)).build())
                .putExtra(TYPE_KEY, type)
                .putExtra(DATA_KEY, event.toJSONString());
        // onReceive reads this "force" extra, not the query parameter, to decide whether to skip
        // the validity checks.
        if (forced) {
            intent.putExtra("force", true);
        }
        // FLAG_UPDATE_CURRENT keeps an existing matching PendingIntent and replaces its extras
        // with the ones just set.
        PendingIntent scheduledIntent = PendingIntent.getBroadcast(ctx,
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Log.d(TAG, "buildIntent - scheduledIntent: " + scheduledIntent);
        return scheduledIntent;
    }

    private static PendingIntent buildCancelIntent(Context ctx, String action, int requestCode) {
        Intent intent = new Intent(ctx, ScheduledProfileReceiver.class).setAction(action);
        // The intent carries only the action, with no data or extras. FLAG_CANCEL_CURRENT cancels
        // any matching PendingIntent before returning a new one.
        return PendingIntent.getBroadcast(ctx, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public static PendingIntent createCancelManualStartIntent(Context ctx) {
        return buildCancelIntent(ctx, ACTION_START, MANUAL_CODE);
    }

    public static PendingIntent createCancelScheduledStartIntent(Context ctx) {
        return buildCancelIntent(ctx, ACTION_START, SCHEDULED_CODE);
    }

    public static Intent createWidgetStartIntent(Context ctx, ScheduledEvent scheduledEvent) {
        // Returns a plain Intent with no data and no "force" extra, so onReceive treats it as
        // unforced and routes it to startFromWidget.
        Intent mIntent = new Intent(ctx, ScheduledProfileReceiver.class)
                .setAction(ACTION_START)
                .putExtra(ScheduledProfileReceiver.TYPE_KEY, ScheduledProfileReceiver.TYPE_WIDGET)
                .putExtra(ScheduledProfileReceiver.DATA_KEY, scheduledEvent.toJSONString());
        return mIntent;
    }

    public static PendingIntent createForcedStartIntent(Context ctx, ScheduledEvent event) {
        // The clone starts now but keeps the original end time. Calendar and recurring sources get
        // their own intents; every other scheme, including widget, inviter and invitee, falls
        // through to the manual intent.
        ScheduledEvent forcedNow = event.cloneToStartNow();
        String type = forcedNow.getType();
        return type.equals(ScheduledEvent.TYPE_CALENDAR) ? createCalendarStartIntent(ctx, forcedNow, true)
                : type.equals(ScheduledEvent.TYPE_RECURRING) ? createRecurringStartIntent(ctx, forcedNow, true)
                : createManualStartIntent(ctx, forcedNow, true);
    }

    public static PendingIntent createManualStartIntent(Context ctx, ScheduledEvent e, boolean forced) {
        Log.d(TAG, "createManualStartIntent " + e);
        return buildIntent(ctx, e, ScheduledProfileReceiver.ACTION_START, ScheduledProfileReceiver.TYPE_MANUAL, MANUAL_CODE, forced);
    }

    public static PendingIntent createCalendarStartIntent(Context ctx, ScheduledEvent e, boolean forced) {
        return buildIntent(ctx, e, ScheduledProfileReceiver.ACTION_START, ScheduledProfileReceiver.TYPE_CALENDAR, SCHEDULED_CODE, forced);
    }

    public static PendingIntent createRecurringStartIntent(Context ctx, ScheduledEvent e, boolean forced) {
        return buildIntent(ctx, e, ScheduledProfileReceiver.ACTION_START, ScheduledProfileReceiver.TYPE_RECURRING, SCHEDULED_CODE, forced);
    }

    public static PendingIntent createStopIntent(Context ctx, ScheduledProfile stopSp) {
        // Wraps the window in an event with an empty title, the source "stop:<profileId>" and an
        // empty type. The empty type is not null, so it passes onReceive's type check.
        return buildIntent(ctx, new ScheduledEvent("", stopSp, Uri.fromParts("stop", Long.toString(stopSp.profileId), null)), ScheduledProfileReceiver.ACTION_STOP, "", 0, false);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive");
        String action = intent.getAction();
        if (action == null) {
            Log.w(TAG, "no action, aborting");
            return;
        }

        boolean forced = intent.getBooleanExtra("force", false);
        String type = intent.getStringExtra(TYPE_KEY);
        if (type == null) {
            Log.w(TAG, "no type, aborting");
            return;
        }

        // Get the relevant data (ScheduledEvent)
        String eventJSON = intent.getStringExtra(DATA_KEY);
        Log.d(TAG, "onReceive event string: " + eventJSON);
        ScheduledEvent event = ScheduledEvent.fromJSONString(eventJSON);
        if (event == null) {
            AnalyticsFactory.getAnalytics().warning("Scheduled Receiver", "Could not parse event: " + eventJSON);
            Log.w(TAG, "No event information in intent or wrong type");
            return;
        }

        if (action.equals(ACTION_START)) {
            // Any active profile blocks every start type, whether forced or not.
            if (ProfileProvider.isProfileActive()) {
                Log.i(TAG, "profile already active, aborting");
                return;
            }
            // This three-argument check also uses the start time, and it runs even for forced
            // starts. When it reports a cancellation, the scheduler's next incoming event is
            // scheduled instead, so the chain of alarms continues.
            boolean cancelled = ProfileProvider.wasProfileStartCancelled(event.sp.profileId, event.sp.startTime, event.source);
            if (cancelled) {
                // schedule the next incoming event instead
                ProfileScheduler ps = ProfileScheduler.getInstance(GlobalContext.getCtx());
                ScheduledEvent storedAndValid = ps.getNextIncoming();
                if (storedAndValid != null) {
                    ps.schedule(storedAndValid);
                }
                return;
            }

            // The scheduled notification is removed before the type-specific checks, so it is gone
            // even if a later check rejects the start.
            TopNotificationController.getInstance(context).removeScheduledNotification();

            if (type.equals(ScheduledProfileReceiver.TYPE_CALENDAR)) {
                startFromCalendar(context, event, forced);
            } else if (type.equals(ScheduledProfileReceiver.TYPE_MANUAL)) {
                startFromManualSchedule(context, event, forced);
            } else if (type.equals(ScheduledProfileReceiver.TYPE_RECURRING)) {
                startFromRecurringSchedule(context, event, forced);
            } else if (type.equals(ScheduledProfileReceiver.TYPE_WIDGET)) {
                startFromWidget(context, event);
            } else {
                Log.w(TAG, "Cannot start, unknown profile type: " + type);
            }
        } else if (action.equals(ACTION_STOP)) {
            // Stop intents need no type dispatch; only the window in event.sp is used.
            stopProfile(context, event.sp);
        } else {
            Log.w(TAG, "Unknown action: " + action);
        }
    }

    private void stopProfile(Context ctx, ScheduledProfile stopSp) {
        Log.v(TAG, "stopProfile");
        ScheduledProfile stored = ProfileProvider.getActiveProfile();
        if (stored == null) {
            Log.i(TAG, "No profile running");
        } else if (!stored.equals(stopSp)) {
            Log.i(TAG, "Currently running profile is not same as stored, will not cancel");
        } else {
            Log.i(TAG, "Stopping profile " + stopSp.profileId);
            ProfileManager.stopAndRedirect(ctx, false);
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void startFromCalendar(Context ctx, ScheduledEvent event, boolean forced) {
        Log.d(TAG, "startCalendarSchedule");
        // Unforced calendar starts must pass four checks in turn. The calendar (read from the
        // source fragment, 0 if absent) must still be linked to the profile, and the scheduler
        // must still consider the event valid. The source must not have run today, and it must not
        // have been cancelled.
        if (!forced) {
            // check whether calendar is still linked
            long calId = ScheduledEvent.getCalendarId(event);
            if (!new CalendarProvider(ctx).getCalendarIds(event.sp.profileId).contains(calId)) {
                Log.w(TAG, "Event Calendar not linked to this profile");
                return;
            }
            if (!ProfileScheduler.getInstance(ctx).isCalendarEventValid(event)) {
                Log.i(TAG, "Calendar event not valid anymore");
                return;
            }
            // check for already run
            if (ProfileProvider.wasProfileRunFromSourceToday(event.source)) {
                Log.i(TAG, "Calendar event has already run today: " + event.source.toString());
                return;
            }
            // check if event was cancelled (but otherwise still valid/ part of the scheduled events)
            if (ProfileProvider.wasProfileStartCancelled(event.sp.profileId, event.source)) {
                Log.i(TAG, "Calendar event was cancelled: " + event.source.toString());
                return;
            }
        }

        if (start(ctx, event.sp, event.source)) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("forced", forced);
            AnalyticsFactory.getAnalytics().startProfile("calendar", data);
        }
    }

    private void startFromWidget(Context ctx, ScheduledEvent event) {
        Log.v(TAG, "startWidgetSchedule");
        if (ProfileProvider.isProfileActive()) {
            UserMessages.showMessage(ctx, R.string.widget_running_profile);
            // Beyond the message, the block screen is shown. This path is reached only if a
            // profile became active after onReceive's own check.
            GlobalContext.getCtx().showBlockScreen();
            return;
        }
        String durationId = ScheduledEvent.getWidgetDuration(event);
        // The window starts now and ends at the end time ProfileDuration gives for the duration id
        // in the source fragment. The event's own start and end times are ignored.
        ScheduledProfile widgetSp = new ScheduledProfile(event.sp.profileId, System.currentTimeMillis(), ProfileDuration.get(durationId).getEndTime());
        if (start(ctx, widgetSp, event.source)) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("profileID", widgetSp.profileId);
            data.put("durationId", durationId);
            AnalyticsFactory.getAnalytics().startProfile("widget", data);
        }
    }

    private void startFromRecurringSchedule(Context ctx, ScheduledEvent event, boolean forced) {
        Log.v(TAG, "startRecurringSchedule");

        // Unforced recurring starts are skipped if the same source already ran today or its start
        // was cancelled. Forced starts skip both checks.
        if (!forced && ProfileProvider.wasProfileRunFromSourceToday(event.source)) {
            Log.i(TAG, "Event was already run today: " + event.source.toString());
            return;
        }

        // check if event was cancelled (but otherwise still valid/ part of the scheduled events)
        if (!forced && ProfileProvider.wasProfileStartCancelled(event.sp.profileId, event.source)) {
            Log.i(TAG, "Calendar event was cancelled: " + event.source.toString());
            return;
        }

        if (start(ctx, event.sp, event.source)) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("forced", forced);
            AnalyticsFactory.getAnalytics().startProfile("recurring", data);
        }
    }

    private void startFromManualSchedule(Context ctx, ScheduledEvent event, boolean forced) {
        Log.v(TAG, "startManualSchedule " + event.toString());
        if (!forced) {
            // Only unforced manual starts are rechecked against the scheduler; a forced start runs
            // whatever window it carries.
            if (!ProfileScheduler.getInstance(ctx).isManualScheduleValid(event.sp)) {
                Log.i(TAG, "Manual event not valid anymore");
                return;
            }
        }
        if (start(ctx, event.sp, event.source)) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            AnalyticsFactory.getAnalytics().startProfile("manual-schedule", data);
        }
    }

    private boolean start(Context ctx, ScheduledProfile sp, Uri source) {
        // Returns false when the profile has been deleted or ProfileManager declines to start it.
        // Callers log analytics only on true.
        boolean ret = false;
        Log.v(TAG, "start");
        final ProfileProvider pp = ProfileProvider.getInstance();
        Profile p = pp.get(sp.profileId);
        if (p == null) {
            Log.i(TAG, "Profile does not exist anymore " + sp.profileId);
        } else {
            // The profile is selected before it is started. The window's Event is passed through,
            // which is non-null only for inviter and invitee windows.
            pp.selectProfile(p);
            ret = ProfileManager.getInstance().startProfile(p, sp.startTime, sp.endTime, source, false, sp.event);
        }
        return ret;
    }

}

/*
 * Turns taps and dismissals on this app's notifications into work. Static builders wrap an action
 * string and a data Uri into PendingIntents aimed at this service; for scheduled events they also
 * put the event as JSON in the "event" extra. onHandleIntent then dispatches on that action. Goal
 * actions go to TopNotificationController and Goal, offtime actions cancel a run through
 * ProfileProvider and may reschedule it through ProfileScheduler, and remind-later arms an
 * AlarmManager alarm that comes back here as a reminder action. cancelPendingGoalReminder must
 * rebuild that alarm's intent exactly so the alarm manager can match and drop it.
 */
package co.oblatia.lifestyle.core.notification;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.MainActivity;
import co.oblatia.lifestyle.core.goals.Goal;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.schedule.ProfileScheduler;
import co.oblatia.lifestyle.core.schedule.ScheduledEvent;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.Util;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Processes events fired through the notifications displayed by this app,
 * such as goal notification buttons (ignore, remind later, start offtime),
 * notification dismissal and cancelling or postponing scheduled offtimes.
 */
public class NotificationProcessingService extends IntentService {

    private static final String TAG = "NotificationProcessingService";

    /**
     * Action strings written by the builders and compared with equals in onHandleIntent; an intent
     * with any other action falls through every branch and is ignored.
     */
    private static final String ACTION_DISMISS = "notif.dismiss",
                                ACTION_OFFTIME_CANCEL = "offtime.cancel",
                                ACTION_GOAL_IGNORE = "goal.ignore",
                                ACTION_GOAL_REMINDER = "goal.reminder",
                                ACTION_GOAL_OFFTIME = "goal.offtime",
                                ACTION_GOAL_REMIND_LATER = "goal.remind_later",
                                ACTION_OFFTIME_POSTPONE = "offtime.postpone";

    /**
     * Goal intents carry the goal type name as the scheme-specific part; dismissal intents carry a
     * notification id or a day number there.
     */
    private static final String SCHEME_GOAL = "goal",
                                SCHEME_DELETED = "deleted";

    /**
     * Android constructs services on the main thread, so this handler is bound to the main looper.
     * onHandleIntent runs on the IntentService worker thread, so its toasts are posted here
     * instead of being shown directly.
     */
    private Handler toastHandler = new Handler();

    /**
     * Fixed request code for the goal reminder alarm; the remind-later branch and
     * cancelPendingGoalReminder both use it so their PendingIntents compare equal.
     */
    private static final int GOAL_REMINDER_NOTIF_ID = 1111;
    /**
     * 5 * 60 * 1000 = 300000 ms, so remind later fires five minutes after the tap.
     */
    private static final long GOAL_SNOOZE_TIME_MILLIS = 5 * 60 * 1000;

    /**
     * Shared by the three goal builders; each call takes the next value (1, 2, 3 ...) as both
     * request code and Uri fragment, so a new goal button never replaces an earlier one. The count
     * starts at zero again whenever the process restarts.
     */
    private static AtomicInteger ignoreIntentCode = new AtomicInteger();

    public NotificationProcessingService() {
        super("Notification Processing");
    }

    /**
     * Creates a pending intent that, when executed, signals NotificationProcessingService
     * that the notification about the yesterday offtime has been dismissed.
     * @param context Context
     * @param epochDay Value identifying the dismissed notification
     * @return A pending intent
     */
    public static PendingIntent buildYesterdayNotifDismissed(Context context, long epochDay) {
        // For epoch day 42 the data is deleted:42; onHandleIntent parses this as an int and hands
        // it to notificationDeleted just like a notification id.
        Intent cancelIntent = new Intent(context, NotificationProcessingService.class)
                .setAction(ACTION_DISMISS)
                .setData(Uri.fromParts(SCHEME_DELETED, Long.toString(epochDay), null));
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same action and data before
        // creating this one.
        return PendingIntent.getService(context, 0, cancelIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * @param context The context
     * @param event The corresponding ScheduledEvent
     * @return A pending intent that will postpone a scheduled event
     */
    public static PendingIntent buildStartNowScheduleIntent(Context context, ScheduledEvent event) {
        // The action here is the postpone action. The event travels as JSON in an extra and its
        // source Uri as data; onHandleIntent needs both and ignores the intent if either is null.
        Intent cancelIntent = new Intent(context, NotificationProcessingService.class)
                .setAction(ACTION_OFFTIME_POSTPONE)
                .putExtra("event", event.toJSONString())
                .setData(event.source);
        // Request code 0 is used for every event, so events differ only by source Uri; for the
        // same source, FLAG_UPDATE_CURRENT overwrites the stored event JSON with this one.
        return PendingIntent.getService(context, 0, cancelIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * @param context The context
     * @param event The corresponding ScheduledEvent
     * @return A pending intent that will cancel a scheduled event
     */
    public static PendingIntent buildCancelOfftimeIntent(Context context, ScheduledEvent event) {
        Intent cancelIntent = new Intent(context, NotificationProcessingService.class)
                .setAction(ACTION_OFFTIME_CANCEL)
                .putExtra("event", event.toJSONString())
                .setData(event.source);
        // Matches the same way as the postpone intent but under a different action, so both
        // buttons can exist for one event.
        return PendingIntent.getService(context, 0, cancelIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * @param context The context
     * @param notification Code of the dismissed notification
     * @return A pending intent that will signal successful dismission of a notification
     */
    public static PendingIntent buildDismissedPendingIntent(Context context, int notification) {
        Intent infoIntent = new Intent(context, NotificationProcessingService.class)
                .setAction(ACTION_DISMISS)
                .setData(Uri.parse(SCHEME_DELETED + ":" + notification));
        // ^ the data keeps intents for different notifications distinct,
        //   as Intent.filterEquals() ignores extras.
        return PendingIntent.getService(context, 0, infoIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent buildIgnoreGoal(Context context, Goal.Type type) {
        // The third call, for example, makes data goal:<type name>#3 with request code 3; the
        // fragment does not change the scheme-specific part read in onHandleIntent.
        int intentCode = ignoreIntentCode.incrementAndGet();
        Intent infoIntent = new Intent(context, NotificationProcessingService.class)
                .setAction(ACTION_GOAL_IGNORE)
                .setData(Uri.fromParts(SCHEME_GOAL, type.name, Integer.toString(intentCode)));
                // Unique data keeps each pending intent distinct
        return PendingIntent.getService(context, intentCode, infoIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Same numbering and flags as buildIgnoreGoal, under the remind-later action.
     */
    public static PendingIntent buildRemindLaterGoal(Context context, Goal.Type type) {
        int intentCode = ignoreIntentCode.incrementAndGet();
        Intent intent = new Intent(context, NotificationProcessingService.class)
                .setAction(ACTION_GOAL_REMIND_LATER)
                .setData(Uri.fromParts(SCHEME_GOAL, type.name, Integer.toString(intentCode)));
        // Unique data keeps each pending intent distinct
        return PendingIntent.getService(context, intentCode, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public static PendingIntent buildStartOfftimeGoal(Context context, Goal.Type type) {
        int intentNumber = ignoreIntentCode.incrementAndGet();
        Intent infoIntent = new Intent(context, NotificationProcessingService.class)
                .setAction(ACTION_GOAL_OFFTIME)
                .setData(Uri.fromParts(SCHEME_GOAL, type.name, Integer.toString(intentNumber)));
        // Unique data keeps each pending intent distinct
        return PendingIntent.getService(context, intentNumber, infoIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Must build the same action, data (goal:<type name>, no fragment) and request code as the
     * alarm set in the remind-later branch, because AlarmManager.cancel finds the alarm by
     * PendingIntent equality; changing one side alone leaves the alarm armed.
     */
    public static void cancelPendingGoalReminder(Context context, Goal.Type type) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent infoIntent = new Intent(context, NotificationProcessingService.class)
                .setAction(ACTION_GOAL_REMINDER)
                .setData(Uri.fromParts(SCHEME_GOAL, type.name, null));
        am.cancel(PendingIntent.getService(context, GOAL_REMINDER_NOTIF_ID,
                infoIntent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Runs on the IntentService worker thread, one intent at a time; an intent with a null action
     * is dropped.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "onHandleIntent");
        String action = intent.getAction();
        if (action != null) {
            if (action.equals(ACTION_GOAL_IGNORE)) {
                Log.d(TAG, "Ignore goal");
                TopNotificationController.getInstance(this).removeGoalNotification();
                // getSchemeSpecificPart returns the type name without the #n fragment the builders
                // add.
                String goalType = intent.getData().getSchemeSpecificPart();
                Goal.Type type = Goal.Type.fromString(goalType);
                Log.d(TAG, "goal type: " + goalType);
                Goal.ignore(type, true);
                // Reports notification id 70 as deleted through the same call a dismiss uses.
                TopNotificationController.getInstance(this).notificationDeleted(70);
            } else if (action.equals(ACTION_GOAL_OFFTIME)) {
                Log.d(TAG, "Start offtime from goal");
                TopNotificationController.getInstance(this).removeGoalNotification();
                Intent intentOfftime = MainActivity.getIntentForOfftime(this);
                intentOfftime.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentOfftime);
            } else if (action.equals(ACTION_GOAL_REMIND_LATER)) {
                Log.d(TAG, "Remind later of goal");
                TopNotificationController.getInstance(this).removeGoalNotification();
                String goalType = intent.getData().getSchemeSpecificPart();
                Log.d(TAG, "goal type: " + goalType);
                AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
                // RTC does not wake the device, so a sleeping device gets the reminder once it
                // wakes. The fixed request code and fragment-free data mean a second remind-later
                // for the same goal type replaces the first alarm instead of adding another.
                am.set(AlarmManager.RTC, System.currentTimeMillis()
                        + GOAL_SNOOZE_TIME_MILLIS,
                        PendingIntent.getService(this, GOAL_REMINDER_NOTIF_ID,
                                new Intent(this, NotificationProcessingService.class)
                                .setAction(ACTION_GOAL_REMINDER)
                                .setData(Uri.fromParts(SCHEME_GOAL, goalType, null)),
                                PendingIntent.FLAG_UPDATE_CURRENT));
            } else if (action.equals(ACTION_GOAL_REMINDER)) {
                Log.d(TAG, "Remind of goal NOW");
                String goalType = intent.getData().getSchemeSpecificPart();
                Goal.Type type = Goal.Type.fromString(goalType);
                Log.d(TAG, "goal type: " + goalType);
                // The goal's current value in minutes is narrowed to int for display and shown
                // with state Failed.
                long goalValue = Goal.getCurrentValue(type, TimeUnit.MINUTES);
                TopNotificationController.getInstance(this).showGoalState(
                        type, Goal.GoalState.Failed, (int) goalValue);
            } else if (action.equals(ACTION_DISMISS)) {
                // A missing Uri or a non-numeric part both land in the catch and are only logged.
                try {
                    int id = Integer
                            .parseInt(intent.getData().getSchemeSpecificPart());
                    TopNotificationController.getInstance(this).notificationDeleted(id);
                } catch (Exception e) {
                    Log.w(TAG, "Malformed intent data with action " +
                            "'" + ACTION_DISMISS + "': " + intent.getData());
                }
            } else if (action.equals(ACTION_OFFTIME_POSTPONE)) {
                Uri eventId = intent.getData();
                final ScheduledEvent event =
                        ScheduledEvent
                        .fromJSONString(intent.getStringExtra("event"));
                // fromJSONString may yield null for a missing or unreadable extra; then nothing is
                // cancelled.
                if (event == null || eventId == null) {
                    Log.w(TAG, "Invalid information for cancelling event");
                } else {
                    // Removing the notification, rescheduling and the toast all happen only when
                    // ProfileProvider reports the run cancelled; otherwise the intent is dropped
                    // without a log entry.
                    if (ProfileProvider.getInstance()
                            .cancelProfileRun(event.sp.profileId,
                                    event.sp.startTime, eventId)) {
                        TopNotificationController.getInstance(this)
                                .removeScheduledNotification();

                        // Label for ten minutes, lowercased so it sits inside the toast sentence
                        // after the number 10.
                        final String plural = Util.getTimeUnitString(this, 10, TimeUnit.MINUTES)
                                .toLowerCase();
                        // The original run is already cancelled at this point; a null clone means
                        // no postponed copy exists, so only a different toast is shown.
                        ScheduledEvent cloned = event.cloneAndPostpone(10);
                        if (cloned == null) {
                            toastHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(),
                                            getString(R.string.schedule_delayed_to_abort,
                                            10, plural), Toast.LENGTH_LONG)
                                    .show();
                                }
                            });
                        } else {
                            // This is the only place the postponed copy is scheduled.
                            ProfileScheduler
                                    .getInstance(this).schedule(cloned, true);

                            toastHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(),
                                            getString(R.string.schedule_delayed,
                                            10, plural), Toast.LENGTH_LONG)
                                            .show();
                                }
                            });
                        }
                    }
                }
            } else if (action.equals(ACTION_OFFTIME_CANCEL)) {
                Uri eventId = intent.getData();
                ScheduledEvent event =
                        ScheduledEvent
                        .fromJSONString(intent.getStringExtra("event"));
                if (event == null || eventId == null) {
                    Log.w(TAG, "Invalid information for cancelling event");
                } else {
                    // Unlike postpone, a successful cancel only removes the notification and shows
                    // a toast, and a failed cancel is logged.
                    if (ProfileProvider.getInstance()
                            .cancelProfileRun(event.sp.profileId,
                                    event.sp.startTime, eventId)) {
                        Log.i(TAG, "Scheduled profile cancelled: " + event);
                        TopNotificationController.getInstance(this)
                                .removeScheduledNotification();

                        toastHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(),
                                        R.string.schedule_aborted, Toast.LENGTH_LONG)
                                        .show();
                            }
                        });
                    } else {
                        Log.w(TAG, "Scheduled profile could not be cancelled: " + event);
                    }
                }
            }
        }
    }

}

/*
 * Posts, updates and cancels the app's status bar notifications. These cover a running profile, a
 * scheduled event, an invalid date, incoming SMS, goal alerts, a "good job" result, and the daily
 * insights summary. A single application-wide instance keeps the NotificationManager, two decoded
 * icon bitmaps and a preferences file that persists when yesterday's summary was last shown and
 * dismissed. Insights updates go through a shared scheduled executor, with at most one pending
 * run, and are throttled to one every five minutes. Goal alerts come in through the Goal listener
 * callback, and an alert is posted only when its level rises above the last one shown.
 * notificationDeleted reacts to user dismissals by resetting that level or by refreshing the
 * insights notification.
 */
package co.oblatia.lifestyle.core.notification;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.EventListActivity;
import co.oblatia.lifestyle.activities.GlobalSettingsActivity;
import co.oblatia.lifestyle.activities.MainActivity;
import co.oblatia.lifestyle.core.api2.models.Event;
import co.oblatia.lifestyle.core.app.AppGroup;
import co.oblatia.lifestyle.core.goals.Goal;
import co.oblatia.lifestyle.core.habitlab.FactManager;
import co.oblatia.lifestyle.core.habitlab.fact.FactPeriod;
import co.oblatia.lifestyle.core.schedule.ScheduledEvent;
import co.oblatia.lifestyle.core.settings.GlobalSettingsPrefs;
import co.oblatia.lifestyle.core.system.HapticFeedback;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.UserMessages;
import co.oblatia.lifestyle.core.util.Util;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Builds, shows and removes the app's own status bar notifications.
 */
public class TopNotificationController implements Goal.GoalListener {

    /**
     * Log tag used by every log call in this class.
     */
    public static final String TAG = "TopNotificationController";

    /**
     * Notification ids for the manager. The "myday" and "yesterday" insights notifications both
     * use MY_DAY_NOTIFICATION_ID but different tags, so Android treats them as separate
     * notifications that can be shown together.
     */
    public static final int PROFILE_NOTIFICATION_ID = 10;
    public static final int SCHEDULED_PROFILE_NOTIFICATION_ID = 20;
    public static final int MY_DAY_NOTIFICATION_ID = 40;
    public static final int INVALID_DATE_NOTIFICATION_ID = 50;
    public static final int GOAL_NOTIFICATION_ID = 70;
    public static final int GOOD_JOB_NOTIFICATION_ID = 80;

    /**
     * Keys in the "notifications" preferences file for the persisted yesterday-summary timestamps.
     */
    private static final String LAST_YESTERDAY_NOTIF_SHOWN = "lastYesterdayShown";
    private static final String LAST_YESTERDAY_NOTIF_DISMISSED = "lastYesterdayDismissed";

    private static final int INSIGHTS_ACTIVITY_REQUEST_CODE = 6969;

    /**
     * Executor and handle for the single pending insights update. A new run is scheduled only when
     * `scheduled` is null or already done.
     */
    private ScheduledExecutorService executor;
    private Future<?> scheduled;

    /**
     * Wall-clock time of the last updateInsights run, kept in memory only. It stays 0 until the
     * first run after construction, which updateInsights treats as "first time shown".
     */
    private long lastInsightsUpdated = 0;
    /**
     * 300000 ms, which is five minutes: the minimum spacing between throttled insights updates.
     */
    private static final long MIN_UPDATE_THRESHOLD = 300000;

    /**
     * Static level of the last goal notification posted. A new goal alert needs a strictly higher
     * level. It is reset to 0 when the goal notification is removed or dismissed.
     */
    private static int lastGoalNotifLevel = 0;

    private Bitmap profileRunningBitmap;
    private Bitmap offtimeBitmap;

    private NotificationManager manager;
    private GlobalSettingsPrefs gPrefs;
    private Context ctx;

    private SharedPreferences prefs;

    /**
     * Timestamp of the day whose summary was last posted, and the value copied from it on
     * dismissal. The dismissed default of -1 differs from the shown default of 0, so the two
     * compare unequal until a dismissal is recorded.
     */
    private long lastYesterdayShown = 0;
    private long lastYesterdayDismissed = -1;

    private static TopNotificationController instance;

    /**
     * Lazily creates the shared instance. It keeps the application context rather than the
     * caller's context, so an Activity passed in is not retained.
     */
    public static TopNotificationController getInstance(Context context) {
        if(instance == null) {
            instance = new TopNotificationController(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Reads the persisted yesterday timestamps and registers this instance as the Goal listener.
     * After construction, goal state changes reach showGoalState without further setup.
     */
    @SuppressLint("InlinedApi")
    private TopNotificationController(Context ctx) {
        this.ctx = ctx;
        this.manager = (NotificationManager) this.ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        this.gPrefs = GlobalSettingsPrefs.getInstance();
        this.profileRunningBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_status_active);
        this.offtimeBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_notif_small);
        this.executor = Util.getScheduledExecutorService();
        this.prefs = ctx.getSharedPreferences("notifications", 0);
        this.lastYesterdayShown = prefs.getLong(LAST_YESTERDAY_NOTIF_SHOWN, 0);
        this.lastYesterdayDismissed = prefs.getLong(LAST_YESTERDAY_NOTIF_DISMISSED, -1);

        Goal.setGoalListener(this);
    }

    /**
     * Insights notifications require both habit logging and the insights-notification setting to
     * be on.
     */
    private boolean showInsightsNotifications() {
        return (gPrefs.isHabitLogging() && gPrefs.insightsNotificationShown().value);
    }

    /**
     * Posts an ongoing, non-auto-cancel notification for the active profile. Its info text is the
     * block label plus endTime as a short time, e.g. "… 18:30".
     */
    public void showRunningProfileNotification(String title, long endTime) {

        Intent intent = MainActivity.getIntentForOfftime(ctx);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        // The calendar only converts endTime to a Date for the time formatter.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(endTime);

        // A random request code gives each posted PendingIntent a distinct identity, so an earlier
        // one is not reused.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(ctx)
                        .setAutoCancel(false)
                        .setOngoing(true)
                        .setSmallIcon(R.drawable.ic_status_active)
                        .setLargeIcon(profileRunningBitmap)
                        .setContentTitle(ctx.getString(R.string.app_name))
                        .setContentText(title)
                        .setContentIntent(
                                PendingIntent.getActivity(ctx, Util.random(1, Integer.MAX_VALUE), intent, 0))
                        .setContentInfo(ctx.getString(R.string.block_notif_info)
                                + " " + DateFormat.getTimeInstance(DateFormat.SHORT).format(cal.getTime()));

        manager.notify(PROFILE_NOTIFICATION_ID, builder.build());
    }

    // daily summary and insights
    private void updateInsights() {
        Log.d(TAG, "updateInsights");

        // Checked again here because scheduled runs may execute after the settings have changed.
        if (!showInsightsNotifications()) {
            Log.w(TAG, "Notifications are disabled");
            return;
        }

        Calendar calNow = Calendar.getInstance();
        Calendar calLastShown = Calendar.getInstance();
        calLastShown.setTimeInMillis(lastInsightsUpdated);
        // Only the day-of-year fields are compared, not the full dates.
        boolean daySwitch = (calNow.get(Calendar.DAY_OF_YEAR) != calLastShown.get(Calendar.DAY_OF_YEAR));
        boolean yesterdayDismissed = (lastYesterdayDismissed == lastYesterdayShown);
        boolean firstTimeShown = (lastInsightsUpdated == 0);
        Log.d(TAG, "day switch: " + daySwitch + ", yesterday dismissed: " + yesterdayDismissed + ", first time shown: " + firstTimeShown);
        // On the very first run there is no earlier day to summarise, so today's state is shown
        // instead.
        if (daySwitch && !firstTimeShown) {
            Log.d(TAG, "show yesterday summary");
            // calLastShown still holds the time of the previous update, which falls on the day
            // being summarised.
            Date yesterday = calLastShown.getTime();
            // With a daily goal, the summary reports goal success. Without one, it reuses the
            // daily-state layout as a dismissable notification for that day.
            Goal daily = Goal.get(Goal.Type.Daily);
            if (daily != null) {
                showYesterdayGoalsNotification(daily, yesterday);
            } else {
                showDailyStateNotification(yesterday, true, ctx.getText(R.string.insights_yesterday_notif_title));
            }
            // Persisted, so a later process can compare it with the dismissed timestamp after a
            // restart.
            lastYesterdayShown = calLastShown.getTimeInMillis();
            prefs.edit().putLong(LAST_YESTERDAY_NOTIF_SHOWN, lastYesterdayShown).apply();

        } else {
            showDailyStateNotification(calNow.getTime(), false, ctx.getText(R.string.insights_notif_title));
        }
        lastInsightsUpdated = calNow.getTimeInMillis();
    }


    /**
     * Posts the goal summary for the given day. The text combines a reached or failed phrase with
     * the goal's maximum in minutes, and it uses the "yesterday" tag so today's "myday"
     * notification is left in place.
     */
    private void showYesterdayGoalsNotification(Goal daily, Date date) {
        Log.d(TAG, "showYesterdayGoalsNotification");
        boolean reached = daily.accomplishedOn(date);
        // Posted whether or not the daily goal was accomplished on that date.
        {
            long minutes = daily.max(TimeUnit.MINUTES);
            String content = ctx.getString(reached
                    ? R.string.daily_goals_reached
                    : R.string.daily_goals_failed) + " "
                    + ctx.getString(R.string.daily_goals_detail, minutes);

            Intent intent = MainActivity.getIntentForOfftime(ctx);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Auto-cancel means tapping the notification removes it. BigTextStyle lets the full
            // sentence show when the notification is expanded.
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(ctx)
                            .setAutoCancel(true)
                            .setOngoing(false)
                            .setLargeIcon(offtimeBitmap)
                            .setTicker(content)
                            .setContentText(content)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                            .setContentTitle(ctx.getText(R.string.insights_yesterday_notif_title))
                            .setWhen(System.currentTimeMillis())
                            .setContentIntent(
                                    PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

            builder.setSmallIcon(R.drawable.goals);

            Notification notification = builder.build();
            manager.notify("yesterday", MY_DAY_NOTIFICATION_ID, notification);
        }
    }

    /**
     * Gathers the day's facts from FactManager and posts them as the "myday" notification. When
     * dismissable is false it is ongoing, so today's live state cannot be swiped away, while the
     * yesterday variant can be.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void showDailyStateNotification(Date day, boolean dismissable, CharSequence title) {
        Log.d(TAG, "showDailyStateNotification");
        if(!showInsightsNotifications()) {
            Log.w(TAG, "Notifications are disabled");
            return;
        }
        long now = System.currentTimeMillis();
        // All counts below are taken for the calendar day containing `day`.
        FactPeriod todayPeriod = FactPeriod.Day(day);
        // Home-screen and system app packages are combined into one exclusion list, so only other
        // apps count as app accesses.
        List<String> excludePackages = AppGroup.getHomeApps(ctx).getPackageNames();
        excludePackages.addAll(AppGroup.getSystemApps(ctx).getPackageNames());
        // retrieving data
        FactManager fm = FactManager.getInstance(ctx);
        int unlocks = fm.getUnlocksInPeriod(todayPeriod);
        int calls = fm.getNumCalls(todayPeriod);
        int sms = fm.getNumSMSs(todayPeriod);
        int numAppsAccesses = fm.numberAppAccesses(todayPeriod, excludePackages);
        long deviceUse = fm.getTotalAppsUse(todayPeriod);
        // preparing intents
        Intent intent = MainActivity.getIntentForInsights(ctx);
        // The delete intent carries MY_DAY_NOTIFICATION_ID, the code that notificationDeleted
        // handles.
        PendingIntent dismissedIntent = NotificationProcessingService.buildDismissedPendingIntent(ctx, MY_DAY_NOTIFICATION_ID);
        // build notification
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(ctx)
                        .setAutoCancel(false)
                        .setOngoing(!dismissable)
                        .setSmallIcon(R.drawable.ic_notif_small)
                        .setDeleteIntent(dismissedIntent)
                        .setContentTitle(title)
                        .setContentIntent(
                                PendingIntent.getActivity(ctx, INSIGHTS_ACTIVITY_REQUEST_CODE, intent, 0))
                        .setPriority(Build.VERSION.SDK_INT >= 16 ? Notification.PRIORITY_MIN : Notification.PRIORITY_DEFAULT)
                        .setWhen(now)
                        .setContentText(buildInsightsMessage(unlocks, deviceUse));
        // Category and the expanded inbox style are applied only on the API levels that introduced
        // them.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setCategory(Notification.CATEGORY_STATUS);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setStyle(buildInboxStyle(title, unlocks, calls + sms, numAppsAccesses, deviceUse));
        }

        manager.notify("myday", MY_DAY_NOTIFICATION_ID, builder.build());
    }

    /**
     * The sessions and device-usage lines are always present. The calls-plus-SMS and app-access
     * lines are added only when their count is above zero, with an empty suffix since each line
     * stands alone.
     */
    private NotificationCompat.InboxStyle buildInboxStyle(CharSequence insightsTitle, int sessions, int calls_sms, int numAppsAccesses, long deviceUse) {
        NotificationCompat.InboxStyle inboxNotif = new NotificationCompat.InboxStyle()
                .setBigContentTitle(insightsTitle)
                .addLine(sessions + " " + ctx.getResources().getQuantityString(R.plurals.sessions, sessions))
                .addLine(Util.TimeRepresentation.forNotifications(ctx, deviceUse).text + " " + ctx.getString(R.string.insights_notif_device_usage));
        if (calls_sms > 0) inboxNotif.addLine(buildDataItem(calls_sms, R.plurals.calls_sms, ""));
        if (numAppsAccesses > 0)
            inboxNotif.addLine(buildDataItem(numAppsAccesses, R.plurals.app_accesses, ""));
        return inboxNotif;
    }

    /**
     * Collapsed one-line text. With 3 sessions it reads "3 <sessions>, <time> <device usage>".
     * With 0 sessions, buildDataItem returns empty text, so the line starts directly with the
     * time.
     */
    private CharSequence buildInsightsMessage(int sessions, long deviceUse) {
        return new StringBuilder().
                append(
                        buildDataItem(sessions, R.plurals.sessions, ", "))
                .append(Util.TimeRepresentation.forNotifications(ctx, deviceUse).text).append(' ')
                .append(ctx.getString(R.string.insights_notif_device_usage));
    }


    /**
     * Returns "number plural-word after" for positive numbers and an empty builder for zero or
     * negative, so callers can append it without their own check.
     */
    private CharSequence buildDataItem(int number, int pluralResId, String after) {
        StringBuilder sb = new StringBuilder();
        if(number > 0) {
            sb.append(number).append(' ')
                    .append(ctx.getResources().getQuantityString(pluralResId, number))
                    .append(after);
        }
        return sb;

    }


    /**
     * Posts an SMS notification whose tap opens the SMS composer addressed to `number`. It
     * vibrates with the pattern from HapticFeedback.
     */
    public void showSmsNotification(final String number,
                                    final String title,

                                    final String message) {
        Intent intent = new Intent(Intent.ACTION_SENDTO)
                .addCategory(Intent.CATEGORY_DEFAULT)
                .setType("vnd.android-dir/mms-sms")
                .setData(Uri.parse("sms:"+number))
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        long[] vibration = HapticFeedback.getInstance(ctx).getSmsNotificationVibration();
        Notification notification =
                new NotificationCompat.Builder(ctx)
                        .setAutoCancel(true)
                        .setVibrate(vibration)
                        .setOngoing(false)
                        .setLargeIcon(profileRunningBitmap)
                        .setSmallIcon(android.R.drawable.sym_action_email)
                        .setTicker(message)
                        .setContentText(message)
                        .setContentTitle(title)
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(PendingIntent.getActivity(ctx, 0 , intent, PendingIntent.FLAG_UPDATE_CURRENT))
                        .build();

        // Id 0 with no tag, so each new SMS notification replaces the previous one.
        manager.notify(0, notification);
    }

    /**
     * Posts a persistent notification that links to the global settings screen and also shows a
     * short user message right away.
     */
    public void showInvalidDateNotification() {
        Intent intent = new Intent(ctx, GlobalSettingsActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Notification notification =
                new NotificationCompat.Builder(ctx)
                        .setAutoCancel(false)
                        .setOngoing(false)
                        .setLargeIcon(profileRunningBitmap)
                        .setSmallIcon(R.drawable.ic_status_inactive)
                        .setContentTitle(ctx.getString(R.string.invalid_date_notif_title))
                        .setContentText(ctx.getString(R.string.invalid_date_notif))
                        .setContentIntent(
                                PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                        )
                        .build();

        manager.notify(INVALID_DATE_NOTIFICATION_ID, notification);

        UserMessages.showMessage(ctx, R.string.invalid_date_toast);
    }

    /**
     * Runs the insights update right away on the calling thread, skipping the five-minute throttle
     * used by showInsightsNotification.
     */
    public void forceInsightsNotification() {
        Log.d(TAG, "forceInsightsNotification");
        if(!showInsightsNotifications()) {
            Log.w(TAG, "Notifications are disabled");
        } else {
            updateInsights();
        }
    }

    /**
     * Schedules an update for whenever five minutes will have passed since the last one. For
     * example, 120000 ms since the last update gives delta = 300000 - 120000 = 180000 ms. If
     * lastInsightsUpdated is 0, timeSince is huge and the delay clamps to 0.
     */
    public void showInsightsNotification() {
        Log.v(TAG, "Showing Insights Notifications");
        if(!showInsightsNotifications()) {
            Log.w(TAG, "Notifications are disabled");
        } else {
            long now = System.currentTimeMillis();
            long threshold = MIN_UPDATE_THRESHOLD;
            long timeSince = now - lastInsightsUpdated;
            long delta = Math.max(0, threshold - timeSince);
            scheduleInsightsUpdate(delta);
        }
    }

    /**
     * If an update is already pending, this request is dropped and the earlier delay stands. Later
     * calls therefore cannot shorten or extend the wait.
     */
    private void scheduleInsightsUpdate(long delay) {
        if(scheduled == null || scheduled.isDone()) {
            scheduled = executor.schedule(new Runnable() {
                @Override
                public void run() {
                    updateInsights();
                }
            }, delay, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Interrupts a running update as well as cancelling a pending one.
     */
    public void cancelScheduledUpdate() {
        Log.d(TAG, "cancelScheduledUpdate");
        if(scheduled != null && !scheduled.isDone()) scheduled.cancel(true);
    }

    /**
     * Goal listener callback. Session goals produce only a message. Other types post a
     * high-priority alert with remind-later and start-offtime actions, but only when type.priority
     * + minutes exceeds the last posted level. So a repeat with the same type and fewer minutes is
     * skipped until the level is reset.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void showGoalState(Goal.Type type, Goal.GoalState newState, int minutes) {
        Log.d(TAG, "showGoalState");
        // for sessions we just use a toast
        if(type == Goal.Type.Session) {
            String txt = ctx.getString(R.string.goal_notif_session_message, minutes);
            UserMessages.showMessage(ctx, txt);
        }
        // notification
        else {
            int level = type.priority + minutes;
            if(level > lastGoalNotifLevel) {
                String txt = ctx.getString(R.string.goal_notif_content, minutes);
                // Daily goals get their own title resource; every other type reaching this branch
                // uses goal_app_title.
                int title = type == Goal.Type.Daily ?
                        R.string.goal_notif_title_daily :
                        (type == Goal.Type.Session ?
                                R.string.goal_notif_title_session :
                                R.string.goal_app_title);
                PendingIntent remindIntent = NotificationProcessingService.buildRemindLaterGoal(ctx, type);
                PendingIntent dismissIntent = NotificationProcessingService.buildIgnoreGoal(ctx, type);
                PendingIntent startOfftime = NotificationProcessingService.buildStartOfftimeGoal(ctx, type);
                PendingIntent myDayIntent = PendingIntent.getActivity(
                        ctx,
                        0,
                        MainActivity.getIntentForInsights(ctx),
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

                NotificationCompat.Action actionRemind = new NotificationCompat.Action(
                        R.drawable.ic_action_offtime,
                        ctx.getString(R.string.goal_notif_remind),
                        remindIntent
                );
                NotificationCompat.Action actionOfftime = new NotificationCompat.Action(
                        R.drawable.ic_status_active,
                        ctx.getString(R.string.goal_notif_offtime),
                        startOfftime
                );

                NotificationCompat.Builder builder =
                        new NotificationCompat.Builder(ctx)
                                .setAutoCancel(false)
                                .setContentTitle(ctx.getString(title))
                                .setContentText(txt)
                                .setOngoing(false)
                                .setWhen(System.currentTimeMillis())
                                .setContentIntent(myDayIntent)
                                .setSmallIcon(R.drawable.ic_notif_small)
                                .setVibrate(new long[]{200, 200})
                                .setDeleteIntent(dismissIntent)
                                .addAction(actionRemind)
                                .addAction(actionOfftime);
                // Alarm category and maximum priority make the alert stand out on API levels that
                // support them.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder.setCategory(Notification.CATEGORY_ALARM);
                }
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    builder.setPriority(Notification.PRIORITY_MAX);
                }

                manager.notify(GOAL_NOTIFICATION_ID, builder.build());

                // The level is recorded only after posting, so skipped calls leave it unchanged.
                lastGoalNotifLevel = level;
            }
        }
    }

    /**
     * Posts the notice for an upcoming scheduled event. setWhen(0) keeps a timestamp from being
     * derived from the posting time.
     */
    @TargetApi(16)
    public void showScheduledEvent(ScheduledEvent event) {
        String title = ctx.getString(R.string.app_name) + " " + ctx.getString(R.string.cal_notif_scheduled);
        Intent intent = MainActivity.getIntentForOfftime(ctx);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx)
                .setContentTitle(title)
                .setWhen(0)
                .setContentText(buildScheduledText(event))
                .setAutoCancel(false)
                .setOngoing(false)
                .setSmallIcon(R.drawable.ic_status_inactive)
                .setContentIntent(PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(Notification.PRIORITY_MAX);
        }

        manager.notify(SCHEDULED_PROFILE_NOTIFICATION_ID, builder.build());
    }

    /**
     * Formats the event as "'Name', <day> start - end". The day reads as today, tomorrow or a
     * formatted date, and an empty title is replaced by a placeholder. For example, a nameless
     * event today from 10:00 to 11:00 reads "'<no name>', <today> 10:00 - 11:00".
     */
    private CharSequence buildScheduledText(ScheduledEvent event) {
        String name = event.title;
        long startTime = event.sp.startTime;
        long endTime = event.sp.endTime;
        String date = Util.isToday(startTime) ? ctx.getString(R.string.general_today) :
                      (Util.isTomorrow(startTime) ? ctx.getString(R.string.general_tomorrow) :
                      Util.DateTime.formatDate(ctx, startTime));
        return String.format("'%s', %s %s - %s",
                TextUtils.isEmpty(name) ? ctx.getString(R.string.event_no_name) : name,
                date,
                Util.DateTime.formatTime(ctx, startTime),
                Util.DateTime.formatTime(ctx, endTime)
        );
    }

    /**
     * Posts a result notification only when some offtime was actually taken. The duration is
     * formatted with two units, and tapping it opens the event list for this event.
     */
    public void showGoodJob(long offtimeTaken, Event event) {
        if(offtimeTaken > 0) {
            String title = ctx.getString(R.string.event_offtime_title);
            String text = Util.formatTimeUnit(ctx, offtimeTaken, 2) + " " + ctx.getString(R.string.offtime);
            Intent intent = EventListActivity.getIntentForGoodJob(ctx, offtimeTaken, event);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx)
                    .setContentTitle(title)
                    .setWhen(0)
                    .setContentText(text)
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setSmallIcon(R.drawable.ic_notif_small)
                    .setContentIntent(PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                builder.setPriority(Notification.PRIORITY_MAX);
            }

            manager.notify(GOOD_JOB_NOTIFICATION_ID, builder.build());
        }
    }

    public void hideGoodJob() {
        manager.cancel(GOOD_JOB_NOTIFICATION_ID);
    }

    /**
     * Handles user dismissals reported by code. For the insights notification, the dismissal of
     * the last shown summary is recorded and persisted, and updateInsights then runs immediately.
     * On the same day this re-posts today's ongoing state. For the goal alert, the level resets so
     * the next goal alert is always shown.
     */
    public void notificationDeleted(int notificationCode) {
        switch(notificationCode) {
            case MY_DAY_NOTIFICATION_ID:
                lastYesterdayDismissed = lastYesterdayShown;
                prefs.edit().putLong(LAST_YESTERDAY_NOTIF_DISMISSED, lastYesterdayDismissed).apply();
                updateInsights();
                break;
            case GOAL_NOTIFICATION_ID:
                lastGoalNotifLevel = 0;
                break;
            default:
                break;
        }
    }

    public void removeScheduledNotification() {
        this.manager.cancel(SCHEDULED_PROFILE_NOTIFICATION_ID);
    }

    public void removeInvalidDateNotification() {
        this.manager.cancel(INVALID_DATE_NOTIFICATION_ID);
    }

    /**
     * Both tagged insights notifications must be cancelled separately because they share one id.
     * The pending update is cancelled without interrupting one that is already running.
     */
    public void removeInsightsNotification() {
        this.manager.cancel("myday", MY_DAY_NOTIFICATION_ID);
        this.manager.cancel("yesterday", MY_DAY_NOTIFICATION_ID);
        if(scheduled != null) scheduled.cancel(false);
    }

    public void removeRunningProfileNotification() {
        this.manager.cancel(PROFILE_NOTIFICATION_ID);
    }

    /**
     * Resetting the level here lets the next goal alert post even with fewer minutes than the last
     * one.
     */
    public void removeGoalNotification() {
        this.manager.cancel(GOAL_NOTIFICATION_ID);
        lastGoalNotifLevel = 0;
    }
}

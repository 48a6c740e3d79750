/*
 * Enforces daily time limits on groups of apps from a foreground service. initService loads the
 * user's active limits on an io thread and starts appWatcher, which every 2 seconds takes the most
 * recently used app from the usage stats, decides whether a session is open, and measures it
 * against each limit that holds that app. Ended sessions are written by saveUsageStat into both
 * the in-memory limits and the database, and a limit that runs out sends the user home or posts a
 * notification. A second runnable, checkNotifListener, runs every 10 seconds on the same Handler
 * to keep NotificationListener started, and a change of calendar day reloads the limits.
 */
package co.oblatia.kit.blockingTools;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.service.notification.NotificationListenerService;
import android.util.ArrayMap;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.activities.block.BlockActivity;
import co.oblatia.kit.activities.main.MainActivity;
import co.oblatia.kit.blockingTools.blockservices.NotificationListener;
import co.oblatia.kit.db.entities.DailyLimit;
import co.oblatia.kit.db.entities.LimitedApp;
import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.utils.AppToast;
import co.oblatia.kit.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.joda.time.DateTime;

/**
 * Shared fields are read and written on the main thread: the Handler is built on the main looper,
 * and each Rx subscribe callback observes on AndroidSchedulers.mainThread().
 */
public class AppLimiterService extends Service {
    /**
     * Action of the Intent built in onCreate, and also the id of the foreground notification
     * channel made in createNotificationChannel.
     */
    public static final String NOTIFICATION = "co.oblatia.kit.services.receiver.app_limiter";

    /**
     * Id of the ongoing foreground notification, which stopAppWatcher cancels by this id.
     * onStartCommand also returns this value, 3, which Android reads as START_REDELIVER_INTENT.
     */
    public static final int SERVICE_NOTIFICATION_CODE = 3;
    /**
     * Shared by notifyBlock and notifyGroupWarning, so a block notice replaces a shown warning and
     * the other way round.
     */
    public static final int WARNING_NOTIFICATION_CODE = 4;

    private static final String TAG = "AppLimiterService";
    LocalBroadcastManager broadcaster;
    int startId;


    /**
     * Set in onCreate so the static helpers can reach the running service; null until the service
     * is first created.
     */
    private static AppLimiterService instance = null;


    public static boolean isInstanceCreated() {
        return instance != null;
    }


    private final Handler handler = new Handler();


    boolean activityActive = false;

    /**
     * Does nothing when no instance has been created yet.
     */
    public static void notifyActivityActive(boolean activityActive) {
        if (instance!=null)
            instance.activityActive = activityActive;
    }

    /**
     * Refreshed from Utils.canBlockDevice on each initService; closeApp uses it to choose between
     * sending the user home and posting a notification.
     */
    boolean canBlockDevice = false;

    Intent intent;

    /**
     * Active limits for the current user, replaced on each load. saveUsageStat and
     * updateDailyLimitNotificationDate change these objects in place, so later ticks see stored
     * usage without reading the database again.
     */
    List<DailyLimit> dailyLimits = new ArrayList<>();

    /**
     * Usage entry taken as the app of the open session; its getLastTimeUsed value marks when that
     * session started.
     */
    UsageStats ultimoValido = null;


    /**
     * Day of the last scan as dd/MM/yyyy; appWatcher compares it with today's date to detect a new
     * day.
     */
    String dateUltimoEscaneo = "";

    /**
     * Set to the current time when the screen is first seen unlocked, and reset to 0 after each
     * save's database call returns.
     */
    long tiempoBloqueoPantalla  = 0;
    /**
     * Moves from 0 to 1 on the first unlocked tick and from 1 to 2 on the next; any locked tick
     * puts it back to 0.
     */
    int lockedScreenState = 0;//0-> pantalla bloqueada, 1-> recien desbloqueada, 2-> sigue desbloqueada

    /**
     * True while the open session's time has not yet been written; cleared only when the database
     * update reports a nonzero result.
     */
    boolean ultimoValidoDebeGuardar = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // The Intent is built once, and the instance is published for isInstanceCreated and
        // notifyActivityActive.
        this.intent = new Intent(NOTIFICATION);
        instance = this;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // instance is this object here, since onCreate runs before onStartCommand.
        instance.startId = startId;

        // Foreground is entered before the async load, so the notification is up even when
        // initService ends with stopSelf.
        iniciarForeground();
        initService();
        return SERVICE_NOTIFICATION_CODE;
    }

    /**
     * Reloads limits on the io thread, then on the main thread either stops the service when the
     * user has no active limits or restarts the watchers. Called on each start command and again
     * by appWatcher when the day changes.
     */
    void initService() {
        this.canBlockDevice = Utils.canBlockDevice(this);

        Observable
                .fromCallable(() -> {

                    // Set inside the load so the first appWatcher tick compares against today's
                    // date.
                    dateUltimoEscaneo = DateTime.now().toString("dd/MM/yyyy");

                    // Resets stored usage from earlier days to zero and keeps today's, so each day
                    // starts from zero. This runs on the io thread before the limits are read back.
                    OfftimeApp.get().getDB().limitedAppDao().updateAllAppUsage(null, null);

                    List<DailyLimit> dailyLimitList = new ArrayList<>();
                    dailyLimitList.addAll(OfftimeApp.get().getDB().dailyLimitDao().getAllActiveDailyLimits(AppSafePreferences.getUserIdInt()));

                    return dailyLimitList;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dailyLimits -> {
                    // With no limits the service ends; onDestroy then clears the Handler and the
                    // foreground notification.
                    if (dailyLimits == null || dailyLimits.size() <= 0) {
                        stopSelf();
                    } else {
                        this.dailyLimits = dailyLimits;
                        startAppWatcher();
                    }
                });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Main polling loop: while usage access is granted and the day is unchanged, it scans and
     * posts itself again after 2000 ms.
     */
    private Runnable appWatcher = new Runnable() {
        @Override
        public void run() {
            if (Utils.hasUsagePermissions()){

                DateTime fechaActual = DateTime.now();

                String strFechaAct = fechaActual.toString("dd/MM/yyyy");

                // A different date string means midnight has passed since the last scan.
                if (strFechaAct.equals(dateUltimoEscaneo)){
                    checkCurrentRunningApps();
                    handler.postDelayed(this, 2000);
                }
                else {
                    // No repost on this path: initService's callback restarts the loop through
                    // startAppWatcher, or stops the service if no limits remain.
                    initService();
                }

            }else{
                // Without usage access nothing can be measured, so the service ends.
                stopSelf();
            }
        }

    };

    private void startAppWatcher() {

        // Removing first keeps a repeated start from running two copies of each loop.
        handler.removeCallbacks(appWatcher);
        handler.removeCallbacks(checkNotifListener);
        handler.post(appWatcher);
        handler.post(checkNotifListener);
    }

    private void stopAppWatcher() {
        handler.removeCallbacksAndMessages(appWatcher);
        // A null token clears every pending callback and message on this Handler, so both
        // runnables stop.
        handler.removeCallbacksAndMessages(null);
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.cancel(SERVICE_NOTIFICATION_CODE);

    }


    /**
     * Builds the ongoing notification that keeps the service in the foreground; tapping it opens
     * MainActivity with the NOTIFICATION_FRAGMENT extra.
     */
    private void iniciarForeground() {
        String channelId = createNotificationChannel();
        Intent intent = new Intent(this, MainActivity.class);

        intent.putExtra("NOTIFICATION_FRAGMENT", "DAILY_LIMITS_3");

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT is also used by notifyBlock and
        // notifyGroupWarning for the same Intent, so all three share one PendingIntent.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        // channelId is null below Android O; the two branches differ only in setChannelId.
        if (channelId != null)
            startForeground(SERVICE_NOTIFICATION_CODE, new NotificationCompat.Builder(this, NOTIFICATION)
                    .setContentTitle(OfftimeApp.get().getString(R.string.notification_dailylimit_tittle))
                    .setContentText(OfftimeApp.get().getString(R.string.notification_dailylimit_msg))
                    .setSmallIcon(R.drawable.ic_notif_icon)
                    .setContentIntent(pendingIntent)
                    .setChannelId(channelId)
                    .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent))
                    .setLights(Color.WHITE, 1000, 5000) //set the lights on
                    .build());
        else
            startForeground(SERVICE_NOTIFICATION_CODE, new NotificationCompat.Builder(this, NOTIFICATION)
                    .setContentTitle(OfftimeApp.get().getString(R.string.notification_dailylimit_tittle))
                    .setContentText(OfftimeApp.get().getString(R.string.notification_dailylimit_msg))
                    .setSmallIcon(R.drawable.ic_notif_icon)
                    .setContentIntent(pendingIntent)
                    .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent))
                    .setLights(Color.WHITE, 1000, 5000) //set the lights on
                    .build());
    }

    @Override
    public void onDestroy() {
        stopAppWatcher();
        super.onDestroy();
    }


    /**
     * With blocking allowed, a toast names the limit and the HOME intent moves the limited app to
     * the background; otherwise only a notification is shown.
     */
    private void closeApp(String limitName) {
        String app_name = String.format(OfftimeApp.get().getString(R.string.group_name_limit_reached), limitName) + ".";

        if (canBlockDevice) {
            AppToast.showAppToast(app_name, false);

            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
        } else {
            notifyBlock(app_name);
        }
    }


    /**
     * Runs on each tick. Takes the package with the latest lastTimeUsed since midnight as the
     * foreground app, tracks one open session in ultimoValido, and for each limit holding that app
     * compares the session length with what is left of the group's daily allowance. Stored usage
     * counts only when its date equals today's start.
     */
    private void checkCurrentRunningApps() {
        UsageStatsManager mUsageStatsManager = (UsageStatsManager) instance.getSystemService(Context.USAGE_STATS_SERVICE);
        DateTime fechaActual = DateTime.now();
        dateUltimoEscaneo = fechaActual.toString("dd/MM/yyyy");

        DateTime startTime = DateTime.now().withTimeAtStartOfDay();
        // beginTime and startTime both hold today's midnight; startTime is also the date key
        // written with stored usage.
        DateTime beginTime = fechaActual.withTimeAtStartOfDay();

        // We get usage stats since the start of the day
        List<UsageStats> stats = mUsageStatsManager.queryUsageStats(0, beginTime.getMillis()
                , fechaActual.getMillis());
        // Interval 0 in the query above is INTERVAL_DAILY. With no stats, nothing is tracked this
        // tick.
        if (stats == null || stats.size() <= 0)
            return;

        Optional<UsageStats> obj =
                stats.stream().max(Comparator.comparing(item -> item.getLastTimeUsed()));
        boolean mLocked = isDeviceLocked();


        // The list is non-empty here, so max returns a value.
        UsageStats ultimaApp = obj.get();

        // While locked, the open session is stored; ultimoValido stays set so later ticks can
        // compare with it.
        if (mLocked) {
            lockedScreenState = 0;
            if (ultimoValidoDebeGuardar)
                saveUsageStat(ultimoValido, startTime.getMillis());
            return;
        }


        // The state moves before the notification check, so even a tick skipped below advances it.
        if (lockedScreenState == 0) {
            lockedScreenState = 1;
            tiempoBloqueoPantalla = System.currentTimeMillis();

        } else if (lockedScreenState == 1) {
            lockedScreenState = 2;

        }

        // If the newest event is not a resume of that app, the previous session's app is still
        // treated as in front; with none tracked yet, the tick is skipped.
        if (isNotification(ultimaApp, mUsageStatsManager, fechaActual)) {
            ultimaApp = ultimoValido;
            if (ultimaApp == null)
                return;
        }


        // Switching to another app stores the old session first. When the pending flag is already
        // clear, ultimoValido keeps the old app at this point.
        if (ultimoValido != null && !ultimaApp.getPackageName().equals(ultimoValido.getPackageName())) {

            if (ultimoValidoDebeGuardar) {
                saveUsageStat(ultimoValido, startTime.getMillis());
                ultimoValido = ultimaApp;
            }

        }

        // Effectively final copy so the stream lambdas below can use it.
        UsageStats appActual = ultimaApp;

        // Limits whose app list holds the current package; the stream keeps the same DailyLimit
        // objects that dailyLimits holds.
        List<DailyLimit> dailyLimitListForApp = dailyLimits.stream()
                .filter(dailyLimit -> dailyLimit.getLimitedAppList().stream()
                        .anyMatch(limitedApp -> limitedApp.getBundleId().equals(appActual.getPackageName())))
                .collect(Collectors.toList());

        if (dailyLimitListForApp.size() > 0) {

            // The first limited app seen while nothing is tracked becomes the tracked session.
            if (ultimoValido == null) {
                ultimoValido = ultimaApp;

            }

            // sesionPendiente keeps whether the previous session was still unsaved, before the
            // flag is set for the current one.
            boolean sesionPendiente = ultimoValidoDebeGuardar;
            ultimoValidoDebeGuardar = true;

            for (int i = 0; i < dailyLimitListForApp.size(); i++) {

                DailyLimit dailyLimit = dailyLimitListForApp.get(i);


                // null means no allowance for today's day of week, so that limit is skipped.
                Integer currentDailyLimitAllowance = dailyLimit.getMinutesForToday(DateTime.now().getDayOfWeek());
                if (currentDailyLimitAllowance == null)
                    continue;

                // Time the other apps of the group used today, counting only entries stamped with
                // today's start.
                long totalTimeSpentOnOtherGroupApps = dailyLimit.getLimitedAppList().stream()
                        .filter(limitedApp -> !limitedApp.getBundleId().equals(appActual.getPackageName()))
                        .mapToLong(limitedApp -> {
                            if (limitedApp.getUsageDateMillis() != null
                                    && limitedApp.getUsageDateMillis() == startTime.getMillis()) {


                                return limitedApp.getUsageQty();
                            } else {
                                return 0;
                            }
                        }).sum();

                List<LimitedApp> currentApps = dailyLimit.getLimitedAppList().stream().
                        filter(app -> app.getBundleId().equals(appActual.getPackageName())).
                        collect(Collectors.toList());

                for (int j = 0; j < currentApps.size(); j++) {
                    long limiteRestanteDespuesApp;

                    LimitedApp app = currentApps.get(j);

                    if (app.getUsageQty() != null) {
                        // Group time left before this session. Example: 30 minutes is 1,800,000
                        // ms; with 600,000 stored for this app and 300,000 for the others, 900,000
                        // remains.
                        limiteRestanteDespuesApp = (currentDailyLimitAllowance * 60 * 1000L) - app.getUsageQty() - totalTimeSpentOnOtherGroupApps;
                    } else {

                        limiteRestanteDespuesApp = (currentDailyLimitAllowance * 60 * 1000L) - totalTimeSpentOnOtherGroupApps;

                    }

                    // With nothing left, the app is closed on every tick it stays in front.
                    if (limiteRestanteDespuesApp > 0) {

                        // Same package and same lastTimeUsed means the session seen on the last
                        // tick is still open.
                        if (ultimoValido != null && ultimoValido.getPackageName().equals(ultimaApp.getPackageName()) &&
                                ultimoValido.getLastTimeUsed() == ultimaApp.getLastTimeUsed()) {
                            // Length of the open session so far, measured from the app's
                            // lastTimeUsed.
                            Long usageTimeForGroup = System.currentTimeMillis() - ultimaApp.getLastTimeUsed();


                            // Example: with 900,000 remaining, a session of 950,000 exceeds it, so
                            // the time is stored and the app closed.
                            if (usageTimeForGroup > limiteRestanteDespuesApp) {

                                // Stored before closing so the session that passed the limit
                                // counts toward the total.
                                saveUsageStat(ultimoValido, startTime.getMillis());

                                closeApp(dailyLimit.getLimitName());

                            } else {
                                //si quedan menos minutos que los de aviso del limite se muestra una notificación, una vez al día
                                if (dailyLimit.getMinutesNotification() != null &&
                                        (dailyLimit.getLastNotificationDay() == null
                                                || (dailyLimit.getLastNotificationDay() != null && !dailyLimit.getLastNotificationDay().equals(fechaActual.toString("dd/MM/yyyy")))
                                        )
                                ) {
                                    // Reminder window in ms. It is only reached when
                                    // lastNotificationDay differs from today, so each limit warns
                                    // at most once a day.
                                    Long timeBeforeReminder = (long) (dailyLimit.getMinutesNotification() * 60 * 1000);

                                    // timeLeft is the group time still left after the open
                                    // session, minus the reminder window. Example: remaining
                                    // 900,000, session 600,000 and reminder 300,000 gives
                                    // 900,000 - 600,000 - 300,000 = 0, so the warning fires.
                                    Long timeLeft = (limiteRestanteDespuesApp
                                            - usageTimeForGroup)
                                            - timeBeforeReminder;

                                    //si en al menos una app queda menos tiempo que el time for reminder hay que avisar
                                    if (timeLeft <= 0) {

                                        // The minute count passed is the reminder window, not the
                                        // exact time left.
                                        notifyGroupWarning(dailyLimit, (int) (timeBeforeReminder / (60 * 1000L)));
                                    }
                                }
                            }


                        } else {

                            // lastTimeUsed changed, so the previous session has ended. Store it
                            // first if it is not stored yet, then start tracking the new one.
                            if (sesionPendiente)
                                saveUsageStat(ultimoValido, startTime.getMillis());
                            // Becomes the tracked session; ultimoValidoDebeGuardar was set true
                            // above, so it is saved when it ends.
                            ultimoValido = ultimaApp;
                        }


                    } else {

                        closeApp(dailyLimit.getLimitName());

                    }
                }

            }


        } else if (ultimoValido != null && ultimoValidoDebeGuardar) {

            // An app outside every limit is in front: the limited session that just ended is
            // stored and the new app tracked.
            saveUsageStat(ultimoValido, startTime.getMillis());
            ultimoValido = ultimaApp;
        }


    }

    /**
     * Devuelve true si detecta que la aplicación se ha minimizado o es una notificación y no una actividad que interese.
     */
    private boolean isNotification(UsageStats ultimaApp, UsageStatsManager mUsageStatsManager, DateTime fechaActual) {
        // Finds the last usage event since midnight. Returns true when that event is not an
        // ACTIVITY_RESUMED of this package, unless it is KEYGUARD_HIDDEN or USER_INTERACTION,
        // which count as real use.
        if (ultimaApp == null)
            return false;

        // One Event object is reused, so after the loop it holds the latest event of the day.
        UsageEvents.Event event = new UsageEvents.Event();
        UsageEvents usageEvents = mUsageStatsManager.queryEvents(fechaActual.withTimeAtStartOfDay().getMillis(), fechaActual.getMillis());

        while (usageEvents.hasNextEvent()) {
            usageEvents.getNextEvent(event);
        }
        return (!ultimaApp.getPackageName().equals(event.getPackageName()) || event.getEventType() != UsageEvents.Event.ACTIVITY_RESUMED)
                && event.getEventType() != UsageEvents.Event.KEYGUARD_HIDDEN
                && event.getEventType() != UsageEvents.Event.USER_INTERACTION;

    }


    /**
     * Used by closeApp when the device can't be blocked: a high-importance notification with a
     * full-screen intent that opens MainActivity.
     */
    private void notifyBlock(String sReason) {


        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("NOTIFICATION_FRAGMENT", "DAILY_LIMITS_3");


        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationManager mNotifyMgr =

                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Create the notification channel if it is not already created
        String notificationChannelId = OfftimeApp.get().getString(R.string.app_name_uppercase);

        // Channels exist only from Android O; creating one again with an existing id does not
        // fail.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    notificationChannelId, notificationChannelId,
                    NotificationManager.IMPORTANCE_HIGH
            );
            mNotifyMgr.createNotificationChannel(notificationChannel);
            notificationChannelId = notificationChannel.getId();
        }


        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), notificationChannelId);


        String title = OfftimeApp.get().getString(R.string.enjoy_your_offtime);

        // setFullScreenIntent with true marks it high priority, so the system may launch
        // MainActivity directly instead of only showing a heads-up.
        notificationBuilder
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_notif_icon)
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent))
                .setFullScreenIntent(pendingIntent, true)
                .setContentTitle(title)
                .setContentText(sReason);


        Notification notification = notificationBuilder.build();

        mNotifyMgr.notify(WARNING_NOTIFICATION_CODE, notification);


    }

    /**
     * Posts the once-a-day reminder, then records today as the limit's last notification day, both
     * in memory and in the database.
     */
    private void notifyGroupWarning(DailyLimit dailyLimit, int minutes) {


        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("NOTIFICATION_FRAGMENT", "DAILY_LIMITS_3");
        String description = "";
        description += String.format(OfftimeApp.get().getString(R.string.app_group_warning_msg), dailyLimit.getLimitName() + " ", minutes + " ");


        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationManager mNotifyMgr =

                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Create the notification channel if it is not already created
        String notificationChannelId = OfftimeApp.get().getString(R.string.app_name_uppercase);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    notificationChannelId, notificationChannelId,
                    NotificationManager.IMPORTANCE_HIGH
            );
            mNotifyMgr.createNotificationChannel(notificationChannel);
            notificationChannelId = notificationChannel.getId();
        }


        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), notificationChannelId);


        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_notif_icon);
        notificationBuilder
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_notif_icon)
                .setLargeIcon(icon)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE)
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent))

                .setContentIntent(pendingIntent)
                .setContentTitle(OfftimeApp.get().getString(R.string.app_group_warning_title))
                .setContentText(description)
                .setAutoCancel(true)
                .setOngoing(false)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(description));


        Notification notification = notificationBuilder.build();

        mNotifyMgr.notify(WARNING_NOTIFICATION_CODE, notification);

        // This date is what the check before notifyGroupWarning compares to hold back repeat
        // warnings.
        updateDailyLimitNotificationDate(dailyLimit);
    }


    private void cancelNotifyBlock() {

        String title = OfftimeApp.get().getString(R.string.notification_tittle);


        Intent heareableBelIntent = new Intent(this, BlockActivity.class);

        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 2, heareableBelIntent,
                        0);


        NotificationManager mNotifyMgr =

                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String notificationChannelId = "s";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    notificationChannelId, notificationChannelId,
                    NotificationManager.IMPORTANCE_NONE
            );
            mNotifyMgr.createNotificationChannel(notificationChannel);
            notificationChannelId = notificationChannel.getId();
        }


    }


    //manejo de las notificaciones ///////////
    private Runnable checkNotifListener = new Runnable() {
        // Every 10 seconds, starts NotificationListener again if it is not among the running
        // services; any exception is printed and the loop goes on.
        @Override
        public void run() {
            try {
                if (!isNotificationServiceRunning()) {
                    blockNotifications();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reposted outside the try, so a failing check does not stop the loop.
            handler.postDelayed(this, 10000);
        }
    };


    private boolean isNotificationServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service the call will report.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (NotificationListener.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the listener only when this package holds notification-listener access.
     */
    public void blockNotifications() {
        //Check-get the notification permission
        String NOTIFICATION_LISTENER_SERVICE_NAME = getApplicationContext().getPackageName();
        Set<String> notificationListenerSet = NotificationManagerCompat.getEnabledListenerPackages(getApplicationContext());
        boolean read = notificationListenerSet.contains(NOTIFICATION_LISTENER_SERVICE_NAME);


        if (read) {
            Intent intent = new Intent(this, NotificationListener.class);
            startService(intent);
        }
    }


    /**
     * Turning the component off and on and then requesting a rebind makes the system reconnect to
     * NotificationListener.
     */
    private void resetNotificationListener() {

        PackageManager pm = getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(this, NotificationListener.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(new ComponentName(this, NotificationListener.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        NotificationListenerService.requestRebind(new ComponentName(getApplicationContext(),
                NotificationListener.class));
    }


    /// para crear notificaciones
    private String createNotificationChannel() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_MIN keeps the ongoing service notification quiet.
            NotificationChannel channel = new NotificationChannel(NOTIFICATION, "OFFTIME LIMITS", NotificationManager.IMPORTANCE_MIN);

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
            return channel.getId();
        } else {
            // If earlier version channel ID is not used
            return null;
        }
    }


    /**
     * Sums daily buckets per package between begin and end: the first UsageStats for a package is
     * kept and later ones are merged into it with add. Returns null when the service is
     * unavailable and an empty map when there are no stats.
     */
    public Map<String, UsageStats> getUsageStatsMap(long begin, long end) {
        UsageStatsManager usageStatsManager = (UsageStatsManager) OfftimeApp.get().getSystemService(Context.USAGE_STATS_SERVICE);
        if (usageStatsManager != null) {
            List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, begin, end);

            if (usageStatsList.isEmpty()) {
                return Collections.emptyMap();
            } else {
                ArrayMap<String, UsageStats> map = new ArrayMap<>();
                final int statCount = usageStatsList.size();
                for (int i = 0; i < statCount; i++) {
                    final UsageStats usageStats = usageStatsList.get(i);
                    // Multiple stats for the same package:
                    final UsageStats existingStats =
                            map.get(usageStats.getPackageName());
                    if (existingStats == null) {
                        map.put(usageStats.getPackageName(), usageStats);
                    } else {
                        existingStats.add(usageStats);
                    }
                }
                return map;
            }
        } else return null;
    }

    /**
     * Writes the time of an ended session: now minus lastTimeUsed is added to the app's stored
     * usage for today. The total is the largest figure over every LimitedApp entry for the package
     * in any limit, and that value is then written to all such entries, so limits sharing an app
     * agree.
     */
    private void saveUsageStat(UsageStats usageStats, long startTime) {
        if (usageStats == null || dailyLimits == null || dailyLimits.size() == 0)
            return;

        long usageTime = usageStats.getLastTimeUsed();

        boolean flag = false;

        //si la app pertenece a algun limite calculo el tiempo de uso acumulado del dia
        long doble = 0;
        for (int i = 0; i < dailyLimits.size(); i++) {
            DailyLimit dailyLimit = dailyLimits.get(i);
            if (dailyLimit.getLimitedAppList() == null || dailyLimit.getLimitedAppList().size() == 0)
                continue;

            for (int j = 0; j < dailyLimit.getLimitedAppList().size(); j++) {

                LimitedApp app = dailyLimit.getLimitedAppList().get(j);

                if (app.getBundleId().equals(usageStats.getPackageName())) {

                    // Example: lastTimeUsed 120,000 ms ago with 300,000 stored for today gives
                    // 420,000; usage stored for another day is not added.
                    long amountAdded = System.currentTimeMillis() - usageTime;
                    //if i have several limitedApps in the day i must accumulate the usage time
                    if (app.getUsageQty() != null && app.getUsageDateMillis() == startTime) {
                        amountAdded += app.getUsageQty();
                    }
                    //me guardo el timepo maximo a sumar por si tengo el mismo dia en varias app de trabajo
                    if (doble < amountAdded) {
                        // Example: entries storing 300,000 and 120,000 with a 60,000 session give
                        // 360,000 and 180,000, so 360,000 is kept.
                        doble = amountAdded;
                    }

                    flag = true;
                }


            }

        }

        for (int i = 0; i < dailyLimits.size(); i++) {
            DailyLimit dailyLimit = dailyLimits.get(i);
            if (dailyLimit.getLimitedAppList() == null || dailyLimit.getLimitedAppList().size() == 0)
                continue;

            for (int j = 0; j < dailyLimit.getLimitedAppList().size(); j++) {

                LimitedApp app = dailyLimit.getLimitedAppList().get(j);

                if (app.getBundleId().equals(usageStats.getPackageName())) {


                    // Every matching entry gets today's date and the same total.
                    app.setUsageDateMillis(startTime);
                    app.setUsageQty(doble);
                    dailyLimit.getLimitedAppList().set(j, app);

                    flag = true;
                }


            }
            dailyLimits.set(i, dailyLimit);
        }


        // flag is true only when the package belongs to some limit; otherwise nothing is written.
        if (flag) {
            long usageTime1 = doble;
            // The database write runs on the io thread; until it returns, ultimoValidoDebeGuardar
            // stays true.
            Observable
                    .fromCallable(() -> {

                        int result = OfftimeApp.get().getDB().limitedAppDao().
                                addAppUsage(usageStats.getPackageName(),
                                        usageTime1, startTime, AppSafePreferences.getUserIdInt());
                        OfftimeApp.get().getDB().limitedAppDao().getAll(AppSafePreferences.getUserIdInt());
                        return result;
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(integer -> {

                        // A zero result leaves the session marked unsaved.
                        if (integer != 0) {
                            ultimoValidoDebeGuardar = false;

                        }


                        tiempoBloqueoPantalla = 0;
                    });

        }


    }

    /**
     * Stamps today on every in-memory limit whose id matches, skipping null ids, then writes the
     * passed limit with insert.
     */
    private void updateDailyLimitNotificationDate(DailyLimit dailyLimit) {
        if (dailyLimit == null)
            return;


        for (int i = 0; i < dailyLimits.size(); i++) {
            DailyLimit currentDailyLimit = dailyLimits.get(i);

            if (dailyLimit.getLimitId() == null || currentDailyLimit.getLimitId() == null)
                continue;
            if (dailyLimit.getLimitId().equals(currentDailyLimit.getLimitId())) {
                DateTime fechaActual = DateTime.now();

                dailyLimits.get(i).setLastNotificationDay(fechaActual.toString("dd/MM/yyyy"));
            }

        }

        Observable
                .fromCallable(() -> {


                    // The limit passed from checkCurrentRunningApps is one of the objects in
                    // dailyLimits, so it already carries the new date here.
                    long id = OfftimeApp.get().getDB().dailyLimitDao().
                            insert(dailyLimit);

                    return id;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(id -> {
                });


    }


    /**
     * Counts as locked when the keyguard restricts input or the screen is not interactive.
     */
    public boolean isDeviceLocked() {
        KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (!myKM.inKeyguardRestrictedInputMode()) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            return !pm.isInteractive();

        } else {
            return true;
        }


    }


}

/*
 * Runs one device-blocking session as a foreground service, driven by an Event passed as JSON in
 * the start intent together with the session's start date. onStartCommand calls initData to parse
 * the event and compute progress in seconds, goes foreground, and then either starts the session
 * through initService or stops at once. initService stores an EventStat, applies the profile's
 * call, notification, sound and do-not-disturb rules through blockDevice, and starts three
 * main-thread loops: a 1 s progress broadcast, a 0.5 s foreground-app check and a 10 s
 * notification-listener check. Once eventFinished is set, sendData hands off to deleteEventBD,
 * which saves the results, opens the result screen and stops the service. unlockDevice undoes the
 * session's shared-preference keys, sound and loop changes, and a static instance lets other code
 * check for the service and report whether the block screen is visible.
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
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Telephony;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.telecom.TelecomManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.activities.block.BlockActivity;
import co.oblatia.kit.activities.eventResult.EventResultActivity;
import co.oblatia.kit.activities.splashScreen.SplashScreenActivity;
import co.oblatia.kit.blockingTools.blockservices.NotificationListener;
import co.oblatia.kit.blockingTools.blockservices.PhoneCallReceiver;
import co.oblatia.kit.blockingTools.jobs.EventJobScheduler;
import co.oblatia.kit.db.entities.BlockedApp;
import co.oblatia.kit.db.entities.BlockingProfile;
import co.oblatia.kit.db.entities.Event;
import co.oblatia.kit.db.entities.EventStat;
import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.utils.AppToast;
import co.oblatia.kit.utils.Utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class BlockDeviceService extends Service {
    /**
     * Used as the action of the local progress broadcast and also as the notification channel id
     * of the foreground notification.
     */
    public static final String NOTIFICATION = "co.oblatia.kit.services.receiver";
    /**
     * Set in onCreate; most methods read fields through it instead of through this, which is the
     * same object once onCreate has run.
     */
    private static BlockDeviceService instance = null;
    private static final String TAG = "BlockDeviceService";
    //vars
    Intent intent;
    /**
     * The most recent start id, handed to stopSelf so the service stops only if no newer start
     * request has arrived.
     */
    int startId;
    LocalBroadcastManager broadcaster;
    /**
     * Session start parsed from EVENT_START_DATE; horaFin is this plus the event's hours:minutes
     * duration.
     */
    DateTime horaIni;
    DateTime horaFin;
    private Duration duration;
    private String durationString;
    /**
     * maxProgress is the session length in seconds (horaFin minus horaIni), and currentProgress is
     * the number of seconds elapsed since horaIni; both feed the broadcast and the remaining-time
     * string.
     */
    private int maxProgress;
    private int currentProgress;
    private Event blockingEvent = null;
    private EventStat eventStat = null;
    /**
     * When true, each progress tick calls deleteEventBD and the app-check loop stops reposting
     * itself.
     */
    private boolean eventFinished = false;
    /**
     * The notification most recently posted under id 2 by notifyBlock or cancelNotifyBlock.
     */
    Notification blockNotification;
    //receivers
    PhoneCallReceiver phoneCallReceiver;
    //handlers and runnables
    private final Handler handler = new Handler();
    //wakeLock
    PowerManager.WakeLock wakeLock;

    //runnable
    private Runnable sendUpdatesToUI = new Runnable() {
        // Each tick refreshes progress from the clock and broadcasts it; a JSON serialization
        // failure is only printed, so the loop keeps running.
        public void run() {
            try {
                increaseCurrentProgress();
                sendData();
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
            // Reposting after the try keeps the 1 s loop alive until unlockDevice removes this
            // callback.
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * True once onCreate has run at least once in this process, since instance is set there.
     */
    public static boolean isInstanceCreated() {
        return instance != null;
    }

    /**
     * Written through notifyActivityActive; while true, blockScreen neither relaunches the block
     * activity nor posts the block notification.
     */
    boolean activityActive = false;

    /**
     * Does nothing when no service instance exists, so it is harmless to call before or after a
     * session.
     */
    public static void notifyActivityActive(boolean isActive) {
        if(instance != null){
            instance.activityActive = isActive;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // One broadcast intent is created here and reused for every progress update, which keeps
        // the same action on all of them.
        intent = new Intent(NOTIFICATION);
        instance = this;

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // instance is this object by now, because onCreate always runs before onStartCommand.
        instance.startId = startId;
        // The start intent must carry EVENT as event JSON and EVENT_START_DATE in dd/MM/yyyy
        // HH:mm:ss form; initData turns a parse failure into false.
        String jsonEventData = intent.getExtras().getString("EVENT", null);
        String initialTime = intent.getExtras().getString("EVENT_START_DATE", null);
        boolean initDataResult = initData(jsonEventData, initialTime);
        // The service goes foreground on both paths, including the one where
        // stopBlockDeviceService follows straight away.
        iniciarForeground();
        if (initDataResult) {
            // The event JSON is kept under CURRENT_EVENT while the session runs; deleteEventBD
            // removes it when the session ends.
            OfftimeApp.get().getSP().edit().putString("CURRENT_EVENT", jsonEventData).apply();
            initService();
        } else {
            stopBlockDeviceService();
        }

        // With redelivery, a restarted process gets the same intent back, so initData recomputes
        // progress from the original start date instead of starting over.
        return START_REDELIVER_INTENT;
    }

    void initService() {
        // The stat row is inserted on an io thread; its generated id is then written to
        // preferences on the main thread, after the rest of initService has already run.
        Observable.fromCallable(() -> {
            //set values to save:
            eventStat.setFechaFin(DateTime.now().toString("dd/MM/yyyy HH:mm"));
            eventStat.setDuracionReal(currentProgress);
            eventStat.calculateState();

            //save on db
            Long id = OfftimeApp.get().getDB().eventStatDao().insert(eventStat);
            eventStat.setEventStatId(id.intValue());
            return eventStat;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(generatedStat -> {
                    // CURRENT_STAT_ID and CURRENT_STAT_NAME record which stat row belongs to the
                    // running session.
                    OfftimeApp.get().getSP().edit().putInt("CURRENT_STAT_ID", generatedStat.getEventStatId()).apply();
                    OfftimeApp.get().getSP().edit().putString("CURRENT_STAT_NAME", generatedStat.getNombreEvento()).apply();
                });
        //wakelock
        try {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    "OFFTIME:MyWakelockTag");
            // The timeout is the full session length plus 2 s, in milliseconds; for a 1:30 event
            // maxProgress is 5400, so the lock lasts 5,402,000 ms, and an event that was not
            // active has maxProgress 0 and a 2,000 ms lock.
            wakeLock.acquire((maxProgress + 2) * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Toggling the listener component only makes sense once notification access is granted.
        if (Utils.hasNotificationPermissions()) {
            resetNotificationListener();
        }
        // Removing all three callbacks first means a redelivered or repeated start does not leave
        // two copies of any loop running.
        handler.removeCallbacks(sendUpdatesToUI);
        handler.removeCallbacks(closeOtherApps);
        handler.removeCallbacks(checkNotifListener);
        // blockDevice runs before the loops start, so the preferences and receiver it sets up
        // exist on the first tick.
        blockDevice();
        // The progress and app-check loops first run after 1 s and the listener check after 2 s;
        // each then reposts itself at its own interval.
        handler.postDelayed(sendUpdatesToUI, 1000); // 1 seconds
        handler.postDelayed(closeOtherApps, 1000);
        handler.postDelayed(checkNotifListener, 2000);
        // Clearing the task makes the block activity the only screen in its task when the session
        // begins.
        Intent intent = new Intent(this, BlockActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Builds the ongoing foreground notification, whose text shows the event's end time when the
     * event was parsed and the app name otherwise. On API 26 and above it gets a
     * minimum-importance channel and id 1; below that, createNotificationChannel returns null and
     * id 2 is used, the same id that notifyBlock, cancelNotifyBlock, blockScreen and unlockDevice
     * work with.
     */
    private void iniciarForeground() {
        String NOTIFICATION_CHANNEL_ID = createNotificationChannel();
        Intent notificationIntent = new Intent(this, BlockActivity.class);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, notificationIntent, 0);
        String notificationMessage = "";
        notificationMessage += OfftimeApp.get().getString(R.string.notification_message);
        String appName = OfftimeApp.get().getString(R.string.app_name);
        // blockingEvent stays null only when initData failed before parsing the event, and the
        // text then falls back to the app name.
        if (instance.blockingEvent != null) {
            appName = String.format(notificationMessage, instance.blockingEvent.getTimeEndFromDuration());
        }

        if (NOTIFICATION_CHANNEL_ID != null) {
            Notification notification = new NotificationCompat.Builder(this, NOTIFICATION)
                    .setContentTitle(OfftimeApp.get().getString(R.string.notification_tittle))
                    .setContentText(appName)
                    .setSmallIcon(R.drawable.ic_notif_icon)
                    .setContentIntent(pendingIntent)
                    .setChannelId(NOTIFICATION_CHANNEL_ID)
                    .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent))
                    .setLights(Color.WHITE, 1000, 5000)
                    .build();
            startForeground(1, notification);
        } else {
            Notification notification = new NotificationCompat.Builder(this, NOTIFICATION)
                    .setContentTitle(OfftimeApp.get().getString(R.string.notification_tittle))
                    .setContentText(appName)
                    .setSmallIcon(R.drawable.ic_notif_icon)
                    .setContentIntent(pendingIntent)
                    .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent))
                    .setLights(Color.WHITE, 1000, 5000)
                    .build();
            startForeground(2, notification);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public void onDestroy() {
        // Undoing the blocking on destroy also covers a stop that did not go through
        // stopBlockDeviceService.
        unlockDevice();
        super.onDestroy();
    }

    /**
     * Undoes the session and stops this start. When the service is then destroyed, onDestroy calls
     * unlockDevice a second time; there unregisterReceiver throws inside unlockDevice's try, so
     * the steps after it are skipped, while the preference removal and wake lock release still run
     * and any error they raise is caught.
     */
    public void stopBlockDeviceService() {
        try {
            unlockDevice();
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopSelf(startId);
    }

    /**
     * Fills the timing fields and the EventStat from the event JSON and start time. It returns
     * false on any exception or when the session's end has already passed, and true otherwise. An
     * event that is not active now still returns true, but with eventFinished set, so the first
     * progress tick ends the session.
     */
    public boolean initData(String jsonEventData, String startingTime) {
        try {
            broadcaster = LocalBroadcastManager.getInstance(getBaseContext());
            instance.blockingEvent = Event.getFromJson(jsonEventData);
            // The start time must match dd/MM/yyyy HH:mm:ss exactly; any other form throws, and
            // the exception is turned into false.
            DateTimeFormatter formatter = DateTimeFormat.forPattern("dd/MM/yyyy HH:mm:ss");
            instance.horaIni = formatter.parseDateTime(startingTime);
            // The duration is an "H:MM" string; "1:30" gives horas 1 and minutos 30, so a 10:00:00
            // start ends at 11:30:00.
            int horas = Integer.parseInt(instance.blockingEvent.getDuration().split(":")[0]);
            int minutos = Integer.parseInt(instance.blockingEvent.getDuration().split(":")[1]);
            instance.horaFin = this.horaIni.plusHours(horas).plusMinutes(minutos);
            // An event without a profile is treated as a total block through
            // BlockingProfile.getTotalBlock().
            if (instance.blockingEvent.getBlockingProfile() == null) {
                instance.blockingEvent.setBlockingProfile(BlockingProfile.getTotalBlock());
            }
            instance.eventStat = new EventStat(blockingEvent);
            // LOGGED_ID has to be an integer string, because parseInt on anything else throws and
            // initData then returns false.
            String loggeID = AppSafePreferences.getSafePreference("LOGGED_ID");
            eventStat.setUserId_FK_eventStats(Integer.parseInt(loggeID));
            // The not-active branch leaves maxProgress and currentProgress at their defaults and
            // lets initService run, so the finished session is saved and closed by the first
            // sendData call.
            if (blockingEvent.isNowActive(DateTime.now())) {
                //lets set default event duration and check it out!
                String[] timeArray = instance.blockingEvent.getDuration().split(":");
                Integer horasBloqueo = Integer.parseInt(timeArray[0]);
                Integer minutosBloqueo = Integer.parseInt(timeArray[1]);
                Integer segundosBloqueo = horasBloqueo * 3600 + minutosBloqueo * 60;
                // For a 10:00:00 start and a 1:30 duration, maxProgress is 5400; at 10:20:00,
                // currentProgress is 1200.
                instance.maxProgress = (int) ((instance.horaFin.getMillis() - instance.horaIni.getMillis()) / 1000);
                instance.currentProgress = (int) ((DateTime.now().getMillis() - instance.horaIni.getMillis()) / 1000);
                //currentProgress has a limit = maxProgress
                if (currentProgress >= maxProgress) {
                    return false;
                }
                eventStat.setDuracionTotal(maxProgress);

                // This overwrites currentProgress with a value measured against the event's own
                // scheduled start, which is what the stat and the first duration string use; later
                // ticks recompute it from horaIni.
                checkCurrentTimeProgress();
                int segundos = currentProgress % 60;
                eventStat.setDuracionReal(currentProgress);
                // Builds the first remaining-time string before the first broadcast needs it.
                setDuration();
            } else {
                eventFinished = true;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Derives progress from the event's scheduled dateStart and timeStart instead of from horaIni.
     * For an event at 23:00 lasting 2:00, the end falls at 01:00, so endSecondOfDay is 3600. At
     * 23:30:40, ahora is 1410 × 60 = 84600; because 3600 < 84600 one day is added, which gives
     * 90000. That leaves 5400 s, so currentProgress is 7200 − 5400 = 1800.
     */
    private void checkCurrentTimeProgress() {
        DateTimeFormatter format = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        DateTimeFormatter formatter = DateTimeFormat.forPattern("HH:mm");
        // timeStart is parsed as HH:mm, so the seconds of localTime are always 0 and the start
        // lands on a whole minute.
        LocalTime localTime = formatter.parseLocalTime(blockingEvent.getTimeStart());
        DateTime dateTime = format.parseDateTime(blockingEvent.getDateStart());
        dateTime = dateTime.withHourOfDay(localTime.getHourOfDay());
        dateTime = dateTime.withMinuteOfHour(localTime.getMinuteOfHour());
        dateTime = dateTime.withSecondOfMinute(localTime.getSecondOfMinute());
        int minuteOfDay = DateTime.now().getMinuteOfDay();
        Integer horasBloqueo = Integer.parseInt(blockingEvent.getDuration().split(":")[0]);
        Integer minutosBloqueo = Integer.parseInt(blockingEvent.getDuration().split(":")[1]);
        // This local horaFin hides the field of the same name and is only used for the
        // second-of-day comparison below.
        DateTime horaFin = dateTime.plusHours(horasBloqueo).plusMinutes(minutosBloqueo);
        // ahora is minute-of-day times 60, so the current seconds are dropped and progress can be
        // off by up to 59 seconds.
        int endSecondOfDay = horaFin.getSecondOfDay();
        int ahora = minuteOfDay * 60;
        // An end time earlier in the day than now means the session crosses midnight, so one day
        // of seconds is added to the end.
        if (endSecondOfDay < ahora) {
            endSecondOfDay += 60 * 60 * 24;
        }
        instance.currentProgress = instance.maxProgress - (endSecondOfDay - ahora);
        // Progress is negative when more time remains to the scheduled end than the session lasts,
        // for example 5000 s left with maxProgress 3600; it is clamped to 0 and the session is
        // marked finished.
        if (currentProgress < 0) {
            currentProgress = 0;
            eventFinished = true;
        }
    }

    /**
     * Called every second from sendUpdatesToUI. It refreshes the stat, ends the session once it is
     * finished, and then broadcasts the event, stat, progress, remaining time and finished flag,
     * so the last broadcast carries BLOCKING_FINISHED true.
     */
    private void sendData() throws JsonProcessingException {
        eventStat.calculateState();
        eventStat.setFechaFin(DateTime.now().toString("dd/MM/yyyy HH:mm"));
        // deleteEventBD does its work asynchronously, so this broadcast still goes out on the same
        // tick.
        if (eventFinished) {
            deleteEventBD(true);
        }
        intent.putExtra("EVENT", Event.toJson(blockingEvent));
        intent.putExtra("EVENT_STAT", eventStat.toJson());
        intent.putExtra("BLOCKING_CURRENT_PROGRESS", currentProgress);
        intent.putExtra("BLOCKING_MAX_PROGRESS", maxProgress);
        intent.putExtra("BLOCKING_DURATION", durationString);
        intent.putExtra("BLOCKING_FINISHED", eventFinished);
        broadcaster.sendBroadcast(intent);
    }

    /**
     * Progress comes from the wall clock rather than from counting ticks, so delayed or missed
     * ticks do not make it drift; duracionReal, by contrast, grows by one per tick. Under the
     * total profile (id -1), each tick also brings the block screen back whenever the device is
     * not locked.
     */
    public void increaseCurrentProgress() {
        instance.currentProgress = (int) ((DateTime.now().getMillis() - instance.horaIni.getMillis()) / 1000);
        instance.eventStat.increaseDuracionReal(1);
        //check if the total blocking profile must lock the screen
        if (instance.blockingEvent.getBlockingProfile() != null
                && instance.blockingEvent.getBlockingProfile().getProfileId() == -1) {
            //if the device is not locked, block the screen
            if (!isDeviceLocked()) {
                blockScreen(false);
            }
        }
        // The string is refreshed only when progress is an exact multiple of 10, so a late tick
        // that skips that second leaves the string unchanged until the next multiple.
        if (currentProgress % 10 == 0) {
            setDuration();
        }
        // After the end time, progress is pinned to the maximum so the equality check below fires;
        // a device that slept past the end might otherwise read 5460 against a maximum of 5400 and
        // never match.
        if (horaFin.isBeforeNow()) {
            currentProgress = maxProgress;
            eventStat.setDuracionReal(currentProgress);
        }
        if (currentProgress == maxProgress) {
            eventFinished = true;
        }
    }

    /**
     * Shows the block screen at most once per 3 s and only while the block activity reports itself
     * inactive, either by launching BlockActivity when Utils.canBlockDevice allows it or by
     * posting the full-screen notification. When IS_BLOCK_SCREEN_ACTIVE is set, nothing is
     * launched, and without canBlockDevice the id 2 notification is cancelled.
     */
    private void blockScreen(boolean withMessage) {
        boolean canBlockDevice = Utils.canBlockDevice(this);
        //check if any other instance of blockDevice is launched
        if (!OfftimeApp.get().getSP().getBoolean("IS_BLOCK_SCREEN_ACTIVE", false)) {
            String message = OfftimeApp.get().getString(R.string.notification_tittle);
            //check when was launched the last instance
            if (canBlockDevice) {
                // LAST_LAUNCH_MILIS defaults to 0, so the first call always passes; with a last
                // launch at 10,000 ms, a call at 12,500 ms is skipped (2,500 is not above 3,000)
                // and one at 13,001 ms goes through.
                long lastLaunch = OfftimeApp.get().getSP().getLong("LAST_LAUNCH_MILIS", 0);
                boolean result = System.currentTimeMillis() - lastLaunch > 3000;
                if (!instance.activityActive && result) {
                    if (withMessage) {
                        AppToast.showAppToast(message, false);
                    }
                    //if there are more than three seconds of difference -> launch
                    OfftimeApp.get().getSP().edit().putLong("LAST_LAUNCH_MILIS", System.currentTimeMillis()).apply();
                    Intent intent = new Intent(this, BlockActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            } else {
                //check when was launched the last instance
                long lastLaunch = OfftimeApp.get().getSP().getLong("LAST_LAUNCH_MILIS", 0);
                // This path uses the same 3 s throttle and the same shared timestamp, so switching
                // between the two paths does not reset it.
                boolean result = System.currentTimeMillis() - lastLaunch > 3000;
                if (!instance.activityActive && result) {
                    if (withMessage) {
                        AppToast.showAppToast(message, false);
                    }
                    //if there are more than three seconds of difference -> launch
                    OfftimeApp.get().getSP().edit().putLong("LAST_LAUNCH_MILIS", System.currentTimeMillis()).apply();
                    notifyBlock();
                }
            }
        } else {
            // A block screen is already up, so without canBlockDevice the pending block
            // notification under id 2 is taken down.
            if (!canBlockDevice) {
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.cancel(2);
            }
        }
    }

    /**
     * The channel is deleted and recreated on every call made while id 2 is not showing, because an
     * app cannot change a channel's importance or sound once it is created. Id 2 is posted only if
     * it is not already showing, so it does not alert on every poll.
     */
    private void notifyBlock() {
        String notificationText = OfftimeApp.get().getString(R.string.notification_tittle);
        Intent fullScreenIntent = new Intent(this, BlockActivity.class);
        // Request code 0 with a BlockActivity intent matches the foreground notification's
        // PendingIntent, so the system hands back the same token for both.
        PendingIntent fullScreenPendingIntent = PendingIntent.getActivity(this, 0,
                fullScreenIntent, 0);
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        String NOTIFICATION_CHANNEL_ID = "OFFTIME BLOCK NOTIFICATION";
        // Returning before the channel is touched means a notification already showing is neither
        // re-alerted nor changed.
        if (isNotificationVisible()) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH);
            // With its sound cleared, the high-importance channel can pop up over other apps
            // without making a sound.
            notificationChannel.setSound(null, null);
            notificationManager.deleteNotificationChannel(NOTIFICATION_CHANNEL_ID);
            notificationManager.createNotificationChannel(notificationChannel);
            NOTIFICATION_CHANNEL_ID = notificationChannel.getId();
        }
        String notificationMessage = "";
        notificationMessage += OfftimeApp.get().getString(R.string.notification_message);
        notificationMessage = String.format(notificationMessage, instance.blockingEvent.getTimeEndFromDuration());

        // The full-screen intent, together with the high-importance channel, lets the system bring
        // up BlockActivity from the notification when it cannot be started directly.
        blockNotification = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID)
                .setContentIntent(fullScreenPendingIntent)
                .setSmallIcon(R.drawable.ic_notif_icon)
                .setSound(null)
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent))
                .setFullScreenIntent(fullScreenPendingIntent, true)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(notificationMessage))
                .setContentTitle(notificationText)
                .setContentText(notificationMessage).build();
        notificationManager.notify(2, blockNotification);

    }

    /**
     * Looks through this app's active notifications for id 2. Below API 26 the foreground
     * notification also uses id 2, so there this returns true while the service is in the
     * foreground.
     */
    private boolean isNotificationVisible() {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        StatusBarNotification[] notifications = notificationManager.getActiveNotifications();

        for (StatusBarNotification notification : notifications) {
            if (notification.getId() == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Posts a notification under id 2 on channel "s", which has importance none, and cancels it
     * immediately, so whatever was posted under id 2 before is replaced and then removed. Its
     * PendingIntent uses request code 2, which keeps it apart from the code 0 intent used by the
     * other notifications.
     */
    private void cancelNotifyBlock() {
        String notificationText = OfftimeApp.get().getString(R.string.notification_tittle);
        Intent fullScreenIntent = new Intent(this, BlockActivity.class);
        PendingIntent fullScreenPendingIntent = PendingIntent.getActivity(this, 2,
                fullScreenIntent, 0);
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        String NOTIFICATION_CHANNEL_ID = "s";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_ID, NotificationManager.IMPORTANCE_NONE);
            notificationManager.createNotificationChannel(notificationChannel);
            NOTIFICATION_CHANNEL_ID = notificationChannel.getId();
        }
        String notificationMessage = "";
        notificationMessage += OfftimeApp.get().getString(R.string.notification_message);
        notificationMessage = String.format(notificationMessage, instance.blockingEvent.getTimeEndFromDuration());

        blockNotification = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID)
                .setContentIntent(fullScreenPendingIntent)
                .setSmallIcon(R.drawable.ic_notif_icon)
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent))
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(notificationMessage))
                .setContentTitle(notificationText)
                .setContentText(notificationMessage).build();
        notificationManager.notify(2, blockNotification);
        notificationManager.cancel(2);
    }

    /**
     * Stores the duration and formats it as hours plus zero-padded minutes with the localized
     * labels, dropping seconds; 5400 s gives 1 and 30, and 3780 s gives 1 and 03.
     */
    public void setDuration(Duration duration) {
        instance.duration = duration;
        long horas = duration.getStandardSeconds() / 3600;
        long minutos = (duration.getStandardSeconds() % 3600) / 60;
        durationString = "" + horas + OfftimeApp.get().getString(R.string.hours_acronym_label) + " " + (minutos < 10 ? "0" + minutos : minutos) + OfftimeApp.get().getString(R.string.minutes_acronym_label);
    }

    /**
     * Formats the remaining time, maxProgress minus currentProgress clamped at 0, in the same way;
     * 59 s left shows as 0 hours 00 minutes because seconds are dropped.
     */
    public void setDuration() {
        long durationSeconds = maxProgress - currentProgress;
        if (durationSeconds < 0) {
            durationSeconds = 0;
        }
        long horas = (durationSeconds) / 3600;
        long minutos = ((durationSeconds) % 3600) / 60;
        durationString = "" + horas + OfftimeApp.get().getString(R.string.hours_acronym_label) + " " + (minutos < 10 ? "0" + minutos : minutos) + OfftimeApp.get().getString(R.string.minutes_acronym_label);
    }

    /**
     * Puts the profile's rules in shared preferences for the phone-call receiver and notification
     * listener to read, registers the call receiver, starts the listener when apps are blocked and
     * then mutes sound. Every key written here is removed again by unlockDevice.
     */
    private void blockDevice() {
        /*
            check profile rules to assing and save on shared prefences
         */
        BlockingProfile profile = instance.blockingEvent.getBlockingProfile();
        //1-start phoneCallReceiver
        phoneCallReceiver = new PhoneCallReceiver();
        // The receiver is registered for this app-defined action only; unlockDevice unregisters
        // it.
        IntentFilter filter = new IntentFilter("co.oblatia.kit.services.phonecallreceiver");
        registerReceiver(phoneCallReceiver, filter);

        // The call flags are only ever written as true here, and a key left over from another
        // session is removed by unlockDevice.
        if (profile.getBlockIncomingPhoneCalls()) {
            OfftimeApp.get().getSP().edit().putBoolean("BLOCK_INCOMING_CALLS", true).apply();
        }
        if (profile.getBlockOutgoingPhoneCalls()) {
            OfftimeApp.get().getSP().edit().putBoolean("BLOCK_OUTGOING_CALLS", true).apply();
        }
        if (profile.getBlockIncomingPhoneCalls() || profile.getBlockOutgoingPhoneCalls()) {
            // The profile's phone list is stored as the call white list whenever either direction
            // of calling is blocked.
            String whiteList = instance.blockingEvent.getBlockingProfile().getBlockedPhones();
            OfftimeApp.get().getSP().edit().putString("WHITE_LIST_CALLS", whiteList).apply();
        }
        if (profile.getBlockApps()) {
            //determination of blocked notifications
            int notificationBlockMode = 0;
            //if is total blocking profile -> block all
            if (profile.getProfileId() == -1) {
                // Mode 1 is used for the total-block profile, id -1; inside this branch
                // getBlockApps() has already returned true, so any other profile gets mode 2.
                notificationBlockMode = 1;
            } else {
                //if is a generic profileAPP -> blockMode = 2
                notificationBlockMode = profile.getBlockApps() ? 2 : 0;
            }
            OfftimeApp.get().getSP().edit().putInt("BLOCK_NOTIFICATION", notificationBlockMode).apply();
            //get apps to block
            if (instance.blockingEvent.getBlockingProfile().getBlockedApps() != null && !instance.blockingEvent.getBlockingProfile().getBlockedApps().isEmpty()) {
                OfftimeApp.get().getSP().edit().putString("BLOCKED_APPS", BlockedApp.toJsonList(instance.blockingEvent.getBlockingProfile().getBlockedApps())).apply();
            }
            // The listener service is started only if the user has granted notification access,
            // which blockNotifications checks.
            blockNotifications();
        }
        //mute sound, silence!!!
        muteSoundAndVibration();
    }

    /**
     * Starts NotificationListener only when this package appears among the enabled notification
     * listeners; checkNotifListener calls it again whenever the service is found not running.
     */
    public void blockNotifications() {
        if (NotificationManagerCompat.getEnabledListenerPackages(getApplicationContext()).contains(getApplicationContext().getPackageName())) {
            Intent intent = new Intent(this, NotificationListener.class);
            startService(intent);
        }
    }

    /**
     * Saves the current DND filter, ringer volume, ringer mode and mute states to preferences and
     * then applies muting. Saving follows the profile's flags, while muting also requires the
     * user's CONFIG_SILENCE_CALLS or CONFIG_SILENCE_NOTIFICATIONS setting. unMuteSoundAndVibration
     * reads the saved values back.
     */
    public void muteSoundAndVibration() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        //check for calls silence
        boolean silenceCalls = OfftimeApp.get().getUserSP().getBoolean("CONFIG_SILENCE_CALLS", false);
        //check for notifications
        boolean silenceNotifications = OfftimeApp.get().getUserSP().getBoolean("CONFIG_SILENCE_NOTIFICATIONS", false);

        //process
        //first -> verify dnd mode
        int dndMode = OfftimeApp.get().getUserSP().getInt("CONFIG_DND_MODE", 0);
        // CONFIG_DND_MODE 1 switches to priority-only and 2 to alarms-only; 0, or missing DND
        // permission, leaves the filter alone.
        if (dndMode > 0 && Utils.hasDNDPermissions()) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            int lastDndConfig = notificationManager.getCurrentInterruptionFilter();
            // The filter in force before the change is saved so that unMuteSoundAndVibration can
            // put it back.
            OfftimeApp.get().getUserSP().edit().putInt("CONFIG_DND_MODE_LAST_CONFIG", lastDndConfig).apply();
            if (dndMode == 1)
                notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_PRIORITY);
            if (dndMode == 2)
                notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALARMS);
        }
        //bloquear calls
        if (instance.blockingEvent.getBlockingProfile().getBlockIncomingPhoneCalls()) {
            //save sound level on shared prefences, for further review
            OfftimeApp.get().getSP().edit().putInt("BLOCK_SOUND_RINGER_PREVIOUS_MODE", audioManager.getStreamVolume(AudioManager.STREAM_RING)).apply();
            // The ringer mode is saved only in this incoming-calls branch, and it is the value
            // restoreVibrationSetting and unMuteSoundAndVibration later apply.
            OfftimeApp.get().getSP().edit().putInt("BLOCK_VIBRATION_PREVIOUS_MODE", audioManager.getRingerMode()).apply();
            OfftimeApp.get().getSP().edit().putBoolean("RING_MUTED_PREVIOUS_MODE", audioManager.isStreamMute(AudioManager.STREAM_RING)).apply();
            //silence it
            if (silenceCalls) {
                // ADJUST_MUTE with FLAG_SHOW_UI mutes the ring stream and shows the system volume
                // panel while doing it.
                audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_MUTE, AudioManager.FLAG_SHOW_UI);
            }

        }
        //total blocking
        if (instance.blockingEvent.getBlockingProfile().getProfileId() == -1) {
            //save sound level on shared prefences, for further review
            OfftimeApp.get().getSP().edit().putInt("BLOCK_SOUND_RINGER_PREVIOUS_MODE", audioManager.getStreamVolume(AudioManager.STREAM_RING)).apply();
            OfftimeApp.get().getSP().edit().putBoolean("RING_MUTED_PREVIOUS_MODE", audioManager.isStreamMute(AudioManager.STREAM_RING)).apply();
            //silence it
            if (silenceCalls) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_MUTE, AudioManager.FLAG_SHOW_UI);
            }
            // The total profile saves and mutes both the ring and the notification streams, unlike
            // the other branches, each of which covers one stream.
            OfftimeApp.get().getSP().edit().putBoolean("NOTIF_MUTED_PREVIOUS_MODE", audioManager.isStreamMute(AudioManager.STREAM_NOTIFICATION)).apply();
            //save sound level
            OfftimeApp.get().getSP().edit().putInt("BLOCK_SOUND_NOTIFICATION_PREVIOUS_MODE", audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)).apply();
            //silence it
            if (silenceNotifications) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_MUTE, AudioManager.FLAG_SHOW_UI);
            }
        }
        //notificaciones
        if (instance.blockingEvent.getBlockingProfile().getBlockApps()) {
            //save sound level
            OfftimeApp.get().getSP().edit().putInt("BLOCK_SOUND_NOTIFICATION_PREVIOUS_MODE", audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)).apply();
            // A profile that blocks apps saves and mutes the notification stream with the same
            // keys the total-profile branch uses.
            OfftimeApp.get().getSP().edit().putBoolean("NOTIF_MUTED_PREVIOUS_MODE", audioManager.isStreamMute(AudioManager.STREAM_NOTIFICATION)).apply();
            //silence it
            if (silenceNotifications) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_MUTE, AudioManager.FLAG_SHOW_UI);
            }
        }
    }


    /**
     * Reverses muteSoundAndVibration using the saved preferences. It restores the previous DND
     * filter when one was saved, restores the ringer mode and unmutes the ring stream for the
     * total profile or for blocked incoming calls with call silencing on, and unmutes the
     * notification stream when silencing was on and the stream had not been muted before.
     */
    public void unMuteSoundAndVibration() {
        //check for calls silence
        boolean silenceCalls = OfftimeApp.get().getUserSP().getBoolean("CONFIG_SILENCE_CALLS", false);
        //check for notifications
        boolean silenceNotifications = OfftimeApp.get().getUserSP().getBoolean("CONFIG_SILENCE_NOTIFICATIONS", false);
        //first -> verify dnd mode
        int dndMode = OfftimeApp.get().getUserSP().getInt("CONFIG_DND_MODE", 0);
        if (dndMode > 0 && Utils.hasDNDPermissions()) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            int lastDndConfig = OfftimeApp.get().getUserSP().getInt("CONFIG_DND_MODE_LAST_CONFIG", -1);
            // The -1 default marks a missing saved filter, in which case the current DND setting
            // is left unchanged.
            if (lastDndConfig != -1)
                notificationManager.setInterruptionFilter(lastDndConfig);
        }

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        //total blocking or silenced calls
        if (instance.blockingEvent.getBlockingProfile().getProfileId() == -1
                || instance.blockingEvent.getBlockingProfile().getBlockIncomingPhoneCalls() && silenceCalls) {
            //restore sound level for calls
            int ultimaVibracion = OfftimeApp.get().getSP().getInt("BLOCK_VIBRATION_PREVIOUS_MODE", -100);
            int ultimoAudio = OfftimeApp.get().getSP().getInt("BLOCK_SOUND_RINGER_PREVIOUS_MODE", -100);
            boolean isRingtoneMuted = OfftimeApp.get().getSP().getBoolean("RING_MUTED_PREVIOUS_MODE", false);
            audioManager.setRingerMode(ultimaVibracion);
            // The ring stream is unmuted only when it was not already muted before the session, so
            // a stream the user had muted stays muted.
            if (!isRingtoneMuted) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_UNMUTE, AudioManager.FLAG_SHOW_UI);
            }
        }

        if (instance.blockingEvent.getBlockingProfile().getProfileId() == -1) {
            // When NOTIF_MUTED_PREVIOUS_MODE is missing, the current mute state is used as the
            // default, so a stream that is muted now is left muted.
            if (silenceNotifications && !OfftimeApp.get().getSP().getBoolean("NOTIF_MUTED_PREVIOUS_MODE", audioManager.isStreamMute(AudioManager.STREAM_NOTIFICATION))) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_UNMUTE, AudioManager.FLAG_SHOW_UI);
            }
        }
        if (instance.blockingEvent.getBlockingProfile().getBlockApps()) {
            if (silenceNotifications && !OfftimeApp.get().getSP().getBoolean("NOTIF_MUTED_PREVIOUS_MODE", audioManager.isStreamMute(AudioManager.STREAM_NOTIFICATION))) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_UNMUTE, AudioManager.FLAG_SHOW_UI);
            }
        }
    }

    /**
     * Puts back the ringer mode saved as BLOCK_VIBRATION_PREVIOUS_MODE, falling back to normal
     * ringing when nothing was saved.
     */
    public void restoreVibrationSetting() {
        //restore sound level for calls
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int ultimaVibracion = OfftimeApp.get().getSP().getInt("BLOCK_VIBRATION_PREVIOUS_MODE", AudioManager.RINGER_MODE_NORMAL);
        audioManager.setRingerMode(ultimaVibracion);
    }

    /**
     * Tears the session down. The first try unregisters the receiver, cancels id 2, stops all
     * three loops and unmutes, and an exception at any step skips the rest of that block. The
     * preference removal and wake lock release sit outside it, so they run regardless.
     */
    private void unlockDevice() {
        try {
            //unregister receivers, listeners and callbacks
            unregisterReceiver(phoneCallReceiver);
            getSystemService(NotificationManager.class).cancel(2);
            handler.removeCallbacks(sendUpdatesToUI);
            handler.removeCallbacks(closeOtherApps);
            handler.removeCallbacks(checkNotifListener);
            //unmute sound
            unMuteSoundAndVibration();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //remove prefs on shared
        OfftimeApp.get().getSP().edit().remove("BLOCK_NOTIFICATION").apply();
        OfftimeApp.get().getSP().edit().remove("BLOCK_INCOMING_CALLS").apply();
        OfftimeApp.get().getSP().edit().remove("BLOCK_OUTGOING_CALLS").apply();
        // Both list keys are removed in one editor, so they disappear together.
        OfftimeApp.get().getSP().edit().remove("BLOCKED_APPS").remove("WHITE_LIST_CALLS").apply();
        //time to rest
        try {
            // wakeLock is still null when initService never ran. Releasing a lock whose timeout
            // has already run out throws, which is why the release is wrapped.
            if (wakeLock != null) {
                wakeLock.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disabling and then re-enabling the NotificationListener component, followed by a rebind
     * request, makes the system reconnect the listener, so it picks up the preferences written for
     * this session.
     */
    private void resetNotificationListener() {
        PackageManager p = getPackageManager();
        p.setComponentEnabledSetting(new ComponentName(this, NotificationListener.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        p.setComponentEnabledSetting(new ComponentName(this, NotificationListener.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        NotificationListenerService.requestRebind(new ComponentName(getApplicationContext(), NotificationListener.class));
    }

    //Channels
    private String createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    NOTIFICATION, "OFFTIME", NotificationManager.IMPORTANCE_MIN);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
            return serviceChannel.getId();
        }
        return null;
    }

    /**
     * On an io thread, saves the final stat, updates the completed counter, stamps the event's
     * last execution date and saves it, clears BLOCKED_CALL_LIST and collects the unrated stats.
     * Then, on the main thread, it opens the result screen with them as JSON, stops the service
     * and schedules the next event.
     */
    private void deleteEventBD(boolean byProgress) {
        Observable.fromCallable(() -> {
            //save already calculated values
            OfftimeApp.get().getDB().eventStatDao().insert(eventStat);
            //save the number of completed eventStats
            if (eventStat.getEstado() == 2) {
                int completed = OfftimeApp.get().getSP().getInt("COMPLETED_OFFTIMES", 0);
                if (completed != 5 && completed >= 0) {
                    completed++;
                    //save progress on shared prefs
                    OfftimeApp.get().getSP().edit().putInt("COMPLETED_OFFTIMES", completed).apply();
                }
            }
            instance.blockingEvent.setLastExecution(DateTime.now().toString("yyyy-MM-dd"));
            OfftimeApp.get().getSP().edit().putString("BLOCKED_CALL_LIST", "").apply();
            OfftimeApp.get().getDB().eventDao().saveEventWithSubEntities(instance.blockingEvent);
            //send data to next screen
            List<EventStat> notRatedEvents = OfftimeApp.get().getDB().eventStatDao().getAllNotRatedByUser(AppSafePreferences.getSafePreference("LOGGED_ID"));
            if (notRatedEvents == null || notRatedEvents.isEmpty()) {
                //set the current event stats
                notRatedEvents = new ArrayList<>();
                notRatedEvents.add(eventStat);
            }
            return notRatedEvents;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((notRatedEvents) -> {
                    // CURRENT_EVENT is cleared only now, after the database work has finished.
                    OfftimeApp.get().getSP().edit().remove("CURRENT_EVENT").apply();
                    if (notRatedEvents != null) {
                        // This overwrites the broadcast intent field; that is possible here
                        // because stopBlockDeviceService below removes the progress loop that used
                        // it.
                        intent = new Intent(this, EventResultActivity.class);
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            String jsonNotRatedList = mapper.writeValueAsString(notRatedEvents);
                            intent.putExtra("EVENT_STATS", jsonNotRatedList);
                        } catch (JsonProcessingException e) {
                            e.printStackTrace();
                        }
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        // stopBlockDeviceService runs after the result activity has been started,
                        // and the next event is scheduled after that.
                        stopBlockDeviceService();
                        EventJobScheduler.scheduleNextEvent();

                    } else {
                        Intent intent = new Intent(this, SplashScreenActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        stopBlockDeviceService();
                        EventJobScheduler.scheduleNextEvent();
                    }

                });
    }

    /**
     * Looks at usage stats from the last 20 s and takes the package used most recently. Emergency,
     * phone, this app and "android" are left alone. Any other package that is in the given list,
     * or any package at all under the total profile, is treated as forbidden: it is recorded
     * unless its usage looks like a notification, and is then pushed away through the block
     * screen, a home intent or the block notification. A package not in the list is only logged.
     */
    private void checkCurrentRunningApps(List<String> allowedPackages) {
        Log.d("checkCurrentRunningApps", "######### START ##########");
        UsageStatsManager mUsageStatsManager = (UsageStatsManager) instance.getSystemService(Context.USAGE_STATS_SERVICE);
        long time = System.currentTimeMillis();
        // 1000 × 20 gives a 20,000 ms window, so only apps used in the last 20 s are considered.
        List<UsageStats> stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 20, time);
        if (stats != null && stats.size() == 0) {
            Log.d("Executed app", "######### NO APP FOUND ##########");
        }
        if (stats != null && stats.size() > 0) {
            // Keying by last-used time sorts the packages by recency; when two share a timestamp,
            // the one later in the list replaces the earlier.
            SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
            for (UsageStats usageStats : stats) {
                mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
            }
            if (!mySortedMap.isEmpty()) {
                String currentRunningApp = mySortedMap.get(mySortedMap.lastKey()).getPackageName();
                Log.d(TAG, "usagestat name->" + mySortedMap.get(mySortedMap.lastKey()).getPackageName());
                Log.d(TAG, "usagestat getLastTimeUsed->" + mySortedMap.get(mySortedMap.lastKey()).getLastTimeUsed());

                //check if it is an emergency application call
                if (currentRunningApp.equals("com.android.emergency") || currentRunningApp.equals("com.android.phone")) {
                    Log.d(TAG, "APP DE EMERGENCIA, IGNORANDO->" + currentRunningApp);
                } else {
                    if (currentRunningApp.equals(OfftimeApp.get().getPackageName()) || currentRunningApp.equals("android")) {
                        Log.d(TAG, "App offtime in screen");
                    } else {
                        if (allowedPackages.stream().filter(packageName -> currentRunningApp.equalsIgnoreCase(packageName) || packageName.equalsIgnoreCase(currentRunningApp)).findFirst().isPresent() || instance.blockingEvent.getBlockingProfile().getProfileId() == -1) {
                            String lastNotification = OfftimeApp.get().getSP().getString("LAST_APP_USAGE", "");
                            // The package name and last-used time together identify one usage, so
                            // a value equal to LAST_APP_USAGE is treated as already seen.
                            String newNotification = currentRunningApp + "_" + mySortedMap.get(mySortedMap.lastKey()).getLastTimeUsed();
                            if (lastNotification.equals(newNotification)) {
                                Log.d(TAG, "uso es notificacion, se ignora");
                            } else {
                                Log.d(TAG, "uso de app no permitido->" + newNotification);
                                if (instance.blockingEvent.getBlockingProfile().getProfileId() == -1) {
                                    //also check notification
                                    Log.d(TAG, "... por bloqueo total");
                                    //check if have not the recently used app
                                    if (!OfftimeApp.get().getSP().getString("LAST_APP_ACTION_SAVED", "").equals(currentRunningApp)) {
                                        boolean isNotification = isNotification(mySortedMap.get(mySortedMap.lastKey()), mUsageStatsManager, DateTime.now());
                                        if (!isNotification) {
                                            OfftimeApp.get().getSP().edit().putString("LAST_APP_ACTION_SAVED", currentRunningApp).apply();
                                            saveBlockedAction(currentRunningApp);
                                        }
                                    }
                                    //duplicated way to kill app
                                    blockScreen(true);
                                } else {
                                    Log.d(TAG, "PROFILE->" + instance.blockingEvent.getBlockingProfile());
                                    //only save it if it is not a notification
                                    Log.d(TAG, "... por app en lista negra");
                                    boolean isNotification = isNotification(mySortedMap.get(mySortedMap.lastKey()), mUsageStatsManager, DateTime.now());
                                    if (!isNotification) {
                                        saveBlockedAction(currentRunningApp);
                                    }
                                    // Closing system dialogs collapses the shade or any open
                                    // system dialog before the app is moved away.
                                    sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                                    if (Utils.canBlockDevice(this)) {
                                        Log.d(TAG, "Puede bloquear, minimizando");
                                        //volverHome!!!
                                        AppToast.showAppToast(R.string.notification_tittle, false);
                                        // Starting the home screen in a new task sends the
                                        // forbidden app to the background.
                                        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                                        homeIntent.addCategory(Intent.CATEGORY_HOME);
                                        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        //kill!!!
                                        startActivity(homeIntent);
                                    } else {
                                        notifyBlock();
                                    }
                                }

                            }
                        } else {
                            Log.d(TAG, "App permitida->" + currentRunningApp);
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks for NotificationListener among the running services by class name; checkNotifListener
     * relies on it to restart the listener.
     */
    private boolean isNotificationServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (NotificationListener.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every 500 ms, builds the package list that checkCurrentRunningApps matches against: the
     * default dialer under the total profile or when outgoing calls are blocked, the default SMS
     * app when SMS is blocked, and the blocked apps' bundle ids. The check runs only with
     * usage-stats permission.
     */
    private Runnable closeOtherApps = new Runnable() {
        @Override
        public void run() {
            // Returning before postDelayed ends this loop for good once the session has finished.
            if (eventFinished) return;
            try {
                List<String> allowedApps = new ArrayList<>();
                if (instance.blockingEvent.getBlockingProfile().getProfileId() == -1) {
                    allowedApps.add(((TelecomManager) getApplicationContext().getSystemService(Context.TELECOM_SERVICE)).getDefaultDialerPackage());
                } else {
                    if (instance.blockingEvent.getBlockingProfile().getBlockOutgoingPhoneCalls()) {
                        allowedApps.add(((TelecomManager) getApplicationContext().getSystemService(Context.TELECOM_SERVICE)).getDefaultDialerPackage());
                    }
                }
                if (instance.blockingEvent.getBlockingProfile().getBlockSMS())
                    allowedApps.add(Telephony.Sms.getDefaultSmsPackage(OfftimeApp.get()));
                if (instance.blockingEvent.getBlockingProfile().getBlockApps() && instance.blockingEvent.getBlockingProfile().getBlockedApps() != null && !instance.blockingEvent.getBlockingProfile().getBlockedApps().isEmpty()) {
                    allowedApps.addAll(instance.blockingEvent.getBlockingProfile().getBlockedApps().stream().map(BlockedApp::getBundleId).collect(Collectors.toList()));
                }
                if (Utils.hasUsagePermissions()) {
                    checkCurrentRunningApps(allowedApps);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Exceptions are caught above, so a failed check still reposts the loop.
            handler.postDelayed(this, 500);
        }
    };

    /**
     * Every 10 s, starts the notification listener again if it is not found running; the first run
     * is 2 s after initService.
     */
    private Runnable checkNotifListener = new Runnable() {
        @Override
        public void run() {
            try {
                if (!isNotificationServiceRunning()) {
                    blockNotifications();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.postDelayed(this, 10000);
        }
    };

    /**
     * Resolves the app's label and the package of the default home screen, then saves a
     * blocked-action row with code 2 on an io thread, except for this app and the home launcher.
     * The save result is not used.
     */
    public void saveBlockedAction(String currentRunningApp) {
        //get label, get package name, do it in background, save
        PackageManager pckManager = getApplicationContext().getPackageManager();
        ApplicationInfo applicationInformation = null;
        String LAUNCHER_APP = "";
        try {
            applicationInformation = pckManager.getApplicationInfo(currentRunningApp, 0);
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            ResolveInfo resolveInfo = pckManager.resolveActivity(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            LAUNCHER_APP = resolveInfo.activityInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            //unknown package, no label available
            applicationInformation = null;
        }
        String finalAppName = (String) (applicationInformation != null ? pckManager.getApplicationLabel(applicationInformation) : "(unknown)");
        // The lambda needs an effectively final copy, because LAUNCHER_APP is assigned inside the
        // try.
        String finalLAUNCHER_APP = LAUNCHER_APP;
        Observable.fromCallable(() -> {
            if (!currentRunningApp.equals(OfftimeApp.get().getPackageName()) && !currentRunningApp.equals(finalLAUNCHER_APP)) {
                long saved = OfftimeApp.get().getDB().blockedActionDao().saveFromPreferences(2, finalAppName, currentRunningApp);
                return saved;
            }
            return (long) -1;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(savedResult -> {
                });

    }

    /**
     * Scans all usage events since the start of today and keeps the last one for the package. No
     * event at all means false. A last event of MOVE_TO_FOREGROUND, KEYGUARD_HIDDEN or
     * USER_INTERACTION counts as real use, so the result is false; any other type, such as
     * MOVE_TO_BACKGROUND, returns true, and the usage is then treated as a notification instead of
     * an app being opened.
     */
    private boolean isNotification(UsageStats usageNow, UsageStatsManager usm, DateTime time) {
        if (usageNow == null) return false;
        boolean isNotification = false;
        UsageEvents usageEvents = usm.queryEvents(time.withTimeAtStartOfDay().getMillis(), time.getMillis());
        UsageEvents.Event currentEvent = new UsageEvents.Event();
        UsageEvents.Event lastEvent = null;
        while (usageEvents.hasNextEvent()) {
            // A fresh Event object for each step keeps lastEvent pointing at its own data rather
            // than at an object that the next getNextEvent call overwrites.
            currentEvent = new UsageEvents.Event();
            usageEvents.getNextEvent(currentEvent);
            if (currentEvent.getPackageName().equals(usageNow.getPackageName())
            ) {
                lastEvent = currentEvent;
            }
        }
        if (lastEvent == null) return false;
        if (usageNow.getPackageName().equals(lastEvent.getPackageName()) && lastEvent.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
            isNotification = false;
        } else {
            if (lastEvent.getEventType() == UsageEvents.Event.KEYGUARD_HIDDEN || lastEvent.getEventType() == UsageEvents.Event.USER_INTERACTION) {
                isNotification = false;
            } else {
                isNotification = true;
            }
        }

        return isNotification;
    }

    /**
     * Treats the device as locked when the keyguard is restricting input, or, failing that, when
     * the screen is not interactive; increaseCurrentProgress relaunches the total-block screen
     * only when this returns false.
     */
    public boolean isDeviceLocked() {
        boolean isLocked = false;
        // First we check the locked state
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        boolean inKeyguardRestrictedInputMode = keyguardManager.inKeyguardRestrictedInputMode();
        if (inKeyguardRestrictedInputMode) {
            isLocked = true;
        } else {
            // If password is not set in the settings, the inKeyguardRestrictedInputMode() returns false,
            // so we need to check if screen on for this case
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            isLocked = !powerManager.isInteractive();
        }
        return isLocked;

    }

}

/*
 * Reacts to each notification posted on the device, provided notification access is granted. It
 * first records the posting package and its last-use time from usage stats. If the stored
 * BLOCK_NOTIFICATION mode is above zero, it matches the package against the comma-separated
 * BLOCKED_APPS list plus the default dialer and SMS apps. For a match it may mute the notification
 * stream and dismiss the notification, then posts a full-screen intent towards BlockActivity,
 * closes system dialogs and restores the audio settings one second later. Tagged matches are then
 * written to the blocked-action table through saveBlockedAction.
 */
package co.oblatia.kit.blockingTools.blockservices;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Telephony;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.telecom.TelecomManager;

import androidx.core.app.NotificationManagerCompat;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.activities.block.BlockActivity;
import co.oblatia.kit.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class NotificationListener extends NotificationListenerService {

    private String TAG = "OFFTIME NotifListener";
    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
    }
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

        int dndStatus = OfftimeApp.get().getUserSP().getInt("CONFIG_DND_MODE", 0);
        if (!Utils.hasNotificationPermissions()) {
            return;
        }

        boolean muteApps = OfftimeApp.get().getUserSP().getBoolean("CONFIG_SILENCE_NOTIFICATIONS", false);
        AudioManager aManager = (AudioManager) OfftimeApp.get().getSystemService(Context.AUDIO_SERVICE);
        UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService("usagestats");
        List<UsageStats> queryUsageStats1;
        long time = System.currentTimeMillis();
        // Interval 0 is INTERVAL_DAILY, but the window covers only the last 20 seconds: with time
        // = 100000 the range is 80000 to 100000 ms, so only packages used very recently are
        // returned.
        queryUsageStats1 = usageStatsManager.queryUsageStats(0, time - 1000 * 20, time);
        Optional<UsageStats> recentStats1 = queryUsageStats1.stream().filter(us -> us.getPackageName().equals(sbn.getPackageName())).findAny();

        if (recentStats1.isPresent()) {
            // Stored as package, underscore, last-used millis, e.g. "com.example.app_1234", while
            // LAST_APP_USAGE_LIMIT keeps only the package; each later matching notification
            // overwrites both.
            String usageToSave = sbn.getPackageName() + "_" + recentStats1.get().getLastTimeUsed();
            OfftimeApp.get().getSP().edit().putString("LAST_APP_USAGE", usageToSave).apply();
            OfftimeApp.get().getSP().edit().putString("LAST_APP_USAGE_LIMIT", sbn.getPackageName()).apply();
        }

        List<String> mListaApps =new ArrayList<>();
        int modoNotif = OfftimeApp.get().getSP().getInt("BLOCK_NOTIFICATION", 0);
        // The app's own notifications force mode 0, so they are never blocked or recorded.
        if (sbn.getPackageName().equals(OfftimeApp.get().getPackageName()))
            modoNotif = 0;
        if(modoNotif > 0) {
            String apps = OfftimeApp.get().getSP().getString("BLOCKED_APPS", null);
            if (apps != null) {
                try {
                    // Entries are split on commas with no trimming: "a.b,c.d" gives two clean
                    // entries, while "a.b, c.d" keeps a leading space on the second.
                    String[] lista = apps.split(",");
                    mListaApps.addAll(Arrays.asList(lista));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if(modoNotif > 0) {

            Notification originalNotification = sbn.getNotification();
            String defaultSmsApp = Telephony.Sms.getDefaultSmsPackage(OfftimeApp.get());
            TelecomManager tm = (TelecomManager) getApplicationContext().getSystemService(Context.TELECOM_SERVICE);
            String defaultDialer = tm.getDefaultDialerPackage();
            String packageName = sbn.getPackageName();
            // The default dialer and SMS packages join the list, so their notifications also count
            // as matches whenever blocking is on; either may be null, hence the null check in the
            // filter.
            mListaApps.add(defaultDialer);
            mListaApps.add(defaultSmsApp);

            // default dialer or SMS package may be null on devices without telephony
            List<String> delete = mListaApps.stream()
                    .filter(aPackage -> aPackage != null && (packageName.contains(aPackage) || aPackage.contains(packageName)))
                    .collect(Collectors.toList());

            // A notification counts as blocked when its package and some entry contain one
            // another: posted "com.foo.app" matches entry "com.foo", and entry "com.foo.app.pro"
            // matches posted "com.foo.app".
            if (mListaApps.isEmpty() || (delete != null && !delete.isEmpty())) {
                // Ringer mode, notification volume and notification vibrate setting are read
                // before anything changes, so the delayed task below can put them back.
                final int modoAnterior = aManager.getRingerMode();
                int volumenAnteriorNotificacion = aManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
                int vibrarAnterior = aManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION);
                if (muteApps) {
                    // Only with CONFIG_SILENCE_NOTIFICATIONS on is the notification stream muted
                    // with sound and vibration removed, and the posted notification dismissed by
                    // its key.
                    aManager.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_MUTE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    cancelNotification(sbn.getKey());
                }
                NotificationManagerCompat mNotificationManagerCompat = NotificationManagerCompat.from(this);
                mNotificationManagerCompat.cancel(sbn.getId());
                mNotificationManagerCompat.cancelAll();

                try {
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    int prevMode = notificationManager.getCurrentInterruptionFilter();
                    if(muteApps)
                        originalNotification.sound = null;
                    notificationManager.cancel(sbn.getId());
                    notificationManager.cancel(sbn.getId());
                    notificationManager.cancelAll();

                    // intent to start when opening notification
                    Intent intent = new Intent(this, BlockActivity.class);

                    // Request code 0 and flags 0; tapping or the full-screen launch opens
                    // BlockActivity.
                    PendingIntent pendingIntent =
                            PendingIntent.getActivity(this, 0, intent,
                                    0);

                    // Configure and display notification.
                    notificationManager.notify(12321,
                            new Notification.Builder(this)
                                    .setContentTitle("")
                                    .setContentText("")
                                    .setSmallIcon(R.drawable.ic_notif_icon)
                                    .setPriority(Notification.PRIORITY_DEFAULT)
                                    .setFullScreenIntent(pendingIntent, true)
                                    .setAutoCancel(true)
                                    .build());
                    // Cancelled straight after posting under the same fixed id 12321, so the blank
                    // notification is visible at most briefly; its full-screen intent is what can
                    // bring up BlockActivity.
                    notificationManager.cancel(12321);
                    if (muteApps) {
                        // The stream is unmuted and its saved volume reapplied at once, in the
                        // same condition that muted it.
                        aManager.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_UNMUTE, 0);
                        aManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, volumenAnteriorNotificacion, 0);
                    }

                    // ACTION_CLOSE_SYSTEM_DIALOGS asks the system to collapse the notification
                    // shade and other system dialogs.
                    sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                    // Runs on the main thread after 1000 ms and reapplies the saved values, this
                    // time also the ringer mode and vibrate setting; it captures the effectively
                    // final locals read above.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // restore the previous audio settings
                            if (muteApps) {
                                aManager.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_UNMUTE, 0);
                                aManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, volumenAnteriorNotificacion, 0);
                                aManager.setRingerMode(modoAnterior);
                                aManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, vibrarAnterior);
                            }
                        }
                    }, 1000);
                } catch (Exception e) {
                    // Any failure in the block is only printed; the tag check and record below
                    // still run.
                    e.printStackTrace();
                }

                // Only notifications with a non-null tag are recorded. Mode 1 also stores the
                // package as LAST_APP_ACTION_SAVED, while saveBlockedAction runs for every tagged
                // match whatever the mode, since the if has no braces.
                if (sbn.getTag() != null) {
                    if(modoNotif == 1)
                        OfftimeApp.get().getSP().edit().putString("LAST_APP_ACTION_SAVED", packageName).apply();
                        saveBlockedAction(packageName);

                }
            }
        }
        else{
            int cMode = OfftimeApp.get().getSP().getInt("BLOCK_SOUND_NOTIFICATION_PREVIOUS_MODE", -100);
        }

    }

    /**
     * One fixed package name is never recorded. Otherwise, a blocked-action row of type 1 is
     * written with the app's label and package; the label falls back to "(unknown)" when the
     * package is not installed.
     */
    public void saveBlockedAction(String packageName){
        if (packageName.equals("com.google.android.googlequicksearchbox")){
            return;
        }
        PackageManager pm = getApplicationContext().getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo( packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
            ai = null;
        }
        final String applicationName = (String) (ai != null ? pm.getApplicationLabel(ai) : "(unknown)");
        // The DAO call runs on the io scheduler and its result goes to an empty consumer on the
        // main thread, so the method returns before the write ends.
        Observable.fromCallable(() -> OfftimeApp.get().getDB().blockedActionDao()
                .saveFromPreferences(1,
                        applicationName, packageName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(i -> {
        });
    }

    /**
     * Binding is left to NotificationListenerService, through which the system connects the
     * listener.
     */
    @Override
    public IBinder onBind(Intent mIntent) {
        return super.onBind(mIntent);
    }

    @Override
    public boolean onUnbind(Intent mIntent) {
        return super.onUnbind(mIntent);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the intent
        // itself is not used.
        return START_STICKY;
    }
}

/*
 * Runs a focus "profile" session: it mutes the ringer or notifications, can turn off mobile data
 * and Wi-Fi, can switch off master sync and shows a block screen, then undoes these when the
 * session ends. startProfile checks its preconditions on the calling thread, then hands storage
 * and device changes to a background thread that runs doStart and sets a wake-up alarm for the end
 * time. stopProfile clears the stored session and runs doStop on another thread. doStart and
 * doStop take the same lock, and the ringer, network and sync values saved in prefs by the first
 * are read back by the second.
 */
package co.oblatia.lifestyle.core.profile;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;

import co.oblatia.lifestyle.activities.EventListActivity;
import co.oblatia.lifestyle.core.api2.models.Event;
import co.oblatia.lifestyle.core.blocker.BlockerService;
import co.oblatia.lifestyle.core.ctx.ActivityLifecycleHandler;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.ctx.PhoneState;
import co.oblatia.lifestyle.core.event.BaseEvent;
import co.oblatia.lifestyle.core.event.EventLogger;
import co.oblatia.lifestyle.core.event.EventProvider;
import co.oblatia.lifestyle.core.event.dto.StartProfileEvent;
import co.oblatia.lifestyle.core.event.dto.StopProfileEvent;
import co.oblatia.lifestyle.core.habitlab.HabitLogger;
import co.oblatia.lifestyle.core.habitlab.event.ProfileEndEvent;
import co.oblatia.lifestyle.core.habitlab.event.ProfileStartEvent;
import co.oblatia.lifestyle.core.notification.TopNotificationController;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.schedule.ProfileScheduler;
import co.oblatia.lifestyle.core.schedule.ScheduledProfile;
import co.oblatia.lifestyle.core.schedule.ScheduledProfileReceiver;
import co.oblatia.lifestyle.core.settings.AppPrefs;
import co.oblatia.lifestyle.core.settings.GlobalSettingsPrefs;
import co.oblatia.lifestyle.core.settings.RingerPrefs;
import co.oblatia.lifestyle.core.system.HapticFeedback;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.Util;
import co.oblatia.lifestyle.views.AppRater;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ProfileManager {
    private static final String TAG = "ProfileManager";
    /**
     * Event types that count as important: stopProfile returns true when any event logged since
     * the profile started has one of these types, and passes that result to the end-of-profile
     * vibration.
     */
    private static final List<String> IMPORTANT_EVENT_TYPES = Arrays.asList("IncomingSmsEvent",
            "IncomingCallEvent",
            "BlockedCallEvent",
            "BlockedSmsEvent",
            "BlockedNotificationEvent",
            "KilledAppEvent",
            "BlockedCallPrivateEvent",
            "BlockedSmsPrivateEvent",
            "EmulatedCallEvent",
            "EmulatedSmsEvent",
            "EmulatedCallPrivateEvent",
            "EmulatedSmsPrivateEvent");
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static ProfileManager instance;

    /**
     * In-memory flag set by startProfile and cleared by stopProfile. A new instance starts with it
     * false even if ProfileProvider still stores an active profile, and that is the case
     * resumeProfile restarts.
     */
    private boolean running = false;
    /**
     * Held by doStart and doStop, which run on separate background threads, so applying and
     * restoring device state never interleave.
     */
    private Lock profileStateChange = new ReentrantLock();
    private Context ctx;
    private RingerPrefs ringerPrefs;


    public static ProfileManager getInstance() {
        if (instance == null) {
            instance = new ProfileManager();
        }
        return instance;
    }

    /**
     * The context is read once from GlobalContext here and reused by every later call.
     */
    private ProfileManager() {
        this.ctx = GlobalContext.getCtx();
        this.ringerPrefs = RingerPrefs.get(ctx);
    }

    /**
     * Returns false when this instance already runs a profile, when nothing is stored, or when the
     * stored end time has passed; the stored data is cleared only in that last case. An end time
     * equal to now counts as passed. Otherwise it restarts with a null source, which startProfile
     * treats as forced.
     */
    public synchronized boolean resumeProfile() {
        Log.i(TAG, "resumeProfile");
        if (this.running) {
            Log.i(TAG, "profile already running");
            return false;
        }

        ScheduledProfile sp = ProfileProvider.getActiveProfile();
        if (sp == null) {
            Log.d(TAG, "No profile to resume");
            return false;
        }

        else if (sp.endTime <= System.currentTimeMillis()) {
            Log.w(TAG, "profile should have ended, clearing Profile Provider stored data");
            ProfileProvider.cleanActiveProfile();
            return false;
        }

        // The profile is looked up by its stored id; startProfile dereferences it without a null
        // check.
        Profile profile = ProfileProvider.getInstance().get(sp.profileId);
        startProfile(profile, sp.startTime, sp.endTime, null);

        return true;
    }

    /**
     * Not a silent start, and no calendar event is linked.
     */
    public synchronized boolean startProfile(final Profile profile, final long startTime, final long endTime, Uri source) {
        return startProfile(profile, startTime, endTime, source, false, null);
    }

    public synchronized boolean startProfile(final Profile profile, final long startTime, final long endTime,
                                                                          Uri source, final boolean silentStart, co.oblatia.lifestyle.core.api2.models.Event event) {
        // A null source marks a forced start: it skips the already-active check and the habit log
        // entry.
        boolean forced = source == null;
        Log.i(TAG, "startProfile " + (forced ? "(forced)" : ""));
        if (!GlobalSettingsPrefs.getInstance().areProfilesEnabled()) {
            Log.w(TAG, "Profile running is disabled, cannot start");
            return false;
        }

        // On a resume the stored profile is already active, so it is not stored again and doStart
        // does not save state. This keeps the pre-profile ringer and network values instead of
        // overwriting them with the muted ones.
        final boolean wasActive = ProfileProvider.isProfileActive();
        if (wasActive && !forced) {
            Log.w(TAG, "Attempted to start a profile when another was already active");
            return false;
        }

        long now = System.currentTimeMillis();
        // Only a strictly past end time is rejected here: an endTime equal to now still starts,
        // while resumeProfile treats that case as ended.
        if (now > endTime) {
            Log.w(TAG, "Should not start profile, endTime is in the past: " + endTime);
            return false;
        }

        if (!forced) {
            HabitLogger.log(new ProfileStartEvent(profile.getId(), endTime, source));
        }

        final Uri rule = source;
        final  co.oblatia.lifestyle.core.api2.models.Event rulePlus = event;
        // running is set and true is returned before this thread finishes, so callers cannot
        // assume the device has changed yet.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (! wasActive) {
                    ProfileProvider.setActiveProfile(profile.getId(), startTime, endTime, rule, rulePlus);
                    ProfileProvider.getInstance().setSelectedProfile(profile.getId());
                }

                BlockerService.startIfNeeded(ctx);

                Log.i(TAG, "doStart " + profile.getName());
                doStart(profile, startTime, endTime, ! wasActive, silentStart);

                AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
                // The stop alarm fires at Util.getTimeFloorToMinute(endTime). Its intent is built
                // from the active profile stored a few lines above, or the one already stored on a
                // resume.
                am.set(AlarmManager.RTC_WAKEUP, Util.getTimeFloorToMinute(endTime),
                        ScheduledProfileReceiver.createStopIntent(ctx, ProfileProvider.getActiveProfile()));

            }
        }).start();
        new AppRater(ctx).increaseOfftimeCount();

        running = true;
        return true;
    }

    /**
     * saveState is true only on a fresh start. silentStart suppresses the block screen unless the
     * app is already visible.
     */
    private void doStart(Profile profile, long startTime, long endTime, boolean saveState, boolean silentStart) {
        Log.d(TAG, "doStart");

        profileStateChange.lock();

        try {
            AppPrefs prefs = new AppPrefs();

            TopNotificationController.getInstance(ctx).showRunningProfileNotification(profile.getName(), endTime);

            // Call or SMS blocking mutes the whole ringer; otherwise only notifications may be
            // muted. Any failure here is swallowed so that the network, sync and block-screen
            // steps still run.
            try {
                if (shouldMuteRing(profile)) {
                    // Saving only on a fresh start means restoreState in doStop returns the ringer
                    // to its pre-profile state.
                    if (saveState) {
                        ringerPrefs.saveState();
                    }

                    ringerPrefs.mute();
                } else if (shouldMuteNotifications(profile)) {
                    ringerPrefs.muteNotifications();
                }
            }
            catch (Exception e) {
                // can't do anything about it :(
            }


            EventLogger.log(new StartProfileEvent(profile.getName(), endTime));

            if (profile.isMobileDataOff()) {
                if (saveState) {
                    saveNetworkingState(prefs);
                }

                // The network state is saved whenever data is off, but data and Wi-Fi are switched
                // off only when no calendar event is linked to the active profile.
                Event event = ProfileProvider.getEvent();
                if (event == null) {
                    setMobileDataEnabled(false);
                    setWifiEnabled(false);
                }
            }

            if (profile.getBlockages().isSyncBlocked()) {
                // The current master sync value is recorded before it is turned off so that
                // restoreAppSync can put it back.
                prefs.set(AppPrefs.Flag.MasterSync, ContentResolver.getMasterSyncAutomatically());
                ContentResolver.setMasterSyncAutomatically(false);
            }

            if (!silentStart ||
                 ActivityLifecycleHandler.isApplicationVisible()) {
                GlobalContext.getCtx().showBlockScreen();
            }

            PhoneState.onEvent(PhoneState.Event.ProfileRunning);
        }
        finally {
            profileStateChange.unlock();
        }
    }

    /**
     * Duration is in whole seconds. For example, a start at 10:00:00.000 and a stop at
     * 10:25:30.500 gives 1530500 / 1000 = 1530. The linked event is read before stopProfile
     * because that call clears the stored data.
     */
    public synchronized static boolean stop(Context ctx, boolean showGoodJob) {
        long started = ProfileProvider.getStartTime();
        if (started > 0) {
            long duration = (System.currentTimeMillis() - started) / 1000;

            Event scheduled = ProfileProvider.getEvent();
            boolean eventsBlocked = ProfileManager.getInstance().stopProfile(false);

            if (showGoodJob) {
                TopNotificationController.getInstance(ctx).showGoodJob(duration, scheduled);
            }
            return eventsBlocked;
        }

        return false;
    }

    /**
     * Like stop, but opens the event list's good-job screen and finishes the calling activity when
     * it is one. The notification appears only for stops that are not manual, and it carries no
     * event.
     */
    public synchronized static boolean stopAndRedirect(Context ctx, boolean manualStop) {
        long started = ProfileProvider.getStartTime();
        if (started > 0) {
            long duration = (System.currentTimeMillis() - started) / 1000;

            Event scheduled = ProfileProvider.getEvent();
            boolean eventsBlocked = ProfileManager.getInstance().stopProfile(false);

            Intent intent = EventListActivity.getIntentForGoodJob(ctx, duration, scheduled);
            ctx.startActivity(intent);
            if (ctx instanceof Activity) {
                ((Activity)ctx).finish();
            }

            if (!manualStop) {
                TopNotificationController.getInstance(ctx).showGoodJob(duration, null);
            }
            return eventsBlocked;
        }

        return false;
    }

    /**
     * Start time, end time, the profile and the events are all read before the clean calls,
     * because those calls remove the stored values. The background doStop works from these
     * captured copies.
     */
    public synchronized boolean stopProfile(boolean forced) {
        Log.d(TAG, "stopProfile");

        if (ProfileProvider.isProfileActive()) {
            final long now = System.currentTimeMillis();

            HabitLogger.log(new ProfileEndEvent(forced));

            final long startTime = ProfileProvider.getStartTime();
            final long endTime = ProfileProvider.getEndTime();
            final Profile profile = ProfileProvider.getInstance().getSelectedProfile();

            List<BaseEvent> events = new EventProvider().getEventsSince(startTime);
            AnalyticsFactory.getAnalytics().endProfile(profile, startTime, endTime, now, events);
            ProfileProvider.cleanScheduledProfile();
            ProfileProvider.cleanActiveProfile();

            // The device is restored off the calling thread; the important-event result and
            // BlockerService.stopIfNeeded do not wait for it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    doStop(profile, startTime);
                }
            }).start();

            // Stops at the first match. An empty event list leaves the result false.
            boolean eventsBlocked = false;
            for (BaseEvent event: events) {
                if (IMPORTANT_EVENT_TYPES.contains(event.type)) {
                    eventsBlocked = true;
                    break;
                }
            }
            if (profile.getEndSound() == Profile.EndSound.Vibrate) {
                HapticFeedback.getInstance(ctx).profileEnded(eventsBlocked);
            }
            BlockerService.stopIfNeeded(ctx);
            running = false;
            return eventsBlocked;
        }

        Log.w(TAG, "Attempted to stop a profile when none was active");
        return false;
    }

    /**
     * Reverses doStart under the same lock, then schedules the next incoming profile and cancels
     * any manual one.
     */
    private  void doStop(Profile profile, long startTime) {
        Log.d(TAG, "doStop");

        profileStateChange.lock();

        try {
            AppPrefs prefs = new AppPrefs();

            TopNotificationController.getInstance(ctx).removeRunningProfileNotification();

            EventLogger.log(new StopProfileEvent(profile.getName(), startTime), true);

            // Uses the same checks as doStart, so it undoes whichever muting was applied there.
            if (shouldMuteRing(profile)) {
                ringerPrefs.restoreState();
            } else if (shouldMuteNotifications(profile)) {
                ringerPrefs.unmuteNotifications();
            }

            // Master sync is forced on here. For sync-blocked profiles restoreAppSync then sets
            // the saved value; for other profiles sync stays on whatever it was before.
            ContentResolver.setMasterSyncAutomatically(true);

            new EventProvider().updateActiveEvents();

            // Network state is restored even when doStart left it untouched because of a linked
            // event. In that case the saved values are the ones read at start.
            if (profile.isMobileDataOff()) {
                restoreNetworkingState(prefs);
            }

            if (profile.getBlockages().isSyncBlocked()) {
                restoreAppSync(prefs);
            }

            PhoneState.onEvent(PhoneState.Event.ProfileNotRunning);

            ProfileScheduler ps = ProfileScheduler.getInstance(ctx);
            ps.scheduleNextIncoming();
            ps.cancelManual();
        }
        finally {
            profileStateChange.unlock();
        }
    }

    private void saveNetworkingState(AppPrefs prefs) {
        Log.d(TAG, "saving mobile data state");

        prefs.set(AppPrefs.Flag.MobileData, getMobileDataEnabled());
        prefs.set(AppPrefs.Flag.WiFi, isWiFiEnabled());
    }

    private void restoreNetworkingState(AppPrefs prefs) {
        Log.d(TAG, "restoring mobile data state");

        setMobileDataEnabled(prefs.get(AppPrefs.Flag.MobileData));
        setWifiEnabled(prefs.get(AppPrefs.Flag.WiFi));
    }

    /**
     * True when calls or SMS are blocked; this case takes precedence over notification muting.
     */
    private boolean shouldMuteRing(Profile profile) {
        return profile.getBlockages().isCallBlocked() || profile.getBlockages().isSmsBlocked() ;
    }

    /**
     * Consulted only when shouldMuteRing is false. Turning data off or blocking sync also mutes
     * notifications.
     */
    private boolean shouldMuteNotifications(Profile profile) {
        return profile.isNotificationOff() || profile.isMobileDataOff() || profile.getBlockages().isSyncBlocked();
    }

    private void restoreAppSync(AppPrefs prefs) {
        boolean defaultSyncSettings = prefs.get(AppPrefs.Flag.MasterSync);
        ContentResolver.setMasterSyncAutomatically(defaultSyncSettings);
    }

    /**
     * Calls the hidden setMobileDataEnabled through reflection. It does nothing on SDK 16 and 21.
     * A missing method is only logged; other failures are also reported to analytics.
     */
    private void setMobileDataEnabled(boolean enabled) {
        Log.d(TAG, "setMobileDataEnabled");

        if (Build.VERSION.SDK_INT == 16 || Build.VERSION.SDK_INT == 21) {
            Log.i(TAG, "setMobileDataEnabled on incompatible Android version, abort");
            return;
        }

        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            Method method = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
            method.setAccessible(true);

            method.invoke(cm, enabled);
        } catch (NoSuchMethodException e) {
            // no method just ignore
            Log.i(TAG, "setMobileDataEnabled not available");
        } catch (Exception e) {
            AnalyticsFactory.getAnalytics().warning("set-network-availability", e.getMessage());
            Log.w(TAG, "Could not change network availability");
        }
    }

    /**
     * Any failure returns false, so the saved state is then "data off" and a later restore
     * requests data off.
     */
    private boolean getMobileDataEnabled() {
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);

            return (boolean) method.invoke(cm);
        } catch (NoSuchMethodException e) {
            // no method just ignore and return false
            Log.i(TAG, "getMobileDataEnabled not available");
        } catch (Exception e) {
            AnalyticsFactory.getAnalytics().warning("get-network-availability", e.getMessage());
            Log.w(TAG, "Could not get network availability");
        }

        return false;
    }

    /**
     * Returns false when no WifiManager is available.
     */
    private boolean isWiFiEnabled() {
        WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        if (wifi == null)
            return false;

        return wifi.isWifiEnabled();
    }

    /**
     * Returns false when no WifiManager is available; otherwise it returns the manager's result.
     */
    private boolean setWifiEnabled(boolean value) {
        WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        if (wifi == null)
            return false;

        return wifi.setWifiEnabled(value);
    }
}

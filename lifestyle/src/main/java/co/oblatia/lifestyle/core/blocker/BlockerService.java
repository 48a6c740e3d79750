/*
 * Runs a background service whose worker thread wakes about once a second to track user
 * inactivity, find the foreground app through an AppDetector, and block it when the active profile
 * forbids it. Each pass also checks the clock against an alive beacon, verifies goals every five
 * seconds, and ends an expired profile. onCreate loads the app groups and detector, and
 * onStartCommand adds the touch-detection window and starts the thread. onDestroy sets the stop
 * flag, which the thread notices on its next pass. The static running flag and lastLoggedApp are
 * shared with the static start and stop helpers, which start the service only when habit logging
 * or an active profile needs it.
 */
package co.oblatia.lifestyle.core.blocker;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.block.BlockActivity2;
import co.oblatia.lifestyle.core.app.AppGroup;
import co.oblatia.lifestyle.core.app.InstalledAppList;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.ctx.PhoneState;
import co.oblatia.lifestyle.core.event.EventLogger;
import co.oblatia.lifestyle.core.event.dto.ForegroundAppEvent;
import co.oblatia.lifestyle.core.event.dto.KilledAppEvent;
import co.oblatia.lifestyle.core.goals.Goal;
import co.oblatia.lifestyle.core.habitlab.HabitLogger;
import co.oblatia.lifestyle.core.habitlab.event.AppEndEvent;
import co.oblatia.lifestyle.core.habitlab.event.AppStartEvent;
import co.oblatia.lifestyle.core.notification.TopNotificationController;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileManager;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.settings.GlobalSettingsPrefs;
import co.oblatia.lifestyle.core.util.Beacon;
import co.oblatia.lifestyle.core.util.Log;

public class BlockerService extends Service {
    public static final String TAG = "Block";
    /**
     * Inactivity threshold in seconds, replaced in onCreate by the value from the
     * INACTIVITY_SECONDS integer resource.
     */
    protected static long INACTIVE_SECONDS = 60;
    private static final String THREAD_NAME = "BlockerServiceArguments";
    /**
     * Target length of one loop pass. The thread sleeps for whatever remains after the pass's
     * work.
     */
    private static final int SLEEP_TIME_MILLIS = 1000;
    private static final int MIN_SLEEP_TIME = 50;
    /**
     * Goals are verified at most once per this many milliseconds.
     */
    private static final int GOAL_VERIFICATION_DELAY = 5000;

    /**
     * Callback run on the worker thread with the package name each time an app is blocked.
     */
    public interface BlockListener {
        void onApplicationBlocked(final String packageName);
    }

    /**
     * Package whose start was last logged to HabitLogger. It stays null when nothing is open in
     * the log, so the next foreground app logs a fresh start.
     */
    private static String lastLoggedApp = null;

    private String myPackageName;
    private ActivityManager activityManager;
    private TouchDetectionView tdv;
    private AppGroup alarmClocks;
    private AppGroup systemApps;
    private AppGroup dialerApps;
    private AppGroup launcherApps;
    private AppGroup commApps;
    private Thread workThread;
    /**
     * Written by onDestroy and polled by the worker thread at the top of each pass.
     */
    private boolean stop;
    private Beacon aliveBeacon;
    private Runnable invalidDateChecker;
    private static BlockListener blockListener = null;
    private AppDetector appDetector;
    /**
     * Static and shared across instances. It is set when the thread is created and cleared when
     * the service is destroyed. shouldStart and shouldStop read it.
     */
    private static boolean running = false;
    private InstalledAppList ial;
    /**
     * Ensures the invalid-date notification and analytics fire once per invalid-date episode. It
     * is cleared again when the beacon reports a valid date.
     */
    private boolean invalidDateHandled = false;
    private static TopNotificationController tnc;
    /**
     * Keeps PhoneState's charger bit as the charger is plugged in and out (read by the block
     * screen's cable level).
     */
    private final BroadcastReceiver powerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PhoneState.onEvent(Intent.ACTION_POWER_CONNECTED.equals(intent.getAction()) ? PhoneState.Event.PowerConnected : PhoneState.Event.PowerDisconnected);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "Blocker service created");

        // Stored statically so handleForegroundApp can show the insights notification from the
        // worker thread.
        tnc = TopNotificationController.getInstance(getApplicationContext());

        ial = new InstalledAppList();
        // Overrides the default inactivity threshold with the resource value before the thread can
        // read it.
        BlockerService.INACTIVE_SECONDS = getResources().getInteger(R.integer.INACTIVITY_SECONDS);
        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // App groups are resolved once here and used by shouldBlock to exempt alarm clocks, system
        // apps, dialers, launchers and communication apps.
        alarmClocks = AppGroup.getAlarmClocks(this);
        systemApps = AppGroup.getSystemApps(this);
        dialerApps = AppGroup.getCallerApps(this);
        launcherApps = AppGroup.getHomeApps(this);
        commApps = AppGroup.getCommunicationApps(this);
        myPackageName = ial.ownPackageName;
        // The detection method is read once at creation, so changing it in settings only applies
        // after the service is recreated.
        appDetector = AppDetector.getDetector(this);
        IntentFilter power = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        power.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(powerReceiver, power);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "Blocker service started");
        // The touch window supplies last-touch times that drive the inactivity check. onDestroy
        // removes it.
        tdv = TouchDetectionView.addWindow(this);
        aliveBeacon = Beacon.getAliveBeacon();
        startThread();
        Log.i(TAG, "Blocker service started and sticking");
        // Sticky, so the system recreates the service after killing it.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Restarts the service when the user swipes the app's task away.
        startService(new Intent(this, BlockerService.class));
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "Blocker service destroyed");
        stop = true;
        running = false;
        unregisterReceiver(powerReceiver);
        // The thread exits on its next pass because stop is set. running is cleared at once, so
        // shouldStart may allow a new start before the old thread has ended.
        tdv.removeWindow(this);
        stopSelf();
    }

    /**
     * Synchronized, and it creates a thread only when none exists and the static running flag is
     * clear, so repeated onStartCommand calls do not start extra loops.
     */
    private synchronized void startThread() {
        if (workThread == null && !running) {
            running = true;
            workThread = new Thread(THREAD_NAME) {
                @Override
                public void run() {
                    Log.i(TAG, "Starting blocker service thread");
                    long begin;
                    // Starts at 0 so goals are verified on the first pass.
                    long nextGoalVerification = 0;
                    while (true) {
                        begin = System.currentTimeMillis();

                        if (stop) {
                            Log.i(TAG, "Stopping blocking thread");

                            // Closes the open app session in the habit log before the thread ends.
                            if(lastLoggedApp != null){
                                Log.d(TAG, "thread stopping, add AppEndEvent for lastLoggedApp: " + lastLoggedApp);
                                HabitLogger.log(new AppEndEvent());
                            }

                            workThread = null;
                            Log.i(TAG, "Ending blocker service thread");
                            lastLoggedApp = null;
                            return;
                        }

                        // User active/inactive
                        final long lastTouch = tdv.getLastTouchTime();
                        // Example: with a last touch 61,000 ms before begin, the period is 61 s,
                        // which exceeds a 60 s threshold, so the user counts as inactive.
                        final long inactivityPeriod = (begin - lastTouch) / 1000;
                        boolean inactive = PhoneState.getBit(PhoneState.Event.UserInactive);
                        boolean nowInactive = inactivityPeriod > INACTIVE_SECONDS;
                        if (!inactive && nowInactive) {
                            Log.d(TAG, "-> inactive");
                            // On the switch to inactive, the current app session is ended.
                            HabitLogger.log(new AppEndEvent());
                        } else if (inactive && !nowInactive) {
                            Log.d(TAG, "-> active");
                            // On the switch back to active, the last app is forgotten so the next
                            // foreground app logs a new start even if it is the same package.
                            lastLoggedApp = null;
                        }
                        PhoneState.set(PhoneState.Event.UserInactive, nowInactive);

                        // Get foreground app
                        handleForegroundApp(begin);

                        // Handle invalid date
                        if (aliveBeacon.signal().isInvalidDate()) {
                            handleInvalidDate();
                        }else{
                            // Re-arms handleInvalidDate for the next episode once the date is
                            // valid again.
                            invalidDateHandled = false;
                        }

                        // Verify goals
                        if (begin > nextGoalVerification) {
                            Goal.verify();
                            nextGoalVerification = begin + GOAL_VERIFICATION_DELAY;
                        }

                        // Verify timers
                        if (ProfileProvider.isProfileActive() && ProfileProvider.getEndTime() < begin) {
                            // The active profile's end time has passed, so it is stopped here
                            // rather than by a separate timer.
                            ProfileManager.stopAndRedirect(getApplicationContext(), false);
                        }

                        // Release CPU
                        try {
                            final long processingTime = System.currentTimeMillis() - begin;
                            // Example: a 300 ms pass sleeps 700 ms. A 960 ms pass gives 40 ms,
                            // which is not above MIN_SLEEP_TIME, so the next pass starts at once.
                            final long sleepTime = SLEEP_TIME_MILLIS - processingTime;
                            if (sleepTime > MIN_SLEEP_TIME) {
                                sleep(sleepTime);
                            }
                        } catch (InterruptedException e) {
                            Log.e(TAG, "Blocker thread interrupted: ", e);
                        }
                    }
                }
            };
            workThread.start();
        }
    }

    /**
     * Called from the worker thread. It turns habit logging off, shows a notification and a toast
     * on the main thread, and schedules a check every 30 seconds until the clock is past the
     * beacon's last signal time, which turns habit logging back on.
     */
    public void handleInvalidDate() {
        if (!invalidDateHandled) {
            invalidDateHandled = true;
            AnalyticsFactory.getAnalytics().warning("Invalid time", Long.toString(System.currentTimeMillis()));
            GlobalSettingsPrefs.getInstance().setHabitLogging(false);
            // Show the "invalid date" notification and check again after 30 seconds
            // whether the phone date has been corrected
            Handler h = new Handler(Looper.getMainLooper());
            h.post(new Runnable() {
                @Override
                public void run() {
                    Context ctx = GlobalContext.getCtx();
                    TopNotificationController tnc = TopNotificationController.getInstance(ctx);
                    tnc.showInvalidDateNotification();
                    Toast.makeText(ctx, BlockerService.this.getString(R.string.invalid_date_toast), Toast.LENGTH_LONG).show();
                }
            });
            // Only one checker chain runs at a time. The checker clears this field when the time
            // recovers, which allows a new chain later.
            if (invalidDateChecker == null) {
                invalidDateChecker = new Runnable() {
                    public void run() {
                        Log.d(TAG, "Checking again Alive Beacon");
                        if (System.currentTimeMillis() > aliveBeacon.getLastTimeSignalled()) {
                            Log.d(TAG, "Time seems to be ok again");
                            AnalyticsFactory.getAnalytics().info("Beacon reset after 30 seconds delay");
                            GlobalSettingsPrefs.getInstance().setHabitLogging(true);
                            invalidDateChecker = null;
                        } else {
                            // Reschedules itself on a fresh main-looper handler until the clock
                            // moves past the last beacon signal.
                            new Handler(Looper.getMainLooper()).postDelayed(this, 1000 * 30);
                        }
                    }
                };
                h.postDelayed(invalidDateChecker, 1000 * 30);
            }
        }
    }

    /**
     * Logs a start only when the foreground app changes, or on every pass while the app is
     * blocked. The sequence A, A, B logs a start for A, then nothing, then an end for A and a
     * start for B. It returns whether HabitLogger reports a goal change.
     */
    private boolean logAppActivity(final String packageName, final boolean blocked) {
        final boolean goalsChanged;

        if(!packageName.equals(lastLoggedApp) || blocked){
            // An end event is written only when a different app was open. A blocked app seen again
            // does not end its own session.
            if(lastLoggedApp != null && !lastLoggedApp.equals(packageName)){
                Log.d(TAG, "logAppActivity end, lastLoggedApp:" +lastLoggedApp + ", packageName: " + packageName);
                HabitLogger.log(new AppEndEvent());
            }
            lastLoggedApp = packageName;

            if (blocked) {
                EventLogger.log(new KilledAppEvent(packageName));
            } else {
                EventLogger.log(new ForegroundAppEvent(packageName));
            }

            goalsChanged = HabitLogger.log(new AppStartEvent(packageName, blocked));
        }else{
            goalsChanged = false;
        }

        return goalsChanged;
    }

    /**
     * Checks rules in order, and the first match wins. An inactive profile or an allowed app is
     * never blocked. With the hub screen, launchers are blocked before their exemption can apply.
     * Own and prefixed packages, launchers and system apps are exempt, and so are dialer,
     * communication and alarm apps unless the profile blocks system apps. Everything else is
     * blocked.
     */
    private boolean shouldBlock(final String packageName, final Profile profile, final boolean newBlockMethod) {
        final boolean rv;
        if (!profile.isAppBlockActive() || profile.isAppAllowed(packageName)) {
            Log.v(TAG, "shouldBlock: blocking inactive or allowed app. Do not block " + packageName);
            rv = false;
        } else if (newBlockMethod && launcherApps.contains(packageName)) {
            // With the block hub, launchers are blocked as well
            rv = true;
        } else if (myPackageName.equals(packageName)
                || packageName.startsWith("co.oblatia.")
                || launcherApps.contains(packageName)
                || systemApps.contains(packageName)
                || (!profile.systemAppsBlocked() && (dialerApps.contains(packageName) || commApps.contains(packageName) || alarmClocks.contains(packageName)))) {
            Log.v(TAG, "shouldBlock: Own package, system package, or app type allowed. Do not block " + packageName);
            rv = false;
        } else {
            Log.i(TAG, "shouldBlock: blocking " + packageName);
            rv = true;
        }
        return rv;
    }

    private void handleForegroundApp(final long now) {
        final String packageName = appDetector.getForegroundApp();
        // When no app can be detected, the hub block screen is still brought forward if that mode
        // is selected.
        if (packageName == null) {
            forceBlock2ToForeground();
        } else {
            final Profile profile = ProfileProvider.getInstance().getSelectedProfile();
            final boolean blockHubIsAvailable = GlobalSettingsPrefs.getInstance().getBlockScreen() == BlockScreen.HUB;
            // Blocking requires an active profile and a selected profile. Otherwise the app is
            // only logged.
            final boolean blocked = ProfileProvider.isProfileActive() &&
                    profile != null && shouldBlock(packageName, profile, blockHubIsAvailable);
            Log.d(TAG, "Block " + packageName + ": " + blocked);

            if (blocked) {
                // Kills the blocked app's background processes, notifies the listener, sends the
                // user home, and then brings up the hub block screen if it applies.
                activityManager.killBackgroundProcesses(packageName);

                if (blockListener != null) {
                    blockListener.onApplicationBlocked(packageName);
                }

                GlobalContext.goToHome();
                forceBlock2ToForeground();
            }
            final boolean goalsChanged = logAppActivity(packageName, blocked);
            if(goalsChanged) {
                tnc.showInsightsNotification();
            }
        }
    }

    /**
     * Acts only when the hub block screen is selected and this app is not already in the
     * foreground. NEW_TASK is needed because the activity is started from a service context.
     */
    private void forceBlock2ToForeground() {
        if (GlobalSettingsPrefs.getInstance().getBlockScreen() == BlockScreen.HUB
                && !GlobalContext.getCtx().appIsInForeground()) {
            Intent intent = BlockActivity2.getIntent(getApplicationContext());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Starts the Blocker Service if needed
     *
     * @return true if the service has been started, false otherwise
     */
    public static boolean startIfNeeded(final Context context) {
        // Returns true only when shouldStart allows it and startService returns a component.
        return shouldStart() && context.startService(new Intent(context, BlockerService.class)) != null;
    }

    public static boolean stopIfNeeded(final Context context) {
        // Clears the last logged app even when the service is not stopped, so the next detection
        // logs a fresh start.
        lastLoggedApp = null;
        return shouldStop() && context.stopService(new Intent(context, BlockerService.class));
    }

    /**
     * Stop is due only when the service is running and neither habit logging nor an active profile
     * needs it.
     */
    private static boolean shouldStop() {
        final boolean shouldStart = GlobalSettingsPrefs.getInstance().isHabitLogging() || ProfileProvider.isProfileActive();
        return running && !shouldStart;
    }

    /**
     * Mirror of shouldStop: start only when not running and habit logging or an active profile
     * needs it.
     */
    private static boolean shouldStart() {
        final boolean shouldStart = GlobalSettingsPrefs.getInstance().isHabitLogging() || ProfileProvider.isProfileActive();
        return !running && shouldStart;
    }

    /**
     * Stops the service regardless of settings or the running flag.
     */
    public static boolean forceStop(final Context context) {
        return context.stopService(new Intent(context, BlockerService.class));
    }

    /**
     * Starts the service regardless of settings. Extra starts do not create a second worker
     * thread, because startThread checks first.
     */
    public static boolean forceStart(final Context context) {
        return context.startService(new Intent(context, BlockerService.class)) != null;
    }

    /**
     * Holds a single static listener. A new call replaces the previous one, and passing null
     * removes it.
     */
    public static void setBlockListener(BlockListener listener) {
        blockListener = listener;
    }
}

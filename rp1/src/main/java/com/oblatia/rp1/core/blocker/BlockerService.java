/*
 * Runs a background polling loop that, about once a second, reads the package of the top running
 * task, decides whether to block it, and logs foreground changes. A package is blocked only when
 * the active profile is blocking, the package is not on the profile's list, and it is not in any
 * exempt group. onCreate builds shared state and a background HandlerThread. Each onStartCommand
 * refreshes the installed-package list and the AppBlocker, then posts a message whose handler
 * loops until onDestroy sets the stop flag. A blocked app is killed, a toast is posted on the main
 * thread, and another app is launched in its place.
 */
package com.oblatia.rp1.core.blocker;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.app.App;
import com.oblatia.rp1.core.app.InstalledAppList;
import com.oblatia.rp1.core.event.dto.ForegroundAppEvent;
import com.oblatia.rp1.core.event.dto.KilledAppEvent;
import com.oblatia.rp1.core.habitlab.log.HabitLogger;
import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.core.notification.ReminderDialogClass;
import com.oblatia.rp1.core.notification.ReminderDialogFactory;
import com.oblatia.rp1.core.profile.Profile;
import com.oblatia.rp1.core.profile.dto.BlackList;
import com.oblatia.rp1.core.proxy.CoreProxy;
import com.oblatia.rp1.core.proxy.CoreProxyFactory;
import com.oblatia.rp1.core.service.InitializeBackendService;
import com.oblatia.rp1.core.util.AppPrefs;
import com.oblatia.rp1.core.util.Util;
import com.oblatia.rp1.view.start.StartActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/*
 * This is the core service of the OFFTIME app it blocks user-defined blacklisted
 * applications and logs events related to the automatic blacklisting.
 */
public class BlockerService extends Service {

    /**
     * Pause between polls of the foreground task; the loop waits on the handler's monitor for this
     * long.
     */
    private static final int SLEEP_TIME_MILLIS = 1000;
    /**
     * Delay before the restart alarm set in onTaskRemoved fires.
     */
    private static final int START_TIME_MILLIS = 1000;
    private static final String THREAD_NAME = "BlockerServiceArguments";
    public static final String TAG = "BLOCKER";


    private AppBlocker blocker;
    /**
     * Loop flag read by ServiceHandler on the background thread; onStartCommand clears it and
     * onDestroy sets it to end the loop.
     */
    private boolean stop;
    private ActivityManager activityManager;
    private AppPrefs prefs;

    /**
     * Last package recorded as a non-blocked foreground app, so a new foreground event is logged
     * only when the package changes.
     */
    private String lastLoggedApp = null;
    private ServiceHandler serviceHandler;
    private Looper serviceLooper;

    /**
     * Exempt groups, built once in onCreate; a package in any of them is never blocked (see
     * isAllowed).
     */
    private AppGroup alarmClocks;
    private AppGroup systemApps;
    private AppGroup callerApps;
    private AppGroup homeApps;

    private CoreProxy coreProxy;
    private String myPackageName;
    private ReminderDialogClass reminder;
    /**
     * Most recent package that was seen in front and not blocked; after a block, its launch intent
     * is used to replace the blocked app.
     */
    private String previousNonBlockedActivityPkg;
    private Context ctx = this;

    /**
     * Packages from InstalledAppList, rebuilt on each start command; only packages in this list
     * can be blocked, so an app installed later stays unblocked until the next start command.
     */
    private List<String> installedPkg = new ArrayList<String>();

    @Override
    public IBinder onBind(Intent intent) {
        // Started service only; binding is not supported.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log("Blocker service onCreate");
        this.activityManager = (ActivityManager)this.getSystemService(ACTIVITY_SERVICE);
        this.prefs = new AppPrefs(this);
        this.alarmClocks = AppGroup.getAlarmClocks(ctx);
        this.systemApps = AppGroup.getSystemApps(ctx);
        this.callerApps = AppGroup.getCallerApps(ctx);
        this.homeApps = AppGroup.getHomeApps(ctx);
        this.coreProxy = CoreProxyFactory.getProxy(ctx);

        this.myPackageName = this.getPackageName();

        this.reminder = ReminderDialogFactory.getReminder();

        // Background priority thread whose looper runs ServiceHandler, keeping the polling loop
        // off the main thread.
        HandlerThread thread = new HandlerThread(THREAD_NAME, Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        this.serviceLooper = thread.getLooper();
        this.serviceHandler = new ServiceHandler(this.serviceLooper);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Legacy start callback; all start work happens in onStartCommand.
        Log.i(TAG, "Blocker service onStart");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "Blocker service onStartCommand");
        // Refreshes the block candidates before the loop can read them.
        this.initializeInstalledPkg();
        this.reminder.startIfAllowed();
        // The blocker is created again on each start command, before the loop can use it.
        this.blocker = new AppBlocker(this);
        // startId rides in arg1 but the handler does not read it. While one loop is running,
        // further messages queue behind it on the same looper.
        Message msg = this.serviceHandler.obtainMessage();
        msg.arg1 = startId;
        this.serviceHandler.sendMessage(msg);
        this.stop = false;

        // START_STICKY: if Android kills the service, it is recreated later
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // recreate service
        Intent intent = new Intent(ctx, InitializeBackendService.class);
        // Request code 1 with FLAG_ONE_SHOT, so the pending intent can be used only once.
        PendingIntent pendingIntent = PendingIntent.getService(ctx, 1, intent, PendingIntent.FLAG_ONE_SHOT);
        //start the service at elapsedRealtime + START_TIME_MILLIS
        AlarmManager alarm = (AlarmManager) ctx.getSystemService(ALARM_SERVICE);
        // ELAPSED_REALTIME counts from boot and does not wake the device, so the restart may run
        // later than one second if the device is asleep.
        alarm.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + START_TIME_MILLIS, pendingIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the reminder and closes any open foreground interval before the loop is told to
        // stop; the loop exits after its current wait, up to one second later.
        this.reminder.stop();
        Logger.log("Blocker service onDestroy");
        this.logEndForegroundApp();
        this.stop = true;

    }

    /**
     * Clears first so repeated start commands replace the list instead of adding duplicates.
     */
    private void initializeInstalledPkg() {
        installedPkg.clear();
        List<App> list = new InstalledAppList(this).getInstalledApps();
        for(App app : list) {
            installedPkg.add(app.getPkg());
        }
    }


    /**
     * Blocked packages are logged on every poll they are seen, so a blocked app kept in front logs
     * about once a second. Non-blocked packages are logged only on change. Because lastLoggedApp
     * is not updated on a block, returning from a blocked B to the previously logged A logs
     * nothing new.
     */
    private void logAppActivity(String pkg, boolean blocked) {
        if (blocked) {
            Logger.log(new KilledAppEvent(pkg));
            HabitLogger.logBlockedApp(pkg);
        } else if (!pkg.equals(this.lastLoggedApp)) {
            // The reminder is paused while this app is in front and resumed for any other app.
            if(pkg.equals(myPackageName)) {
                this.reminder.pause();
            } else {
               this.reminder.unpause();
            }
            this.lastLoggedApp = pkg;
            // Closes the previous interval before opening the new one, and the prefs flag records
            // that an interval is open.
            this.logEndForegroundApp();
            Logger.log(new ForegroundAppEvent(pkg));
            HabitLogger.logStartForegroundApp(pkg);
            this.prefs.setHasStartEvent(true);
        }
    }

    /**
     * Returns true when the package was killed and replaced. The profile is fetched from the proxy
     * on every poll, so profile changes take effect on the next tick. When the profile or its
     * blocking is inactive, nothing is blocked and previousNonBlockedActivityPkg is left
     * unchanged.
     */
    private boolean doAppBlocking(String activePkg) {
        boolean blocked = false;
        // This app is never blocked and becomes the return target for a later block.
        if (this.myPackageName.equals(activePkg)) {
            this.previousNonBlockedActivityPkg = activePkg;
        } else {
            Profile profile = this.coreProxy.getProfile();
            BlackList allowedAppList = profile.getBlackList();
            if (profile.isActive() && allowedAppList.isBlockActive()) {
                // check if app is really critical
                if (installedPkg.contains(activePkg) && !allowedAppList.contains(activePkg)
                        && !this.isAllowed(activePkg)) {

                    this.notifyBlockToUser(activePkg);
                    Log.d(TAG, "killing " + activePkg);
                    this.blocker.killApp(activePkg);
                    Intent intent;
                    // Prefers going back to the last permitted app; if no app has been recorded
                    // yet, this app's StartActivity is opened as the launcher entry.
                    if (this.previousNonBlockedActivityPkg != null) {
                        intent = this.getPackageManager().getLaunchIntentForPackage(this.previousNonBlockedActivityPkg);
                        if(intent == null) {
                            // no launch intent for the previous app, fall back to the home screen
                            Util.goToHome(this.ctx);
                            // Returns before startActivity, since there is no intent to start; the
                            // app was still killed, so this counts as blocked.
                            return true;
                        }
                    } else {
                        intent = new Intent(this.ctx, StartActivity.class);
                        // NEW_TASK is required to start an activity from a Service context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    }

                    this.startActivity(intent);
                    blocked = true;

                } else {
                    // Permitted packages, including exempt ones, become the return target.
                    this.previousNonBlockedActivityPkg = activePkg;
                }
            }
        }
        return blocked;
    }

    /**
     * Escalation counter for block toasts, read and written only inside the runnable on the main
     * thread. It goes 0→1→2→3, stays in the 4–7 range for four blocks, and case 8 resets it to 0,
     * so the cycle spans nine blocks.
     */
    private int nextStep = 0;
    /**
     * Builds and shows a custom toast on the main looper, because the caller runs on the
     * background handler thread and toasts need a looper thread.
     */
    private void notifyBlockToUser(final String packageNameBlocked) {

        Runnable uiContext = new Runnable() {
            @Override
            public void run() {
                // A value from 0 to 4 picks a message variant; any value without its own case
                // falls to default. For example, nextStep 0 with rand 2 shows message_0_3 and sets
                // nextStep to 1.
                int rand = new Random().nextInt(5);
                String msg = "";
                ApplicationInfo ai = null;
                String name = "";
                // If the package cannot be resolved, name stays empty and the message is formatted
                // with an empty name.
                try {
                    ai = getPackageManager().getApplicationInfo(packageNameBlocked, PackageManager.GET_META_DATA);
                } catch (Exception e) {
                }
                if (ai != null) {
                    name = getPackageManager().getApplicationLabel(ai).toString();
                }
                LayoutInflater inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.block_toast, null);
                ImageView image = (ImageView) layout.findViewById(R.id.block_toast_image);
                switch (nextStep) {
                    case 1:
                        nextStep++;
                        switch (rand) {
                            // Here rand 0 and 4 both reach default.
                            case 1:
                                msg = getResources().getString(R.string.block_toasty_message_1_2);
                                break;
                            case 2:
                                msg = getResources().getString(R.string.block_toasty_message_1_3);
                                break;
                            case 3:
                                msg = getResources().getString(R.string.block_toasty_message_1_4);
                                break;
                            default:
                                msg = getResources().getString(R.string.block_toasty_message_1_1);
                                break;
                        }
                        break;
                    case 2:
                        nextStep++;
                        switch (rand) {
                            case 1:
                                msg = getResources().getString(R.string.block_toasty_message_2_2);
                                break;
                            case 2:
                                msg = getResources().getString(R.string.block_toasty_message_2_3);
                                break;
                            default:
                                msg = getResources().getString(R.string.block_toasty_message_2_1);
                                break;
                        }
                        break;
                    case 3:
                        nextStep++;
                        // From step 3 on, the toast image is replaced; steps 4 to 7 use the same
                        // messages as step 3 with a different image.
                        image.setImageResource(R.drawable.ic_block_hand);
                        switch (rand) {
                            case 1:
                                msg = getResources().getString(R.string.block_toasty_message_3_2);
                                break;
                            case 2:
                                msg = getResources().getString(R.string.block_toasty_message_3_3);
                                break;
                            case 3:
                                msg = getResources().getString(R.string.block_toasty_message_3_4);
                                break;
                            case 4:
                                msg = getResources().getString(R.string.block_toasty_message_3_5);
                                break;
                            default:
                                msg = getResources().getString(R.string.block_toasty_message_3_1);
                                break;
                        }
                        break;
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        nextStep++;
                        image.setImageResource(R.drawable.ic_block_monster2);
                        switch (rand) {
                            case 1:
                                msg = getResources().getString(R.string.block_toasty_message_3_2);
                                break;
                            case 2:
                                msg = getResources().getString(R.string.block_toasty_message_3_3);
                                break;
                            case 3:
                                msg = getResources().getString(R.string.block_toasty_message_3_4);
                                break;
                            case 4:
                                msg = getResources().getString(R.string.block_toasty_message_3_5);
                                break;
                            default:
                                msg = getResources().getString(R.string.block_toasty_message_3_1);
                                break;
                        }
                        break;
                    case 8:
                        // Resets the cycle, so the next block starts again at the default case.
                        nextStep = 0;
                        switch (rand) {
                            case 1:
                                msg = getResources().getString(R.string.block_toasty_message_4_2);
                                break;
                            // Only this branch changes the image; with rand 1 the layout's own
                            // image is kept.
                            default:
                                msg = getResources().getString(R.string.block_toasty_message_4_1);
                                image.setImageResource(R.drawable.ic_block_monster3);
                                break;
                        }
                        break;
                    default:
                        nextStep++;
                        switch (rand) {
                            case 1:
                                msg = getResources().getString(R.string.block_toasty_message_0_2);
                                break;
                            case 2:
                                msg = getResources().getString(R.string.block_toasty_message_0_3);
                                break;
                            default:
                                msg = getResources().getString(R.string.block_toasty_message_0_1);
                                break;
                        }
                        break;
                }
                // The message resources are treated as format strings, with the app label as
                // argument.
                msg = String.format(msg, name);
                TextView text = (TextView) layout.findViewById(R.id.block_toast_text);
                text.setText(msg);
                // A toast built with a custom view is needed to show the inflated layout; it is
                // centred vertically and shown for the long duration.
                Toast toast = new Toast(ctx);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(layout);
                toast.show();
            }
        };

        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(uiContext);

    }


    /**
     * True when the package is in any of the four exempt groups built in onCreate.
     */
    private boolean isAllowed(String activePkg) {
        return this.homeApps.contains(activePkg) ||
                this.systemApps.contains(activePkg) ||
                this.callerApps.contains(activePkg) ||
                this.alarmClocks.contains(activePkg);
    }

    /**
     * One polling step: every returned package goes through the block decision and then logging
     * with that decision.
     */
    private void handleForegroundApp() {
        List<String> foregroundApps = this.getRunningActivitiesPackage();

        for (String activePkg : foregroundApps) {

                boolean blocked = this.doAppBlocking(activePkg);
                this.logAppActivity(activePkg, blocked);
        }
    }

    /**
     * Logs the end of a foreground interval only when the prefs flag says one was started, then
     * clears it, so repeated calls log at most once.
     */
    private void logEndForegroundApp() {
        if (this.prefs.hasStartEvent()) {
            HabitLogger.logEndForegroundApp();
            this.prefs.setHasStartEvent(false);
        }
    }

    private List<String> getRunningActivitiesPackage() {
        // Asks for up to three tasks but only the first, the most recent one, is used; an empty
        // result skips this poll.
        List<ActivityManager.RunningTaskInfo> tasks = this.activityManager.getRunningTasks(3);
        if (tasks == null || tasks.size() == 0) {
            Log.w(TAG, "no running tasks detected");
            return new ArrayList<>();
        }
        ActivityManager.RunningTaskInfo task = tasks.get(0); // first task
        List<String> activities = new ArrayList<>();
        // Uses the package of the task's base activity, the activity that started the task.
        activities.add(task.baseActivity.getPackageName());
        return activities;
    }

    /**
     * Runs the polling loop on the background looper; one message keeps the thread busy until stop
     * is set.
     */
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // wait() requires holding the handler's own monitor, so the loop runs inside
            // synchronized(this). An interrupt only logs the trace and goes on polling.
            synchronized (this) {
                while (!stop) {
                    handleForegroundApp();
                    try {
                        wait(SLEEP_TIME_MILLIS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Log.i(TAG, "Blocker service handler stopped");
            }
        }
    }

}

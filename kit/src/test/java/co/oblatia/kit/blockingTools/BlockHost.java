/*
 * Holds shared fixtures for the blocking tests. They set up the Robolectric host as a real phone
 * would stand during a block: permissions granted, a launcher, dialer and SMS app present, user
 * apps installed and brought to the foreground. They also build a one-time event that is already
 * running and read back what the block stored. Tests call grantBlockingPermissions and phoneApps
 * before starting a block, then use useApp or broadcasts to trigger it. Queries through read and
 * savedActions go to the database off the main thread, so they can serve as await conditions.
 */
package co.oblatia.kit.blockingTools;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import co.oblatia.kit.R;
import co.oblatia.kit.TestBackend;
import co.oblatia.kit.activities.main.MainActivity;
import co.oblatia.kit.blockingTools.blockservices.NotificationListener;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.db.entities.BlockedAction;
import co.oblatia.kit.db.entities.BlockingProfile;
import co.oblatia.kit.db.entities.EventStat;
import co.oblatia.kit.db.entities.MobileDevice;
import co.oblatia.kit.db.entities.User;
import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.db.entities.Event;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowUsageStatsManager;

/**
 * Test helper: the host's grants a blocking user gives in the permission screens, an event as the
 * block-now screen builds it, the phone's apps.
 */
public class BlockHost {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Everything Utils.hasPermissions checks, granted through the host's shadows. */
    public static void grantBlockingPermissions() {
        Application app = app();
        // Each runtime permission is granted on the application shadow. The special accesses
        // further down (overlay, battery optimisation, usage stats, do-not-disturb, notification
        // listener) go through their own services.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.FOREGROUND_SERVICE, Manifest.permission.READ_CALL_LOG);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        // The system lists enabled notification listeners in this secure setting as flattened
        // component names, so writing the app's listener there makes it count as enabled.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationListener.class).flattenToString());
    }

    /** What every phone has: a home launcher, a default dialer and a default SMS app. */
    public static void phoneApps() {
        Application app = app();
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.example.launcher";
        home.activityInfo.name = "Launcher";
        // Only a HOME intent is registered, so sending the user home resolves to this launcher.
        // BlockRulesTest checks the CATEGORY_HOME intent that comes out of it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage("com.example.dialer");
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.sms");
    }

    /** An app the user installed (outside /system/), with its label. */
    public static void installApp(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // A source directory under /data/app, not /system/, marks the package as user-installed.
        // publicSourceDir is set to the same path.
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
        info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /** The app the user brings to the foreground now, as usage access reports it. */
    public static void useApp(String packageName) {
        long now = System.currentTimeMillis();
        UsageStatsManager usage = app().getSystemService(UsageStatsManager.class);
        // The daily stats cover the last five seconds, with the last use at now. The
        // MOVE_TO_FOREGROUND event below then makes this package the most recent foreground app in
        // the event stream as well.
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(packageName).setFirstTimeStamp(now - 5000).setLastTimeStamp(now).setLastTimeUsed(now).build());
        shadowOf(usage).addEvent(packageName, now, UsageEvents.Event.MOVE_TO_FOREGROUND);
    }

    /** A one-time event of user 7 that started minutesAgo minutes ago, shaped as OfftimeFragment makes it. */
    public static Event manualEvent(BlockingProfile profile, int minutesAgo, String duration) {
        Event e = new Event();
        // The start date is today's midnight and the start time is minutesAgo before now. For
        // example, at 10:00:30 with minutesAgo 1 the event reads today, "09:59", so with a "0:30"
        // duration it is already running.
        e.setDateStart(DateTime.now().withTimeAtStartOfDay().toString("yyyy-MM-dd HH:mm:ss"));
        e.setTimeStart(DateTime.now().minusMinutes(minutesAgo).toString("HH:mm"));
        e.setDuration(duration);
        e.setName("Focus");
        e.setEnabled(true);
        e.setAdmin(true);
        e.setBlockingProfile(profile);
        User user = new User();
        // The user id 7 matches the LOGGED_ID the tests' @Before stores, so the stats the block
        // saves belong to the logged-in user and savedActions finds them.
        user.setId(7);
        e.setUser(user);
        MobileDevice device = new MobileDevice();
        device.setId(1);
        e.setDevice(device);
        return e;
    }

    public static View screen(MainActivity main, String tag) throws Exception {
        // Fragments are added and inflated asynchronously, so both the fragment and its view are
        // awaited before requireView is called.
        TestBackend.await(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && main.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return main.getSupportFragmentManager().findFragmentByTag(tag).requireView();
    }

    /** Opens the picker from the block tab and waits for its rows. */
    public static RecyclerView picker(MainActivity main, int rows) throws Exception {
        // back on the block tab (after a saved profile, once the server has answered)
        TestBackend.await(() -> main.findViewById(R.id.tvChangeBlockingProfile) != null);
        TestBackend.tap(main.findViewById(R.id.tvChangeBlockingProfile));
        View sheet = screen(main, "BSDialog");
        RecyclerView list = sheet.findViewById(R.id.recyclerView);
        // The adapter count alone is not enough: rows are tapped later, so the test also waits
        // until exactly that many children are laid out.
        TestBackend.await(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return list;
    }

    /** The next activity of that class the app started, passing over any others. */
    public static Intent startedActivity(Class<?> type) {
        // The queue is consumed while searching. Intents of other classes, and those without a
        // component, are dropped for good, and later calls see only what follows the match.
        for (Intent i = shadowOf(app()).getNextStartedActivity(); i != null; i = shadowOf(app()).getNextStartedActivity()) {
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) return i;
        }
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    /** The next service of that class the app started, passing over any others. */
    public static Intent startedService(Class<?> type) {
        for (Intent i = shadowOf(app()).getNextStartedService(); i != null; i = shadowOf(app()).getNextStartedService()) {
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) return i;
        }
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    /** A database read off the main thread, for the tests' conditions. */
    public static <T> T read(Callable<T> query) {
        try {
            // Any checked exception from the query becomes an AssertionError. That lets a lambda
            // passed to await call this without a try block.
            return TestBackend.io(query);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The blocked actions of the user's unrated stats, as the result screen reads them. */
    public static List<BlockedAction> savedActions() {
        List<BlockedAction> all = new ArrayList<>();
        // All unrated stats of the user stored under LOGGED_ID are read, and their blocked actions
        // are merged into one list.
        for (EventStat stat : read(() -> OfftimeApp.get().getDB().eventStatDao().getAllNotRatedByUserWithSubentities(AppSafePreferences.getSafePreference("LOGGED_ID")))) {
            all.addAll(stat.getBlockedActions());
        }
        return all;
    }

    public static List<BlockedAction> savedActionsOfType(int type) {
        List<BlockedAction> all = savedActions();
        // In these tests, type 0 goes with calls, 1 with notifications and 2 with apps.
        all.removeIf(a -> a.getType() != type);
        return all;
    }
}

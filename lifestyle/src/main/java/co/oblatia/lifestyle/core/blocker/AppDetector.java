/*
 * Works out which app's package is currently in the foreground, using one of three strategies
 * chosen through the Method enum. getDetector reads the configured method from global settings, or
 * takes one given by the caller, and builds the matching private subclass. Callers then poll
 * getForegroundApp, which returns null when nothing can be determined. Only the usage-stats
 * strategy needs a special permission. For that strategy, needsPermissions checks the app-op and
 * records the result in PhoneState, and requestPermissionsIfNeeded shows a dialog that leads the
 * user to the system usage-access settings.
 */
package co.oblatia.lifestyle.core.blocker;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.ctx.PhoneState;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.settings.GlobalSettingsPrefs;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.UserMessages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AppDetector {
    private static final String TAG = "AppDetector";

    /**
     * Each constant carries a stable int code so a method can be stored as a number in settings
     * and rebuilt with get.
     */
    public enum Method {
        Tasks(0), Processes(1), UsageStats(2);
        public final int code;
        /**
         * Usage stats only exist from API 21, so older devices default to reading running tasks.
         */
        public static final Method DEFAULT = Build.VERSION.SDK_INT < 21 ? Tasks : UsageStats;

        Method(int code) {
            this.code = code;
        }

        /**
         * Does a linear search over the three constants. An unknown or stale stored code falls
         * back to DEFAULT instead of failing, so get(7) yields UsageStats on API 21+ and Tasks
         * below.
         */
        public static Method get(int code) {
            for (Method m : values()) {
                if (m.code == code) {
                    return m;
                }
            }
            return DEFAULT;
        }
    }

    /**
     * Base detectors need no runtime grant, so they report that no dialog was shown.
     * UsageStatsDetector overrides this.
     */
    public boolean requestPermissionsIfNeeded() {
        return false;
    }

    /**
     * The listener is ignored here because no dialog is shown. The override passes it to the
     * dialog's dismiss callback.
     */
    public boolean requestPermissionsIfNeeded(DialogInterface.OnDismissListener listener){
        return requestPermissionsIfNeeded();
    }

    public boolean needsPermissions() {
        return false;
    }

    /**
     * Uses the detection method stored in global settings.
     */
    public static AppDetector getDetector(Context ctx) {
        return getDetector(ctx, GlobalSettingsPrefs.getInstance().getAppDetectionMethod());
    }

    public static AppDetector getDetector(Context ctx, Method method) {
        AppDetector detector;
        switch (method) {
            case Processes:
                detector = new ProcessDetector(ctx);
                break;
            case UsageStats:
                detector = new UsageStatsDetector(ctx);
                break;
            // Reached for Tasks, so task-based detection is used for that method.
            default:
                detector = new TasksDetector(ctx);
                break;
        }
        return detector;
    }

    public abstract String getForegroundApp();

    /**
     * Infers the foreground app from running processes: it keeps only foreground-importance
     * processes and takes the first package of the one with the lowest lru value.
     */
    private static class ProcessDetector extends AppDetector {
        /**
         * Sorts ascending by lru, so the process with the smallest lru ends up at index 0.
         */
        private Comparator<ActivityManager.RunningAppProcessInfo> processOrder = new Comparator<ActivityManager.RunningAppProcessInfo>() {
            public int compare(ActivityManager.RunningAppProcessInfo lhs, ActivityManager.RunningAppProcessInfo rhs) {
                return lhs.lru < rhs.lru ? -1 : (lhs.lru > rhs.lru ? 1 : 0);
            }
        };
        private ActivityManager activityManager;

        public ProcessDetector(Context ctx) {
            Log.i(TAG, "Using ProcessDetector");
            this.activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        }

        @Override
        public String getForegroundApp() {
            String rv = null;
            List<ActivityManager.RunningAppProcessInfo> pis = activityManager.getRunningAppProcesses();
            // Filter out non-foreground processes
            if (pis != null && !pis.isEmpty()) {
                for (Iterator<ActivityManager.RunningAppProcessInfo> iter = pis.iterator(); iter.hasNext(); ) {
                    ActivityManager.RunningAppProcessInfo pr = iter.next();
                    // Higher importance numbers mean less important processes. With
                    // IMPORTANCE_FOREGROUND at 100, a visible process at 200 is removed and one at
                    // 100 is kept.
                    if (pr.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                        iter.remove();
                }
            }

            // The list is checked again because the filter may have removed every entry. In that
            // case the result stays null.
            if(pis!=null && !pis.isEmpty()) {
                Collections.sort(pis, processOrder);

                // A process can host several packages. Only the first one listed is reported.
                final String[] pkgs = pis.get(0).pkgList;
                if (pkgs != null && pkgs.length != 0) {
                    rv = pkgs[0];
                }
            }
            return rv;
        }
    }

    private static class TasksDetector extends AppDetector {
        private ActivityManager activityManager;

        public TasksDetector(Context ctx) {
            Log.i(TAG, "Using TasksDetector");
            this.activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        }

        @Override
        public String getForegroundApp() {
            String rv = null;
            // Asks for at most one task, which is the most recent one, and reports the package of
            // its base (root) activity.
            final List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty()) {
                rv = tasks.get(0).baseActivity.getPackageName();
            }
            return rv;
        }
    }

    /**
     * Infers the foreground app from usage statistics over the last few seconds, picking the
     * package with the newest last-used time. It needs the usage-access app-op to be granted.
     */
    @TargetApi(21)
    private static class UsageStatsDetector extends AppDetector {
        /**
         * Look-back window. Only packages used within the last 2.5 seconds appear in the query.
         */
        private static final int USAGE_STATS_LOOK_BACK_MS = 2500;
        private final UsageStatsManager usageStatsManager;
        private final Context ctx;

        public UsageStatsDetector(Context ctx) {
            Log.i(TAG, "Using UsageStatsDetector");
            this.ctx = ctx;
            //noinspection ResourceType
            this.usageStatsManager = (UsageStatsManager) ctx.getSystemService("usagestats");
        }

        @Override
        public String getForegroundApp() {
            String rv = null;
            final long end = System.currentTimeMillis();
            final long begin = end - USAGE_STATS_LOOK_BACK_MS;
            // INTERVAL_BEST lets the system choose the bucket size. If that yields nothing, the
            // aggregated query over the same window is tried as a fallback.
            List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, begin, end);
            if (stats == null || stats.isEmpty()) {
                Map<String, UsageStats> stats2 = usageStatsManager.queryAndAggregateUsageStats(begin, end);
                if(stats2!=null) {
                    stats = new ArrayList<>(stats2.values());
                }
            }

            if (stats != null && !stats.isEmpty()) {
                // Scans for the maximum last-used time. Ties keep the earlier entry. For example,
                // with A at 1000 and B at 1500, B is returned.
                UsageStats recentStats = stats.get(0);
                for (final UsageStats st : stats) {
                    if (recentStats.getLastTimeUsed() < st.getLastTimeUsed()) {
                        recentStats = st;
                    }
                }
                rv = recentStats.getPackageName();
            }
            return rv;
        }

        @Override
        public boolean needsPermissions() {
            // Starts pessimistic: any path that cannot confirm the grant, including a missing
            // manager or an exception, reports that permission is needed.
            boolean rv = true;
            try {
                final PackageManager packageManager = ctx.getPackageManager();
                final AppOpsManager appOpsManager = ((AppOpsManager) ctx.getSystemService(Context.APP_OPS_SERVICE));
                if (appOpsManager == null) {
                    Log.w(TAG, "Could not access AppOpsManager");
                    AnalyticsFactory.getAnalytics().warning("usage-stats", "AppOpsManager unavailable");
                    PhoneState.set(PhoneState.Event.UsageStatsAccess, false);
                } else {
                    final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), 0);
                    //noinspection deprecation
                    int mode = appOpsManager.checkOpNoThrow("android:get_usage_stats",
                            applicationInfo.uid, applicationInfo.packageName);
                    // Only MODE_ALLOWED counts as granted. Other modes, such as ignored or
                    // default, leave the permission marked as needed.
                    final boolean granted = (mode == AppOpsManager.MODE_ALLOWED);
                    // Records the current grant state in PhoneState each time this check runs, so
                    // other code can read it without querying AppOps.
                    PhoneState.set(PhoneState.Event.UsageStatsAccess, granted);
                    rv = !granted;
                }
            } catch (Exception e) {
                Log.w(TAG, "hasUsageStatsAccess", e);
                AnalyticsFactory.getAnalytics().exception("usage-stats", "hasUsageStats", e);
                PhoneState.set(PhoneState.Event.UsageStatsAccess, false);
            }
            return rv;
        }

        /**
         * Opens the system usage-access settings screen. If no activity handles that intent, the
         * user is told instead, and the failure is logged and reported to analytics.
         */
        private void requestUsageAccessPermission() {
            try {
                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                ctx.startActivity(intent);
            } catch (Exception e) {
                UserMessages.showMessage(ctx, "Looks like your phone does not allow Offtime to get information on running apps");
                Log.e(TAG, "requestUsageAccessPermission", e);
                AnalyticsFactory.getAnalytics().customEvent("usage-stats", "setting-not-available", "");
            }
        }

        @Override
        public boolean requestPermissionsIfNeeded() {
            // No dismiss callback is attached when called without a listener.
            return requestPermissionsIfNeeded(null);
        }

        /**
         * Returns true only when the permission is missing and the dialog was shown. The listener
         * runs whenever that dialog is dismissed, whichever button was pressed.
         */
        @Override
        public boolean requestPermissionsIfNeeded(DialogInterface.OnDismissListener listener) {
            boolean rv = false;
            if (needsPermissions()) {
                Log.d(TAG, "Requesting Usage Stats Permission");
                AnalyticsFactory.getAnalytics().customEvent("usage-stats", "dialog-shown", "");
                new AlertDialog.Builder(ctx)
                        .setTitle(R.string.usage_dialog_title)
                        .setCancelable(false)
                        .setMessage(R.string.usage_dialog_text)
                        .setNegativeButton(R.string.general_cancel, null)
                        .setPositiveButton(R.string.usage_dialog_yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                requestUsageAccessPermission();
                                AnalyticsFactory.getAnalytics().customEvent("usage-stats", "dialog-yes", "");
                            }
                        })
                        .setOnDismissListener(listener)
                        .show();
                rv = true;
            } else {
                AnalyticsFactory.getAnalytics().customEvent("usage-stats", "dialog-no", "");
            }

            return rv;
        }
    }

}

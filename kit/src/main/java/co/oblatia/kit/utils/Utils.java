/*
 * Answers whether the app holds the runtime permissions and special system grants it relies on,
 * reading them from the system services of the passed context or of the application from
 * OfftimeApp.get(). hasPermissions combines every check into one answer, while each has helper
 * tests a single grant and turns any exception into false. Whether the device looks like an
 * Android Go build, judged by which packages are preinstalled as system apps, drives the overlay
 * checks. On such builds hasPermissions and hasDrawOverPermission do not require the overlay
 * grant, and canBlockDevice returns false.
 */
package co.oblatia.kit.utils;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import co.oblatia.kit.activities.OfftimeApp;

public class Utils {

    private static String TAG = "OFFTIME Utils";

    /**
     * Returns false at the first missing grant, in this order: storage, contacts, answering calls
     * on API 26 and up or placing calls below it, phone state, foreground service on API 28 and
     * up, overlay unless the device is a Go build, call log, battery optimization exemption, usage
     * stats, Do Not Disturb access, and notification listener access. It catches nothing, so a
     * failing system service call propagates to the caller.
     */
    public static boolean hasPermissions(Context context) {

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        if (Build.VERSION.SDK_INT < 26) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= 28) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.FOREGROUND_SERVICE) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        if (!Settings.canDrawOverlays(context) && !Utils.isAndroidGoEdition(context)) {
            return false;
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        String packageName = OfftimeApp.get().getPackageName();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (!pm.isIgnoringBatteryOptimizations(packageName)) {
            return false;
        }

        AppOpsManager appOps = (AppOpsManager) OfftimeApp.get().getSystemService(Context.APP_OPS_SERVICE);
        // MODE_DEFAULT means no explicit choice is recorded for the usage stats op, so the
        // PACKAGE_USAGE_STATS permission decides. Any other mode counts only when it is
        // MODE_ALLOWED.
        int mode = appOps.checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(), OfftimeApp.get().getPackageName());
        boolean granted = false;
        if (mode == AppOpsManager.MODE_DEFAULT) {
            granted = (OfftimeApp.get().checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED);
        } else {
            granted = (mode == AppOpsManager.MODE_ALLOWED);
        }
        if (!granted) {
            return false;
        }

        NotificationManager dndManager = (NotificationManager) OfftimeApp.get().getSystemService(Context.NOTIFICATION_SERVICE);
        boolean dndGranted = dndManager.isNotificationPolicyAccessGranted();
        if (!dndGranted) {
            return false;
        }

        // Notification listener access counts as granted when this package is in the set of
        // enabled listener packages.
        if (!NotificationManagerCompat.getEnabledListenerPackages(OfftimeApp.get()).contains(OfftimeApp.get().getPackageName())) {
            return false;
        }

        return true;
    }

    /**
     * Returns false on a Go build; otherwise returns the overlay grant.
     */
    public static boolean canBlockDevice(Context context) {
        boolean isGoApp = Utils.isAndroidGoEdition(context);
        if (isGoApp) {
            return false;
        } else {
            boolean canDraw = Settings.canDrawOverlays(context);
            if (canDraw) return true;
            else return false;
        }
    }

    /**
     * Either the third or the fourth package alone is enough. Otherwise both of the first two are
     * needed: if only the first two are preinstalled, the first test fails and the pair test
     * returns true, and if only the first is preinstalled, the result is false.
     */
    public static boolean isAndroidGoEdition(Context context) {
        boolean btnGoogleGo = isPreInstalledApp(context, "com.google.android.gm.lite");
        boolean btnYouTubeGo = isPreInstalledApp(context, "com.google.android.apps.youtube.mango");
        boolean btnMapsGo = isPreInstalledApp(context, "com.google.android.apps.searchlite");
        boolean btnGoogleAssistantGo = isPreInstalledApp(context, "com.google.android.apps.assistant");
        boolean systemGoEdition = false;
        systemGoEdition = btnMapsGo | btnGoogleAssistantGo;
        if (systemGoEdition) return systemGoEdition;
        systemGoEdition = systemGoEdition | (btnGoogleGo && btnYouTubeGo);

        return systemGoEdition;
    }

    private static boolean isPreInstalledApp(Context context, String app) {
        boolean isGo = false;
        // An absent package throws NameNotFoundException, which is caught below and leaves the
        // result false.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(app, 0x0000000000000001);

            if (info != null) {
                // The package counts only when the system flag or the updated-system flag is set,
                // so a copy the user installed gives false.
                isGo = ((info.applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return isGo;
    }

    /**
     * Makes the same mode decision as the usage check in hasPermissions, but with any exception
     * turned into false.
     */
    public static boolean hasUsagePermissions() {
        boolean usage = false;
        try {
            AppOpsManager appOps = (AppOpsManager) OfftimeApp.get().getSystemService(OfftimeApp.get().APP_OPS_SERVICE);
            int mode = appOps.checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(), OfftimeApp.get().getPackageName());
            if (mode == AppOpsManager.MODE_DEFAULT) {
                usage = (OfftimeApp.get().checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED);
            } else {
                usage = (mode == AppOpsManager.MODE_ALLOWED);
            }
            return usage;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True when overlays are allowed or the device looks like a Go build, matching the overlay
     * condition in hasPermissions; an exception gives false.
     */
    public static boolean hasDrawOverPermission(Context context) {
        boolean draw = false;
        try {
            boolean isGoApp = Utils.isAndroidGoEdition(context);
            boolean canDraw = Settings.canDrawOverlays(context);
            draw = canDraw || isGoApp;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return draw;
    }

    /**
     * Reports Do Not Disturb policy access from the notification service; an exception during the
     * lookup gives false.
     */
    public static boolean hasDNDPermissions() {
        boolean permissionDnd = false;
        try {
            NotificationManager dndManager = (NotificationManager) OfftimeApp.get().getSystemService(Context.NOTIFICATION_SERVICE);
            permissionDnd = dndManager.isNotificationPolicyAccessGranted();
            if (!permissionDnd) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return permissionDnd;
    }

    /**
     * True only when this package is among the enabled notification listeners; an exception gives
     * false.
     */
    public static boolean hasNotificationPermissions() {
        boolean hasNotificationPermission = false;
        try {
            hasNotificationPermission = NotificationManagerCompat.getEnabledListenerPackages(OfftimeApp.get()).contains(OfftimeApp.get().getPackageName());
            if (!hasNotificationPermission) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return hasNotificationPermission;
    }

    /**
     * True when the power service reports this package as exempt from battery optimizations; an
     * exception gives false.
     */
    public static boolean hasBatteryPermissions() {
        boolean hasBatteryPermission = false;
        try {
            String packageName = OfftimeApp.get().getPackageName();
            PowerManager pm = (PowerManager) OfftimeApp.get().getSystemService(OfftimeApp.get().POWER_SERVICE);
            hasBatteryPermission = pm.isIgnoringBatteryOptimizations(packageName);
            if (!hasBatteryPermission) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return hasBatteryPermission;
    }

}

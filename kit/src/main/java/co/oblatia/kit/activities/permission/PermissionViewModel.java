/*
 * Reads the state of each permission the app needs, writes it into the shared PermissionModel and,
 * when asked, passes the first missing one to the host through PermissionInterface. The host calls
 * checkPermissions with airPermRequest false to refresh the flags. The click listener calls it
 * with true to make a request. Requests go one group at a time in a fixed order, so reaching the
 * next group takes another click after returning.
 */
package co.oblatia.kit.activities.permission;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.AndroidViewModel;

import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.constants.General_Constants;
import co.oblatia.kit.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PermissionViewModel extends AndroidViewModel {
    private String TAG = "PermiVM";
    /**
     * Both fields must be set before checkPermissions runs: the model is written on every call,
     * and the interface is used when airPermRequest is true.
     */
    private PermissionInterface permissionInterface;

    private PermissionModel permissionModel;

    public PermissionViewModel(@NonNull Application application) {
        super(application);
    }

    public PermissionModel getPermissionModel() {
        return permissionModel;
    }

    public void setPermissionModel(PermissionModel permissionModel) {
        this.permissionModel = permissionModel;
    }

    public PermissionInterface getPermissionInterface() {
        return permissionInterface;
    }

    public void setPermissionInterface(PermissionInterface permissionInterface) {
        this.permissionInterface = permissionInterface;
    }


    public View.OnClickListener onRequestPermissionClicked() {
        return view -> {
            // The previous click time is read from the view's tag; with no tag it stays 0, and
            // elapsedRealtime counts from boot, so the click goes through.
            long prevClickTS = 0;
            if (view.getTag() != null)
                prevClickTS = (long) view.getTag();
            // ignore clicks less than a second after the previous one
            if ((SystemClock.elapsedRealtime() - prevClickTS) < 1000L) return;

            checkPermissions(view.getContext(), true);
        };
    }

    public void checkPermissions(Context context, boolean airPermRequest) {
        // Collects every runtime permission still missing, sent in one request when storage,
        // contacts or telephone is false.
        List<String> permissionsList = new ArrayList<>();

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionModel.setStorageGranted(false);
            permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            permissionModel.setStorageGranted(true);
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            permissionModel.setContactsGranted(false);
            permissionsList.add(Manifest.permission.READ_CONTACTS);
        } else {
            permissionModel.setContactsGranted(true);
        }

        // On O and above the telephone flag starts from ANSWER_PHONE_CALLS; below O this block
        // does nothing and the CALL_PHONE check that follows sets the flag instead.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                permissionModel.setTelephoneGranted(false);
                permissionsList.add(Manifest.permission.ANSWER_PHONE_CALLS);
            }

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                permissionModel.setTelephoneGranted(true);
            }
        }

        // Example on API 25 with CALL_PHONE granted but READ_CALL_LOG denied: the next branch sets
        // telephone true, then the call-log check clears it and adds READ_CALL_LOG to the list.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(Manifest.permission.CALL_PHONE);
            permissionModel.setTelephoneGranted(false);
        }
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            permissionModel.setTelephoneGranted(true);
        }

        // telephone stays granted only if every phone permission is granted
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionModel.setTelephoneGranted(false);
            permissionsList.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            permissionModel.setTelephoneGranted(false);
            permissionsList.add(Manifest.permission.READ_CALL_LOG);
        }

        // FOREGROUND_SERVICE has no flag in the model, so it is requested only together with a
        // missing storage, contacts or telephone permission, and it never affects allGranted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && ContextCompat.checkSelfPermission(context, Manifest.permission.FOREGROUND_SERVICE) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(Manifest.permission.FOREGROUND_SERVICE);
        }

        String packageName = OfftimeApp.get().getPackageName();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (!pm.isIgnoringBatteryOptimizations(packageName)) {
            permissionModel.setBatteryOptimization(false);
        } else {
            permissionModel.setBatteryOptimization(true);
        }

        // On Android Go devices the overlay flag is set true whatever canDrawOverlays returns, and
        // the request chain below skips overlay there too.
        boolean goEdition = Utils.isAndroidGoEdition(context);
        if (!Settings.canDrawOverlays(context) && !goEdition) {
            permissionModel.setDrawOverlayGranted(false);
        } else {
            permissionModel.setDrawOverlayGranted(true);
        }

        AppOpsManager appOps = (AppOpsManager) OfftimeApp.get().getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns a mode instead of throwing: MODE_ALLOWED counts as granted,
        // MODE_DEFAULT falls back to the PACKAGE_USAGE_STATS permission check, and any other mode
        // counts as not granted.
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), OfftimeApp.get().getPackageName());
        boolean granted = (mode == AppOpsManager.MODE_ALLOWED);

        if (mode == AppOpsManager.MODE_DEFAULT) {
            granted = OfftimeApp.get().checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted)
            permissionModel.setUsageGranted(false);
        else
            permissionModel.setUsageGranted(true);

        NotificationManager nm = (NotificationManager) OfftimeApp.get().getSystemService(Context.NOTIFICATION_SERVICE);
        // Do Not Disturb policy access; the notification listener check below is separate, and
        // allGranted needs both.
        if (!nm.isNotificationPolicyAccessGranted())
            permissionModel.setNotificationGranted(false);
        else
            permissionModel.setNotificationGranted(true);

        // The app counts as a listener when its package name is among the enabled notification
        // listener packages.
        Set<String> notificationListeners = NotificationManagerCompat.getEnabledListenerPackages(OfftimeApp.get());
        if (!notificationListeners.contains(OfftimeApp.get().getPackageName()))
            permissionModel.setNotificationListenerGranted(false);
        else
            permissionModel.setNotificationListenerGranted(true);

        // The else-if chain makes at most one request per call, in this order: runtime
        // permissions, overlay, usage access, notification policy, notification listener, battery
        // exemption. Example: with runtime permissions granted but overlay and usage missing, one
        // click opens overlay settings. Returning only rechecks, so a second click opens usage
        // access. The overlay request uses a literal code, but onActivityResult does not read
        // codes.
        if (airPermRequest) {
            if (!permissionModel.getStorageGranted() || !permissionModel.getContactsGranted() || !permissionModel.getTelephoneGranted())
                permissionInterface.requestSimplePermissions(permissionsList);
            else if (!permissionModel.getDrawOverlayGranted() && !goEdition) // Android Go devices skip the overlay permission
                permissionInterface.requestSpecialPermission(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, 19924);
            else if (!permissionModel.getUsageGranted())
                permissionInterface.requestSpecialPermission(Settings.ACTION_USAGE_ACCESS_SETTINGS, General_Constants.INTENTS.PERMISSION_USAGE_STATS_PERMISSION);
            else if (!permissionModel.getNotificationGranted())
                permissionInterface.requestSpecialPermission(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, General_Constants.INTENTS.PERMISSION_NOTIFICATION_ADMIN_PERMISSION);
            else if (!permissionModel.getNotificationListenerGranted())
                permissionInterface.requestSpecialPermission(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, General_Constants.INTENTS.PERMISSION_NOTIFICATION_LISTENER_PERMISSION);
            else if (!permissionModel.getBatteryOptimization())
                permissionInterface.requestSpecialPermission(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, General_Constants.INTENTS.PERMISSION_IGNORE_BATTERY_OPTIMIZATION);
        }
    }
}

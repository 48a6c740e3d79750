/*
 * Checks and requests the permissions named by the Permission enum. Grouped kinds (calendar, SMS,
 * contacts, phone) map to runtime permission strings, and the others map to system settings
 * screens, a notification-listener dialog or the app detector. checkAndRequest first asks for all
 * grouped strings in one runtime request, then runs each Permission through check and calls
 * request for the non-grouped ones still missing. requestForGroup stores a supplied PendingIntent
 * in static state, and handleRequestPermissionsResult sends it only on a full grant;
 * checkAndRequest sends it at once when nothing was missing. Because the stored intent is one
 * shared static field, a newer request replaces an older one.
 */
package co.oblatia.lifestyle.core.managers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.blocker.AppDetector;
import co.oblatia.lifestyle.core.models.Permission;
import co.oblatia.lifestyle.core.notification.TopNotificationService;
import co.oblatia.lifestyle.core.util.Log;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PermissionManager {
    private static final String TAG = "PermissionManager";

    /**
     * These request codes go to requestPermissions and startActivityForResult;
     * handleRequestPermissionsResult does not tell them apart.
     */
    private static final int REQUEST_CODE_OVERLAY = 102;
    private static final int REQUEST_CODE_WRITE_SETTINGS = 103;
    private static final int REQUEST_CODE_CALENDAR_PERMISSIONS = 201;
    private static final int REQUEST_CODE_SMS_PERMISSIONS = 202;
    private static final int REQUEST_CODE_CONTACTS_PERMISSIONS = 203;
    private static final int REQUEST_CODE_PHONE_PERMISSIONS = 204;
    private static final int REQUEST_CODE_STORAGE_PERMISSIONS = 205;
    private static final int REQUEST_CODE_MULTIPLE_PERMISSIONS = 222;

    /**
     * Overwritten by every requestForGroup call, including calls where no system dialog ends up
     * shown.
     */
    private static PendingIntent savedPendingIntent;

    private static final String[] calendarPermissions = new String[] {
            android.Manifest.permission.READ_CALENDAR,
            android.Manifest.permission.WRITE_CALENDAR
    };

    private static final String[] smsPermissions = new String[] {
            android.Manifest.permission.SEND_SMS,
            android.Manifest.permission.RECEIVE_SMS,
            android.Manifest.permission.READ_SMS
    };

    private static final String[] contactsPermissions = new String[] {
            android.Manifest.permission.READ_CONTACTS,
    };

    private static final String[] phonePermissions = new String[] {
            android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.CALL_PHONE,
            android.Manifest.permission.READ_CALL_LOG,
            android.Manifest.permission.PROCESS_OUTGOING_CALLS
    };

    private static final String[] storagePermissions = new String[] {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Returns false at the first missing permission, and true when called with no arguments.
     * OVERLAY and WRITE_SETTINGS have no check below API 23, so they keep passed at true and count
     * as granted there.
     */
    public static boolean check(Activity ctx, Permission ...permissions) {
        boolean passed = true;

        for (Permission p : permissions) {
            switch (p) {
                case CALENDAR:
                    passed = checkForGroup(ctx, calendarPermissions);
                    break;

                case SMS:
                    passed = checkForGroup(ctx, smsPermissions);
                    break;

                case CONTACTS:
                    passed = checkForGroup(ctx, contactsPermissions);
                    break;

                case PHONE:
                    passed = checkForGroup(ctx, phonePermissions);
                    break;

                case OVERLAY:
                    if (Build.VERSION.SDK_INT >= 23) {
                        passed = Settings.canDrawOverlays(ctx);
                    }
                    break;

                case WRITE_SETTINGS:
                    if (Build.VERSION.SDK_INT >= 23) {
                        passed = Settings.System.canWrite(ctx);
                    }
                    break;

                case HIDE_NOTIFICATIONS:
                    // Below API 18 this kind is skipped without changing passed.
                    if (Build.VERSION.SDK_INT < 18) {
                        continue;
                    }
                    // The secure setting lists the enabled notification listener components; a
                    // substring match on TopNotificationService's class name counts as granted.
                    String enabledNotificationListeners = Settings.Secure.getString(ctx.getContentResolver(),"enabled_notification_listeners");
                    if(enabledNotificationListeners != null && enabledNotificationListeners.contains(TopNotificationService.class.getName())) {
                        passed = true;
                    } else {
                        passed = false;
                    }
                    break;

                case DETECT_APPS:
                    // Granted exactly when the detector reports that it needs no further
                    // permissions.
                    if (AppDetector.getDetector(ctx).needsPermissions()) {
                        passed = false;
                    } else {
                        passed = true;
                    }

                default: break;
            }

            if (!passed) {
                return passed;
            }
        }

        return passed;
    }


    /**
     * Below API 23 the loop is skipped and every group reports true; an empty array also reports
     * true.
     */
    private static boolean checkForGroup(Activity ctx, String[] permissions) {
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= 23) {
            for (String p : permissions) {
                int result = ctx.checkSelfPermission(p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }

        return granted;
    }

    /**
     * Same as the three-argument form, with no PendingIntent to send afterwards.
     */
    public static boolean checkAndRequest(Activity activity, Permission ...permissions) {
        return checkAndRequest(activity, null, permissions);
    }

    /**
     * First makes one combined runtime request for all grouped permissions, then requests each
     * other Permission still reported missing, including settings screens. Returns true if
     * anything was missing.
     */
    public static boolean checkAndRequest(Activity activity, PendingIntent pendingIntent, Permission ...permissions) {
        boolean requiresPermissions = false;

        // Gathering every grouped string into one array lets the user answer a single runtime
        // request instead of one per group.
        String[] permissionStrings = getGroupedPermissionStrings(permissions);
        if (!checkForGroup(activity, permissionStrings)) {
            requestForGroup(activity, permissionStrings, pendingIntent, REQUEST_CODE_MULTIPLE_PERMISSIONS);
        }

        for (int i = 0; i < permissions.length; i++) {
            // Grouped kinds are checked again and still set requiresPermissions, but they are not
            // requested twice, because the combined request above already covers them.
            boolean granted = check(activity, permissions[i]);

            if (!granted) {
                requiresPermissions = true;

                if (!isGroupedPermission(permissions[i])) {
                    request(activity, pendingIntent, permissions[i]);
                }
            }
        }

        // When everything was already granted no result callback will come, so the intent is sent
        // here; a cancelled intent is ignored.
        if (!requiresPermissions && pendingIntent != null) {
            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {

            }
        }

        return requiresPermissions;
    }

    private static void request(Activity ctx, PendingIntent pendingIntent, Permission permission) {
        request(ctx, pendingIntent, permission, null, null);
    }

    /**
     * titleResId and messageResId only affect the notification dialog and fall back to its default
     * strings when null; the calls in this class always pass null.
     */
    private static void request(Activity ctx, PendingIntent pendingIntent, Permission permission, Integer titleResId, Integer messageResId) {
        switch (permission) {
            case CALENDAR:
                requestForGroup(ctx, calendarPermissions, pendingIntent, REQUEST_CODE_CALENDAR_PERMISSIONS);
                break;

            case SMS:
                requestForGroup(ctx, smsPermissions, pendingIntent, REQUEST_CODE_SMS_PERMISSIONS);
                break;

            case CONTACTS:
                requestForGroup(ctx, contactsPermissions, pendingIntent, REQUEST_CODE_CONTACTS_PERMISSIONS);
                break;

            case PHONE:
                requestForGroup(ctx, phonePermissions, pendingIntent, REQUEST_CODE_PHONE_PERMISSIONS);
                break;

            case OVERLAY:
                // Overlay and write-settings access are granted from a system settings screen for
                // this package rather than through requestPermissions, so the outcome comes back
                // through onActivityResult with the codes above.
                if (Build.VERSION.SDK_INT >= 23) {
                    final String packageName = ctx.getPackageName();
                    final Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + packageName));
                    ctx.startActivityForResult(intent, REQUEST_CODE_OVERLAY);
                }
                break;

            case WRITE_SETTINGS:

                if (Build.VERSION.SDK_INT >= 23) {
                    final String packageName = ctx.getPackageName();
                    final Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                            Uri.parse("package:" + packageName));
                    ctx.startActivityForResult(intent, REQUEST_CODE_WRITE_SETTINGS);
                }
                break;

            case HIDE_NOTIFICATIONS:
                // The user can only enable notification listener access in system settings. This
                // dialog explains why, and its positive button opens that screen; a failure to
                // start the screen is logged rather than thrown.
                new AlertDialog.Builder(ctx)
                        .setMessage(messageResId != null ? messageResId : R.string.prefs_switch_off_notification_dialog_text)
                        .setTitle(titleResId != null ? titleResId : R.string.prefs_switch_off_notification_dialog_title)
                        .setPositiveButton(R.string.prefs_switch_off_notification_dialog_goto, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                try {
                                    final Intent intent = new Intent(INTENT_NOTIFICATION_SETTINGS_SCREEN);
                                    if (ctx instanceof Activity) {
                                        ctx.startActivityForResult(intent, PermissionManager.ACTIVITY_RESULT_NOTIFICATION_HANDLING);
                                    } else {
                                        ctx.startActivity(intent);
                                    }
                                } catch (Exception ex) {
                                    Log.w(TAG, "gotoSettings", ex);
                                }
                            }
                        })
                        .setNegativeButton(R.string.general_cancel, new DialogInterface.OnClickListener() {

                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.dismiss();
                            }
                        }).show();
                break;

            // The detector itself decides whether anything needs to be asked for.
            case DETECT_APPS:
                AppDetector.getDetector(ctx).requestPermissionsIfNeeded();
                break;
            default:
                break;
        }
    }

    private static void requestForGroup(Activity ctx, String[] permissions, PendingIntent pendingIntent, int requestCode) {
        // The intent is saved before the version and grant checks, so it replaces any earlier
        // saved intent even when nothing is requested.
        savedPendingIntent = pendingIntent;
        if (Build.VERSION.SDK_INT >= 23) {
            boolean granted = checkForGroup(ctx, permissions);

            if (!granted) {
                ctx.requestPermissions(permissions, requestCode);

            }
        }
    }

    /**
     * Must list the same kinds that getGroupedPermissionStrings expands. Otherwise checkAndRequest
     * would skip requesting a kind it never put into the combined request.
     */
    private static boolean isGroupedPermission(Permission permission) {
        return  permission == Permission.CALENDAR
                ||  permission == Permission.SMS
                ||  permission == Permission.CONTACTS
                ||  permission == Permission.PHONE;

    }

    /**
     * A kind passed twice adds its strings twice, and non-grouped kinds add nothing. For example
     * CALENDAR and CONTACTS give three strings, while OVERLAY alone gives an empty array.
     */
    private static String[] getGroupedPermissionStrings(Permission ...permissions) {
        List<String> strings = new LinkedList<>();
        for (Permission p : permissions) {
            switch (p) {
                case CALENDAR:
                    Collections.addAll(strings, calendarPermissions);
                    break;

                case SMS:
                    Collections.addAll(strings, smsPermissions);
                    break;

                case CONTACTS:
                    Collections.addAll(strings, contactsPermissions);
                    break;

                case PHONE:
                    Collections.addAll(strings, phonePermissions);
                    break;

                default: break;
            }
        }

        return strings.toArray(new String[strings.size()]);
    }

    /**
     * Request code used when the notification dialog opens the listener settings screen.
     */
    public static final int ACTIVITY_RESULT_NOTIFICATION_HANDLING = 150;
    private static final String INTENT_NOTIFICATION_SETTINGS_SCREEN = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";

    /**
     * Counts as granted when the result array is not empty and no entry is PERMISSION_DENIED.
     * requestCode is not consulted, and the saved intent is cleared once a result arrives, so it
     * is sent at most once.
     */
    public static void handleRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PendingIntent pendingIntent = savedPendingIntent;
        savedPendingIntent = null;
        // An empty result array counts as denied. For example, results GRANTED then DENIED stop at
        // the second entry and show the denial toast.
        boolean granted = grantResults.length > 0;
        for(int i = 0; i < permissions.length; i++){
            String permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                granted = false;
                break;
            }
        }

        if (granted) {
            Toast.makeText(activity, "Thank you", Toast.LENGTH_SHORT).show();
            // Only a full grant sends the intent; on denial it is dropped, because the saved field
            // was already cleared above.
            if (pendingIntent != null) {
                try {
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {

                }
            }
        } else {
            Toast.makeText(activity, "Necessary Permissions Denied", Toast.LENGTH_SHORT).show();
        }
    }
}

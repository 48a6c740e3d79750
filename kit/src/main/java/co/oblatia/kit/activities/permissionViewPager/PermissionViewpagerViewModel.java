/*
 * Reads the live grant state of each permission the walkthrough covers, writes it into the shared
 * PermissionViewpagerModel, and provides the click handlers that layouts bind to. checkPermissions
 * queries the runtime permissions, then the power, overlay, app-ops and notification services in
 * turn, and each result goes through a model setter that updates the views. Each handler first
 * skips a click that comes within one second of the time stored in the view's tag. If the related
 * flag is still false, it then asks the activity, through the model's callback interface, to
 * request that permission. setModel must have supplied a model that has its interface and pager
 * before any of this runs.
 */
package co.oblatia.kit.activities.permissionViewPager;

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

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.AndroidViewModel;

import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PermissionViewpagerViewModel extends AndroidViewModel {

    private PermissionViewpagerModel permissionViewpagerModel;
    private String TAG = "Offtime."+PermissionViewpagerViewModel.class.getSimpleName();

    public PermissionViewpagerViewModel(Application application) {
        super(application);
    }

    public PermissionViewpagerModel getPermissionViewpagerModel() {
        return permissionViewpagerModel;
    }

    public void setModel(PermissionViewpagerModel permissionViewpagerModel) {
        this.permissionViewpagerModel = permissionViewpagerModel;
    }

    /**
     * Called on resume, after any settings result and after the multi-permission result. It sets
     * every flag, true or false, on each call, so no value from an earlier check survives.
     */
    public void checkPermissions(Context context) {

        int cameraPermissionCheck;
        int writeExternalStoragePermissionCheck;
        int readContactsPermissionCheck;
        int answerPhonePermissionCheck;
        int callLogPermissionCheck;
        int readPhoneStatesPermissionCheck;

        cameraLabel:{
            cameraPermissionCheck = ContextCompat.checkSelfPermission(context,Manifest.permission.CAMERA);
            if (cameraPermissionCheck != PackageManager.PERMISSION_GRANTED) {
                permissionViewpagerModel.setCameraGranted(false);
            } else {
                permissionViewpagerModel.setCameraGranted(true);
            }
        }

        storageLabel:{
            writeExternalStoragePermissionCheck = ContextCompat.checkSelfPermission(context,Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (writeExternalStoragePermissionCheck != PackageManager.PERMISSION_GRANTED) {
                permissionViewpagerModel.setStorageGranted(false);
            } else {
                permissionViewpagerModel.setStorageGranted(true);
            }
        }

        contactLabel:{
            readContactsPermissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS);
            if (readContactsPermissionCheck != PackageManager.PERMISSION_GRANTED) {
                permissionViewpagerModel.setContactsGranted(false);
            } else {
                permissionViewpagerModel.setContactsGranted(true);
            }
        }

        phoneAnswerLabel: {
            // On O and later, ANSWER_PHONE_CALLS sets the telephone flag first; below O this
            // result is ignored and CALL_PHONE decides instead.
            answerPhonePermissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS);
            if (answerPhonePermissionCheck != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    permissionViewpagerModel.setTelephoneGranted(false);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    permissionViewpagerModel.setTelephoneGranted(true);
                }
            }

            //CALL_PHONE is only checked on versions below O
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && ContextCompat.checkSelfPermission(context,Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                permissionViewpagerModel.setTelephoneGranted(false);
            } else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O && ContextCompat.checkSelfPermission(context,Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                permissionViewpagerModel.setTelephoneGranted(true);
            }

            // READ_PHONE_STATE and READ_CALL_LOG can only clear the flag, so it ends true only
            // when every checked phone permission is granted. Example on O+: ANSWER_PHONE_CALLS is
            // granted and READ_CALL_LOG is denied, so the flag is set true, then false, and each
            // step notifies observers.
            readPhoneStatesPermissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            if (readPhoneStatesPermissionCheck != PackageManager.PERMISSION_GRANTED) {
                permissionViewpagerModel.setTelephoneGranted(false);
            }

            callLogPermissionCheck = ContextCompat.checkSelfPermission(context,Manifest.permission.READ_CALL_LOG);
            if (callLogPermissionCheck != PackageManager.PERMISSION_GRANTED) {
                permissionViewpagerModel.setTelephoneGranted(false);
            }
        }

        String packageName = OfftimeApp.get().getPackageName();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // True when the system exempts this package from battery optimization; the package name
        // comes from the application object, not from the context passed in.
        if (!pm.isIgnoringBatteryOptimizations(packageName)) {
            permissionViewpagerModel.setBatteryOptimization(false);
        } else {
            permissionViewpagerModel.setBatteryOptimization(true);
        }

        // On Android Go editions the overlay step counts as granted, whatever canDrawOverlays
        // returns.
        boolean isGoOs = Utils.isAndroidGoEdition(context);

        if (!Settings.canDrawOverlays(context) && !isGoOs) {
            permissionViewpagerModel.setDrawOverlayGranted(false);
        } else {
            permissionViewpagerModel.setDrawOverlayGranted(true);
        }

        boolean usage;
        AppOpsManager appOps = (AppOpsManager) OfftimeApp.get().getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), OfftimeApp.get().getPackageName());
        // For the usage-stats app op, MODE_DEFAULT falls back to the PACKAGE_USAGE_STATS
        // permission check. Any other mode counts only when it is MODE_ALLOWED, so MODE_IGNORED or
        // MODE_ERRORED give false.
        if (mode == AppOpsManager.MODE_DEFAULT) {
            usage = (OfftimeApp.get().checkCallingOrSelfPermission(android.Manifest.permission.PACKAGE_USAGE_STATS)
                    == PackageManager.PERMISSION_GRANTED);
        } else {
            usage = (mode == AppOpsManager.MODE_ALLOWED);
        }

        if (!usage) {
            permissionViewpagerModel.setUsageGranted(false);
        } else {
            permissionViewpagerModel.setUsageGranted(true);
        }

        NotificationManager notificationManager = (NotificationManager) OfftimeApp.get().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification policy (do-not-disturb) access drives notificationGranted, which the DND
        // click handler checks.
        if (!notificationManager.isNotificationPolicyAccessGranted()) {
            permissionViewpagerModel.setNotificationGranted(false);
        } else {
            permissionViewpagerModel.setNotificationGranted(true);
        }

        // Listener access counts as granted when this package appears among the packages with an
        // enabled notification listener.
        if (!NotificationManagerCompat.getEnabledListenerPackages(OfftimeApp.get()).contains(OfftimeApp.get().getPackageName())) {
            permissionViewpagerModel.setNotificationListenerGranted(false);
        } else {
            permissionViewpagerModel.setNotificationListenerGranted(true);
        }
    }

    //on click listeners, check if the permission is already given
    public View.OnClickListener onClickCamera(){
        return view -> {

            // Debounce: the tag must be null or a Long elapsed-realtime timestamp, and null counts
            // as 0, so that case passes once more than a second has elapsed since boot. Example:
            // tag 5000 and now 5600 give 600 < 1000, so the click is ignored.
            final long lastClickTime = view.getTag() != null ? (long) view.getTag() : 0;
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }

            // A request goes out only while the flag is false, the same condition under which
            // setBtnState keeps the button enabled.
            if(!getPermissionViewpagerModel().getCameraGranted()){
                List<String> permissions = new ArrayList<>();
                permissions.add(Manifest.permission.CAMERA);
                permissionViewpagerModel.getPermissionInterface().requestSimplePermissions(permissions);
            }
        };
    }

    public View.OnClickListener onClickStorage(){
        return view -> {
            final long lastClickTime = view.getTag() != null ? (long) view.getTag() : 0;
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }

            if(!getPermissionViewpagerModel().getStorageGranted()){
                List<String> permissions = new ArrayList<>();
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissionViewpagerModel.getPermissionInterface().requestSimplePermissions(permissions);
            }
        };
    }

    public View.OnClickListener onClickContacts(){
        return view -> {
            final long lastClickTime = view.getTag() != null ? (long) view.getTag() : 0;
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }

            if(!getPermissionViewpagerModel().getContactsGranted()){
                List<String> permissions = new ArrayList<>();
                permissions.add(Manifest.permission.READ_CONTACTS);
                permissionViewpagerModel.getPermissionInterface().requestSimplePermissions(permissions);
            }
        };
    }

    public View.OnClickListener onClickPhone(){
        return view -> {
            final long lastClickTime = view.getTag() != null ? (long) view.getTag() : 0;
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }

            if(!getPermissionViewpagerModel().getTelephoneGranted()){
                List<String> permissions = new ArrayList<>();
                // ANSWER_PHONE_CALLS is added only on O and later. CALL_PHONE, READ_PHONE_STATE
                // and READ_CALL_LOG are always requested together in one call, even if some of
                // them are already granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    permissions.add(Manifest.permission.ANSWER_PHONE_CALLS);
                }
                permissions.add(Manifest.permission.CALL_PHONE);
                permissions.add(Manifest.permission.READ_PHONE_STATE);
                permissions.add(Manifest.permission.READ_CALL_LOG);
                permissionViewpagerModel.getPermissionInterface().requestSimplePermissions(permissions);
            }
        };
    }

    public View.OnClickListener onClickNotificationListener(){
        return view -> {
            final long lastClickTime = view.getTag() != null ? (long) view.getTag() : 0;
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }

            if(!getPermissionViewpagerModel().getNotificationListenerGranted()){
                // This access and the ones that follow go to settings screens through the activity
                // rather than through a runtime dialog.
                permissionViewpagerModel.getPermissionInterface().requestNotification();
            }
        };
    }

    public View.OnClickListener onClickDND(){
        return view -> {
            final long lastClickTime = view.getTag() != null ? (long) view.getTag() : 0;
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }

            if(!getPermissionViewpagerModel().getNotificationGranted()){
                permissionViewpagerModel.getPermissionInterface().requestDND();
            }
        };
    }

    public View.OnClickListener onClickDisplayOverOtherApps(){
        return view -> {
            final long lastClickTime = view.getTag() != null ? (long) view.getTag() : 0;
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }

            if(!getPermissionViewpagerModel().getDrawOverlayGranted()){
                permissionViewpagerModel.getPermissionInterface().requestDrawOverlay();
            }
        };
    }

    public View.OnClickListener onClickUsageStats(){
        return view -> {
            final long lastClickTime = view.getTag() != null ? (long) view.getTag() : 0;
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }

            if(!getPermissionViewpagerModel().getUsageGranted()){
                permissionViewpagerModel.getPermissionInterface().requestUsageStats();
            }
        };
    }

    public View.OnClickListener onClickBattery(){
        return view -> {
            final long lastClickTime = view.getTag() != null ? (long) view.getTag() : 0;
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }

            if(!getPermissionViewpagerModel().getBatteryOptimization()){
                permissionViewpagerModel.getPermissionInterface().requestBattery();
            }
        };
    }

    public View.OnClickListener onClickBatteryTutorial(){
        return view -> {
            final long lastClickTime = view.getTag() != null ? (long) view.getTag() : 0;
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }

            // Unlike the other handlers, this one has no grant check and always opens the tutorial
            // once past the debounce.
            permissionViewpagerModel.getPermissionInterface().batteryTutorial();
        };
    }

    /**
     * Called with an explicit target page; the same debounce applies, and the pager the activity
     * stored in the model must already be set.
     */
    public void onClickNavigatePage(View view, int nextPage){

        final long lastClickTime = view.getTag() != null ? (long) view.getTag() : 0;
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }

        permissionViewpagerModel.getPager().setCurrentItem(nextPage);
    }
}

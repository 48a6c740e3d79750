/*
 * Holds one observable flag per permission group shown on the permissions screen, and each setter
 * stores its value and notifies data binding by its BR id so bound views refresh.
 * PermissionViewModel.checkPermissions writes every flag on each call, and the activity reads
 * allGranted to decide whether to close. The static binding adapter turns a flag into a granted or
 * not-granted label and color. All flags start false, so allGranted is false until the first
 * check.
 */
package co.oblatia.kit.activities.permission;

import android.widget.TextView;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.BindingAdapter;

import co.oblatia.kit.BR;
import co.oblatia.kit.R;
import co.oblatia.kit.activities.OfftimeApp;

public class PermissionModel extends BaseObservable {
    String TAG = PermissionModel.class.getSimpleName();
    private boolean storageGranted;
    private boolean contactsGranted;
    private boolean telephoneGranted;
    private boolean usageGranted;
    private boolean notificationGranted;
    private boolean notificationListenerGranted;
    /**
     * True when the app is exempt from battery optimizations, as checkPermissions reads it; it
     * counts toward allGranted like the grant flags.
     */
    private boolean batteryOptimization ;
    private boolean drawOverlayGranted;

    @Bindable
    public boolean getDrawOverlayGranted() {
        return drawOverlayGranted;
    }

    public void setDrawOverlayGranted(boolean drawOverlayGranted) {
        this.drawOverlayGranted = drawOverlayGranted;
        notifyPropertyChanged(BR.drawOverlayGranted);
    }

    @Bindable
    public boolean getStorageGranted() {
        return storageGranted;
    }

    public void setStorageGranted(boolean storageGranted) {
        this.storageGranted = storageGranted;
        notifyPropertyChanged(BR.storageGranted);
    }

    @Bindable
    public boolean getContactsGranted() {
        return contactsGranted;
    }

    public void setContactsGranted(boolean contactsGranted) {
        this.contactsGranted = contactsGranted;
        notifyPropertyChanged(BR.contactsGranted);
    }

    @Bindable
    public boolean getTelephoneGranted() {
        return telephoneGranted;
    }

    public void setTelephoneGranted(boolean phoneGranted) {
        this.telephoneGranted = phoneGranted;
        notifyPropertyChanged(BR.telephoneGranted);
    }

    @Bindable
    public boolean getUsageGranted() {
        return usageGranted;
    }

    public void setUsageGranted(boolean usageGranted) {
        this.usageGranted = usageGranted;
        notifyPropertyChanged(BR.usageGranted);
    }

    @Bindable
    public boolean getNotificationGranted() {
        return notificationGranted;
    }

    public void setNotificationGranted(boolean notificationGranted) {
        this.notificationGranted = notificationGranted;
        notifyPropertyChanged(BR.notificationGranted);
    }

    @Bindable
    public boolean getNotificationListenerGranted() {
        return notificationListenerGranted;
    }

    public void setNotificationListenerGranted(boolean notificationsGranted) {
        this.notificationListenerGranted = notificationsGranted;
        notifyPropertyChanged(BR.notificationListenerGranted);
    }

    /**
     * Lets a layout bind android:permission on a TextView to one of the flags: true shows the
     * granted string in the granted color, false the not-granted string in the denied color. Text
     * and color come from the OfftimeApp.get() context, not from the view's own context.
     */
    @BindingAdapter("android:permission")
    public static void setPermission(TextView tv, boolean permi) {
        if (permi) {
            tv.setText(OfftimeApp.get().getString(R.string.granted));
            tv.setTextColor(OfftimeApp.get().getColor(R.color.permission_granted));
        } else {
            tv.setText(OfftimeApp.get().getString(R.string.not_granted));
            tv.setTextColor(OfftimeApp.get().getColor(R.color.permission_denied));
        }
    }

    /**
     * Requires all eight flags, so a false battery flag keeps the screen open even when every
     * other grant is in place.
     */
    public boolean allGranted () {
        return storageGranted
                && contactsGranted
                && telephoneGranted
                && usageGranted
                && notificationGranted
                && notificationListenerGranted
                && drawOverlayGranted
                && batteryOptimization;
    }
    @Bindable
    public boolean getBatteryOptimization() {
        return batteryOptimization;
    }
    public void setBatteryOptimization(boolean batteryOptimization) {
        this.batteryOptimization = batteryOptimization;
        notifyPropertyChanged (BR.batteryOptimization);
    }
}

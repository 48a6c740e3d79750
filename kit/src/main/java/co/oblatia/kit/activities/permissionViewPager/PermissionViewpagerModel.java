/*
 * Observable state for the permission walkthrough: one flag per checked permission, the selected
 * page, and five derived step states that data binding turns into indicator images. Each setter
 * stores its flag and notifies both its own property and the state of the page it belongs to, so
 * bound views refresh without a manual rebind. The static binding adapters map a state number to a
 * circle drawable, and a grant flag to a button's text and enabled state. The model also carries
 * the activity callback interface and the ViewPager, so the view model can reach them.
 */
package co.oblatia.kit.activities.permissionViewPager;

import android.widget.Button;
import android.widget.ImageView;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.BindingAdapter;
import androidx.viewpager.widget.ViewPager;

import co.oblatia.kit.BR;
import co.oblatia.kit.R;
import co.oblatia.kit.activities.OfftimeApp;

public class PermissionViewpagerModel extends BaseObservable {

    private static String TAG = PermissionViewpagerModel.class.getSimpleName();

    /**
     * This is a boxed Integer, and the state getters compare it to int literals with ==, which
     * unboxes it, so it must never be set to null.
     */
    private Integer selectedPage = 0;

    public Integer getSelectedPage() {
        return selectedPage;
    }

    public void setSelectedPage(Integer selectedPage) {
        this.selectedPage = selectedPage;
        // Changing the page can flip the selected half of every state, so all five states are
        // re-notified, not only those of the old and new page.
        notifyPropertyChanged(BR.state1);
        notifyPropertyChanged(BR.state2);
        notifyPropertyChanged(BR.state3);
        notifyPropertyChanged(BR.state4);
        notifyPropertyChanged(BR.state5);
    }

    /* -- binding states -- */
    //camera and storage
    @Bindable
    public int getState1(){
        // Each state works like two bits: being granted adds 2 and being the current page adds 1.
        // So 0 means pending, 1 pending and current, 2 granted, and 3 granted and current.
        // Example: page 0 is on screen, camera is granted and storage is not, so the result is 1.
        if(this.storageGranted && this.cameraGranted){
            if(this.selectedPage==0) {
                return 3;
            } else {
                return 2;
            }
        }else if(this.selectedPage==0){
            return 1;
        } else return 0;
    }

    //telephone and contacts
    @Bindable
    public int getState2(){
        // Same encoding for page 1; checkPermissions has already folded several phone permissions
        // into telephoneGranted.
        if(this.telephoneGranted && this.contactsGranted){
            if(this.selectedPage==1) {
                return 3;
            } else {
                return 2;
            }
        }else if(this.selectedPage==1){
            return 1;
        } else return 0;
    }

    //notification and listener
    @Bindable
    public int getState3(){
        if(this.notificationGranted && this.notificationListenerGranted){
            if(this.selectedPage==2) {
                return 3;
            } else {
                return 2;
            }
        }else if(this.selectedPage==2){
            return 1;
        } else return 0;
    }

    //draw over apps and apps usage
    @Bindable
    public int getState4(){
        if(this.drawOverlayGranted && this.usageGranted){
            if(this.selectedPage==3) {
                return 3;
            } else {
                return 2;
            }
        }else if(this.selectedPage==3){
            return 1;
        } else return 0;
    }

    //Battery optimization
    @Bindable
    public int getState5(){
        // Page 4 depends on one flag only, so it turns to 2 or 3 as soon as the app is exempt from
        // battery optimization.
        if(this.batteryOptimization){
            if(this.selectedPage==4) {
                return 3;
            } else {
                return 2;
            }
        }else if(this.selectedPage==4){
            return 1;
        } else return 0;
    }

    /*-- getters and setters --*/
    private boolean cameraGranted;

    @Bindable
    public boolean getCameraGranted() {
        return cameraGranted;
    }

    public void setCameraGranted(boolean cameraGranted) {
        this.cameraGranted = cameraGranted;

        // The state notification is needed because getState1 reads this flag; without it the
        // indicator would stay stale until the page changes. Notifications fire even for an
        // unchanged value, since checkPermissions sets every flag on each call.
        notifyPropertyChanged(BR.cameraGranted);
        notifyPropertyChanged(BR.state1);
    }

    private boolean storageGranted;

    @Bindable
    public boolean getStorageGranted() {
        return storageGranted;
    }

    public void setStorageGranted(boolean storageGranted) {
        this.storageGranted = storageGranted;

        notifyPropertyChanged(BR.storageGranted);
        notifyPropertyChanged(BR.state1);
    }

    private boolean contactsGranted;

    @Bindable
    public boolean getContactsGranted() {
        return contactsGranted;
    }

    public void setContactsGranted(boolean contactsGranted) {
        this.contactsGranted = contactsGranted;

        notifyPropertyChanged(BR.contactsGranted);
        notifyPropertyChanged(BR.state2);
    }

    private boolean telephoneGranted;

    @Bindable
    public boolean getTelephoneGranted() {
        return telephoneGranted;
    }

    public void setTelephoneGranted(boolean telephoneGranted) {
        this.telephoneGranted = telephoneGranted;

        notifyPropertyChanged(BR.telephoneGranted);
        notifyPropertyChanged(BR.state2);
    }

    private boolean usageGranted;

    @Bindable
    public boolean getUsageGranted() {
        return usageGranted;
    }

    public void setUsageGranted(boolean usageGranted) {
        this.usageGranted = usageGranted;

        notifyPropertyChanged(BR.usageGranted);
        notifyPropertyChanged(BR.state4);
    }

    private boolean notificationGranted;

    @Bindable
    public boolean getNotificationGranted() {
        return notificationGranted;
    }

    public void setNotificationGranted(boolean notificationGranted) {
        this.notificationGranted = notificationGranted;

        notifyPropertyChanged(BR.notificationGranted);
        notifyPropertyChanged(BR.state3);
    }

    private boolean notificationListenerGranted;

    @Bindable
    public boolean getNotificationListenerGranted() {
        return notificationListenerGranted;
    }

    public void setNotificationListenerGranted(boolean notificationListenerGranted) {
        this.notificationListenerGranted = notificationListenerGranted;

        notifyPropertyChanged(BR.notificationListenerGranted);
        notifyPropertyChanged(BR.state3);
    }

    private boolean drawOverlayGranted;

    @Bindable
    public boolean getDrawOverlayGranted() {
        return drawOverlayGranted;
    }

    public void setDrawOverlayGranted(boolean drawOverlayGranted) {
        this.drawOverlayGranted = drawOverlayGranted;

        notifyPropertyChanged(BR.drawOverlayGranted);
        notifyPropertyChanged(BR.state4);
    }

    private boolean batteryOptimization;

    @Bindable
    public boolean getBatteryOptimization() {
        return batteryOptimization;
    }

    public void setBatteryOptimization(boolean batteryOptimization) {
        this.batteryOptimization = batteryOptimization;

        notifyPropertyChanged(BR.batteryOptimization);
        notifyPropertyChanged(BR.state5);
    }

    /*-- binding adapters --*/
    @BindingAdapter("android:src")
    public static void setImage(ImageView view, int state) {

        // This adapter applies to every data-bound int android:src on an ImageView. Values outside
        // 0..3 get the same grey circle as 0.
        switch (state){
            case 0:
                view.setImageResource(R.drawable.circle_grey);
                break;

            case 1:
                view.setImageResource(R.drawable.circle_blue);
                break;

            case 2:
                view.setImageResource(R.drawable.circle_tick_grey);
                break;

            case 3:
                view.setImageResource(R.drawable.circle_tick_blue);
                break;

            default:
                view.setImageResource(R.drawable.circle_grey);
                break;
        }
    }

    /**
     * Bound through android:background with a boolean, this adapter sets no background: it sets
     * the button text, and disables the button once the permission is granted, so a granted
     * permission cannot be requested again from that button.
     */
    @BindingAdapter("android:background")
    public static void setBtnState(Button btn, boolean isGranted){
        if(!isGranted){
            btn.setText(OfftimeApp.get().getString(R.string.grant_this_permission));
            btn.setEnabled(true);
        }else{
            btn.setText(OfftimeApp.get().getString(R.string.granted));
            btn.setEnabled(false);
        }
    }

    /*-- onclick permissions listeners --*/
    private PermissionViewPagerInterface permissionInterface;

    /**
     * The activity sets this in onCreate, and the view model's click handlers call through it, so
     * it has to be set before any click.
     */
    public void setPermissionInterface(PermissionViewPagerInterface permissionInterface) {
        this.permissionInterface = permissionInterface;
    }

    public PermissionViewPagerInterface getPermissionInterface() {
        return this.permissionInterface;
    }

    private ViewPager pager;

    /**
     * The activity sets this after attaching the adapter; onClickNavigatePage uses it to change
     * the visible page.
     */
    public void setPager(ViewPager pager) {
        this.pager = pager;
    }

    public ViewPager getPager() {
        return this.pager;
    }

}

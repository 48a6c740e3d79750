/*
 * Turns the three bound variables into view state for the permissions screen. Setters and
 * property-change callbacks set bits in a shared dirty mask under the object lock and then request
 * a rebind. executeBindings later takes and clears that mask in one step and updates only the
 * views whose bits are set. Bit 0x1 stands for the menu model, 0x2 the toolbar, 0x4 the whole
 * permission model, 0x8 the permission view model, 0x10 through 0x800 single permission-model
 * properties, and 0x1000 a full refresh. The nested toolbar binding is invalidated, given the
 * lifecycle owner and executed alongside this one.
 */
package co.oblatia.kit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;

public class ActivityPermissionsBindingImpl extends ActivityPermissionsBinding  {

    /**
     * Describes the single include in the layout: the root in slot 0 holds toolbar_back, whose
     * binding lands in slot 10 of the 29-entry bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(29);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_back"},
            new int[] {10},
            new int[] {R.layout.toolbar_back});
        // Maps view ids to binding slots 11 to 28; the views in slots 0 to 9 are not in this map,
        // and the constructor later clears their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrollView2, 11);
        sViewsWithIds.put(R.id.typeMessageText, 12);
        sViewsWithIds.put(R.id.textView15, 13);
        sViewsWithIds.put(R.id.textView16, 14);
        sViewsWithIds.put(R.id.tvContactos, 15);
        sViewsWithIds.put(R.id.tvContactText, 16);
        sViewsWithIds.put(R.id.tvTelephone, 17);
        sViewsWithIds.put(R.id.tvTelephoneText, 18);
        sViewsWithIds.put(R.id.tvUsageStats, 19);
        sViewsWithIds.put(R.id.tvUsageStatsText, 20);
        sViewsWithIds.put(R.id.tvDrawOverlay, 21);
        sViewsWithIds.put(R.id.tvDrawOverlayText, 22);
        sViewsWithIds.put(R.id.tvNotifications, 23);
        sViewsWithIds.put(R.id.tvNotificationsText, 24);
        sViewsWithIds.put(R.id.tvNotificationListener, 25);
        sViewsWithIds.put(R.id.tvNotificationListenerText, 26);
        sViewsWithIds.put(R.id.tvBatteryOptimization, 27);
        sViewsWithIds.put(R.id.tvBatteryOptimizationText, 28);
    }

    public ActivityPermissionsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a 29-slot array, indexed as set up by
        // sIncludes and sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private ActivityPermissionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the count of observable local fields: slot 0 menuM, 1 toolbar and 2 permiM,
        // matching the cases in onFieldChange. Each bindings index must line up with the parent
        // constructor's parameter order; for example slot 1 is the storage Switch and slot 9 is
        // the request button.
        super(bindingComponent, root, 3
            , (android.widget.Button) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ScrollView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.Switch) bindings[1]
            , (co.oblatia.kit.databinding.ToolbarBackBinding) bindings[10]
            , (android.widget.TextView) bindings[27]
            , (android.widget.Switch) bindings[8]
            , (android.widget.TextView) bindings[28]
            , (android.widget.Switch) bindings[2]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[21]
            , (android.widget.Switch) bindings[5]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[25]
            , (android.widget.Switch) bindings[7]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[23]
            , (android.widget.Switch) bindings[6]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[17]
            , (android.widget.Switch) bindings[3]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.Switch) bindings[4]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[12]
            );
        // Resets the tags on the views that carry bindings, since the mapping is done and the
        // references are now held in fields.
        this.btnStartPermisionRequest.setTag(null);
        this.parentLayout.setTag(null);
        this.textView19.setTag(null);
        this.tvBatteryOptimizationPermissionState.setTag(null);
        this.tvContactPermissionState.setTag(null);
        this.tvDrawOverlayPermissionState.setTag(null);
        this.tvNotificationListenerPermissionState.setTag(null);
        this.tvNotificationsPermissionState.setTag(null);
        this.tvTelephonePermissionState.setTag(null);
        this.tvUsageStatsPermissionState.setTag(null);
        // setRootTag stores this binding on the root view so a later bind on that view returns it;
        // invalidateAll then queues the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment instead of or-ing is enough here because 0x1000 is part of
                // every mask checked in executeBindings, so every view is refreshed anyway.
                mDirtyFlags = 0x1000L;
        }
        // The toolbar keeps its own dirty state, so it has to be invalidated separately.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Returns true even when only the toolbar has work queued, because its flags are not
        // reflected in mDirtyFlags.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an id this layout does not declare, telling the caller the variable
        // was ignored; a value of the wrong type for a known id fails at the cast.
        boolean variableSet = true;
        // 106: menuM, 125: permiVM, 124: permiM
        if (106 == variableId) {
            setMenuM((co.oblatia.kit.activities.MenuModel) variable);
        }
        else if (125 == variableId) {
            setPermiVM((co.oblatia.kit.activities.permission.PermissionViewModel) variable);
        }
        else if (124 == variableId) {
            setPermiM((co.oblatia.kit.activities.permission.PermissionModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMenuM(@Nullable co.oblatia.kit.activities.MenuModel MenuM) {
        // Observes the new menu model under local field 0, replacing the earlier registration, so
        // later property changes reach onChangeMenuM.
        updateRegistration(0, MenuM);
        this.mMenuM = MenuM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(106);
        super.requestRebind();
    }
    public void setPermiVM(@Nullable co.oblatia.kit.activities.permission.PermissionViewModel PermiVM) {
        // Unlike the other two setters this registers no observer, so only replacing the view
        // model sets bit 0x8; changes inside it do not trigger a rebind here.
        this.mPermiVM = PermiVM;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(125);
        super.requestRebind();
    }
    public void setPermiM(@Nullable co.oblatia.kit.activities.permission.PermissionModel PermiM) {
        // Bit 0x4 appears in every permission-model mask in executeBindings, so swapping the model
        // refreshes all eight switches.
        updateRegistration(2, PermiM);
        this.mPermiM = PermiM;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(124);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the toolbar binding runs with the same lifecycle owner as this one.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration; a true result tells the framework
        // the change needs a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeMenuM((co.oblatia.kit.activities.MenuModel) object, fieldId);
            case 1 :
                return onChangeToolbar((co.oblatia.kit.databinding.ToolbarBackBinding) object, fieldId);
            case 2 :
                return onChangePermiM((co.oblatia.kit.activities.permission.PermissionModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMenuM(co.oblatia.kit.activities.MenuModel MenuM, int fieldId) {
        // Field id 0 marks a change of the whole object, so the whole model's bit is set.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbar(co.oblatia.kit.databinding.ToolbarBackBinding Toolbar, int fieldId) {
        // Only a whole-toolbar change sets 0x2; other field ids from the toolbar are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePermiM(co.oblatia.kit.activities.permission.PermissionModel PermiM, int fieldId) {
        // Each named property has its own bit so executeBindings can refresh just its switch. For
        // example, a contactsGranted change (44) sets 0x20; of the switch masks only 0x1024
        // contains it, so only tvContactPermissionState is updated.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // storageGranted
        else if (fieldId == 165) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // contactsGranted
        else if (fieldId == 44) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // telephoneGranted
        else if (fieldId == 168) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // usageGranted
        else if (fieldId == 181) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // drawOverlayGranted
        else if (fieldId == 61) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // notificationGranted
        else if (fieldId == 112) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        // notificationListenerGranted
        else if (fieldId == 113) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        // batteryOptimization
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        // Properties this screen does not display return false and schedule nothing.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the mask under the lock means a change that arrives during the
            // rest of this pass sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        co.oblatia.kit.activities.MenuModel menuM = mMenuM;
        co.oblatia.kit.activities.permission.PermissionViewModel permiVM = mPermiVM;
        android.view.View.OnClickListener permiVMOnRequestPermissionClickedAndroidViewViewOnClickListener = null;
        // The listener is read only when the view model changed or on a full refresh; a null view
        // model leaves the button with a null listener.
        if ((dirtyFlags & 0x1008L) != 0) {
            // read permiVM.onRequestPermissionClicked()
            permiVMOnRequestPermissionClickedAndroidViewViewOnClickListener = ((permiVM != null) ? permiVM.onRequestPermissionClicked() : null);
        }
        boolean permiMStorageGranted = false;
        co.oblatia.kit.activities.permission.PermissionModel permiM = mPermiM;
        boolean permiMBatteryOptimization = false;
        boolean permiMContactsGranted = false;
        boolean permiMDrawOverlayGranted = false;
        boolean permiMNotificationListenerGranted = false;
        boolean permiMNotificationGranted = false;
        boolean permiMTelephoneGranted = false;
        boolean permiMUsageGranted = false;

        // 0x1ff4 is the union of the permission-model bits and the full-refresh bit. Each read
        // below then checks its own narrower mask, and a null model leaves the value false, so
        // that switch is shown unchecked.
        if ((dirtyFlags & 0x1ff4L) != 0) {


            // read permiM.batteryOptimization
            permiMBatteryOptimization = (((dirtyFlags & 0x1804L) != 0) && (permiM != null)) ? permiM.getBatteryOptimization() : false;
            // read permiM.contactsGranted
            permiMContactsGranted = (((dirtyFlags & 0x1024L) != 0) && (permiM != null)) ? permiM.getContactsGranted() : false;
            // read permiM.drawOverlayGranted
            permiMDrawOverlayGranted = (((dirtyFlags & 0x1104L) != 0) && (permiM != null)) ? permiM.getDrawOverlayGranted() : false;
            // read permiM.notificationListenerGranted
            permiMNotificationListenerGranted = (((dirtyFlags & 0x1404L) != 0) && (permiM != null)) ? permiM.getNotificationListenerGranted() : false;
            // read permiM.storageGranted
            permiMStorageGranted = (((dirtyFlags & 0x1014L) != 0) && (permiM != null)) ? permiM.getStorageGranted() : false;
            // read permiM.notificationGranted
            permiMNotificationGranted = (((dirtyFlags & 0x1204L) != 0) && (permiM != null)) ? permiM.getNotificationGranted() : false;
            // read permiM.telephoneGranted
            permiMTelephoneGranted = (((dirtyFlags & 0x1044L) != 0) && (permiM != null)) ? permiM.getTelephoneGranted() : false;
            // read permiM.usageGranted
            permiMUsageGranted = (((dirtyFlags & 0x1084L) != 0) && (permiM != null)) ? permiM.getUsageGranted() : false;
        }
        if ((dirtyFlags & 0x1008L) != 0) {

            this.btnStartPermisionRequest.setOnClickListener(permiVMOnRequestPermissionClickedAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x1014L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.textView19, permiMStorageGranted);
        }
        // Menu model changes are handed down to the toolbar, which does its own dirty tracking.
        if ((dirtyFlags & 0x1001L) != 0) {

            this.toolbar.setMenuM(menuM);
        }
        if ((dirtyFlags & 0x1804L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.tvBatteryOptimizationPermissionState, permiMBatteryOptimization);
        }
        if ((dirtyFlags & 0x1024L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.tvContactPermissionState, permiMContactsGranted);
        }
        if ((dirtyFlags & 0x1104L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.tvDrawOverlayPermissionState, permiMDrawOverlayGranted);
        }
        if ((dirtyFlags & 0x1404L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.tvNotificationListenerPermissionState, permiMNotificationListenerGranted);
        }
        if ((dirtyFlags & 0x1204L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.tvNotificationsPermissionState, permiMNotificationGranted);
        }
        if ((dirtyFlags & 0x1044L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.tvTelephonePermissionState, permiMTelephoneGranted);
        }
        if ((dirtyFlags & 0x1084L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.tvUsageStatsPermissionState, permiMUsageGranted);
        }
        // The toolbar's pending bindings run last, after it has received the menu model above, so
        // it binds with the current value.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

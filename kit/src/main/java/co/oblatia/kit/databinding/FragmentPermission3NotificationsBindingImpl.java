/*
 * Implements the notifications permission page using the same dirty-bit scheme as the phone page,
 * with different model properties. Views are resolved by slot at construction. Model property
 * callbacks arrive through onFieldChange and onChangePermiM and set one bit per affected value,
 * while setting the view model sets the listener bit. executeBindings takes and clears the
 * accumulated bits, reads only the values those bits cover, and pushes them into the two buttons.
 * All bit updates happen under the object lock, so setters on one thread and a binding pass on
 * another cannot lose changes.
 */
package co.oblatia.kit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;

public class FragmentPermission3NotificationsBindingImpl extends FragmentPermission3NotificationsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Registers the five text views by id under slots 3 to 7; the root ScrollView and both
        // buttons occupy slots 0 to 2 and are found through their layout tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvTitle1, 3);
        sViewsWithIds.put(R.id.tvSubtitle1, 4);
        sViewsWithIds.put(R.id.tvText1, 5);
        sViewsWithIds.put(R.id.tvTitle2, 6);
        sViewsWithIds.put(R.id.tvText2, 7);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentPermission3NotificationsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The bindings array has 8 slots, matching one root, two buttons and five text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentPermission3NotificationsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field means a single observable slot, index 0, reserved for the model. Each
        // cast index must agree with sViewsWithIds, e.g. tvText2 comes from slot 7.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            );
        // Removes the layout tags that marked these views for binding, so getTag() on them returns
        // null afterwards.
        this.btnPermission1.setTag(null);
        this.btnPermission2.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Guarantees the first pass assigns both listeners and both button states even if no
        // variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment suffices because 0x10 is present in every mask executeBindings
                // tests.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any other id without touching either variable, signalling that this
        // layout does not declare it.
        if (124 == variableId) {
            setPermiM((co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerModel) variable);
        }
        else if (125 == variableId) {
            setPermiVM((co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPermiM(@Nullable co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerModel PermiM) {
        // Transfers the slot 0 observer to the new model, so its later property changes are
        // delivered to onFieldChange.
        updateRegistration(0, PermiM);
        this.mPermiM = PermiM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(124);
        super.requestRebind();
    }
    public void setPermiVM(@Nullable co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerViewModel PermiVM) {
        // The view model is never registered, so only setting it again or invalidateAll makes the
        // listeners be re-read.
        this.mPermiVM = PermiVM;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(125);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field; other ids return false and cause no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangePermiM((co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangePermiM(co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerModel PermiM, int fieldId) {
        // fieldId 0 invalidates the whole model. Id 113 marks only the listener-permission value
        // and id 112 only the notification value, so each refreshes a single button.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 113) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 112) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are read and reset inside the lock, so a change that lands mid-pass sets
            // bits that the next pass will still see.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // If the model is null, both buttons receive false. If the view model is null, both
        // listeners are set to null, removing any earlier click handler.
        boolean notificationListenerGranted = false;
        boolean notificationGranted = false;
        co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerModel permiM = mPermiM;
        android.view.View.OnClickListener permiVMOnClickDNDAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener permiVMOnClickNotificationListenerAndroidViewViewOnClickListener = null;
        co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerViewModel permiVM = mPermiVM;

        // 0x1d gathers every model-related bit and full rebind. Example: a change with fieldId 112
        // leaves 0x8. Since 0x8 & 0x19 is nonzero, notificationGranted is read. Since 0x8 & 0x15
        // is zero, notificationListenerGranted is skipped, and only btnPermission2 is restyled.
        if ((dirtyFlags & 0x1dL) != 0) {

                if ((dirtyFlags & 0x15L) != 0) {

                        if (permiM != null) {
                            // read permiM.notificationListenerGranted
                            notificationListenerGranted = permiM.getNotificationListenerGranted();
                        }
                }
                if ((dirtyFlags & 0x19L) != 0) {

                        if (permiM != null) {
                            // read permiM.notificationGranted
                            notificationGranted = permiM.getNotificationGranted();
                        }
                }
        }
        // 0x12 covers the view model bit and full rebind; the two listeners share it, so both are
        // fetched whenever either could have changed.
        if ((dirtyFlags & 0x12L) != 0) {



                if (permiVM != null) {
                    // read permiVM::onClickNotificationListener
                    permiVMOnClickNotificationListenerAndroidViewViewOnClickListener = permiVM.onClickNotificationListener();
                    // read permiVM::onClickDND
                    permiVMOnClickDNDAndroidViewViewOnClickListener = permiVM.onClickDND();
                }
        }
        if ((dirtyFlags & 0x15L) != 0) {

            co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerModel.setBtnState(this.btnPermission1, notificationListenerGranted);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            // btnPermission1 pairs the notification listener state with
            // onClickNotificationListener, while btnPermission2 pairs notificationGranted with the
            // onClickDND listener.
            this.btnPermission1.setOnClickListener(permiVMOnClickNotificationListenerAndroidViewViewOnClickListener);
            this.btnPermission2.setOnClickListener(permiVMOnClickDNDAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerModel.setBtnState(this.btnPermission2, notificationGranted);
        }
    }
    // dirty flags: 0x1 permiM, 0x2 permiVM, 0x4 notificationListenerGranted, 0x8 notificationGranted, 0x10 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

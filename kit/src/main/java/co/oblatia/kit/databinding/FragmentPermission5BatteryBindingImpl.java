/*
 * Binds the battery permission screen to a PermissionViewpagerModel and a
 * PermissionViewpagerViewModel. The model's batteryOptimization flag sets the button state through
 * setBtnState. The view model supplies the button's listener and a second listener attached to
 * tvTitle2. Setters and model callbacks OR bits into mDirtyFlags under the instance lock and
 * request a rebind. executeBindings then takes and clears the bits and updates only the affected
 * views. Only the model is registered for change notifications, in slot 0.
 */
package co.oblatia.kit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;

public class FragmentPermission5BatteryBindingImpl extends FragmentPermission5BatteryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views that have an id but no binding expression go to slots 3 to 5. These follow the
        // root at slot 0, the button at slot 1 and tvTitle2 at slot 2.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvTitle1, 3);
        sViewsWithIds.put(R.id.tvSubtitle1, 4);
        sViewsWithIds.put(R.id.tvText1, 5);
    }
    /**
     * Bits: 0x1 means the model was replaced or all its fields changed, 0x2 the view model was
     * replaced, 0x4 model field 15 changed, and 0x8 a full refresh. The value starts at -1 until
     * the constructor's invalidateAll sets it to 0x8.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentPermission5BatteryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentPermission5BatteryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // tvTitle2 comes from slot 2 rather than an id slot, because it receives a click listener
        // and is located by tag like the button.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.btnPermission1.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTitle2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in both masks of executeBindings, so the next pass redoes the button
                // state and both listeners.
                mDirtyFlags = 0x8L;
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
        // 124 is the id for permiM and 125 for permiVM. Any other id returns false.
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
        // Moves the change listener to the new model, so its property changes come back through
        // onFieldChange with localFieldId 0.
        updateRegistration(0, PermiM);
        this.mPermiM = PermiM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(124);
        super.requestRebind();
    }
    public void setPermiVM(@Nullable co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerViewModel PermiVM) {
        // Without a registration, only replacing the view model triggers a rebind.
        this.mPermiVM = PermiVM;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(125);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePermiM((co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangePermiM(co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerModel PermiM, int fieldId) {
        // Field 0 marks the whole model dirty and field 15 marks only the flag. Other field ids
        // return false and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and reset in one locked step, so changes made during the update are
        // kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean batteryOptimization = false;
        co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerModel PermiM = mPermiM;
        co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerViewModel PermiVM = mPermiVM;
        View.OnClickListener batteryListener = null;
        View.OnClickListener batteryTutorialListener = null;

        // 0xd is 0x1|0x4|0x8. For example, when field 15 changes, dirtyFlags is 0x4: it matches
        // 0xd but not 0xa, so the button state is redone and the listeners are left alone.
        if ((dirtyFlags & 0xdL) != 0) {

                // A null model leaves batteryOptimization false.
                if (PermiM != null) {
                    // read PermiM.batteryOptimization
                    batteryOptimization = PermiM.getBatteryOptimization();
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {

                // A null view model leaves both listeners null, which removes any clicks set in an
                // earlier pass.
                if (PermiVM != null) {
                    batteryTutorialListener = PermiVM.onClickBatteryTutorial();
                    batteryListener = PermiVM.onClickBattery();
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerModel.setBtnState(this.btnPermission1, batteryOptimization);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.btnPermission1.setOnClickListener(batteryListener);
            this.tvTitle2.setOnClickListener(batteryTutorialListener);
        }
    }
}

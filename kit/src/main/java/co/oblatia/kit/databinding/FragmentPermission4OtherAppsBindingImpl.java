/*
 * Binds the two-button permission screen to a PermissionViewpagerModel and a
 * PermissionViewpagerViewModel. The model's drawOverlayGranted and usageGranted flags set each
 * button's state through the static setBtnState, and the view model supplies the two click
 * listeners. The setters and the model-change callbacks do not touch views. They OR bits into
 * mDirtyFlags under the instance lock and request a rebind. executeBindings later takes and clears
 * those bits and refreshes only the views whose inputs changed. The model is registered for change
 * notifications in slot 0, while the view model is read again only when it is replaced.
 */
package co.oblatia.kit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;

public class FragmentPermission4OtherAppsBindingImpl extends FragmentPermission4OtherAppsBinding {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that have no binding expression to their slots in the bindings array.
     * Slots 3 to 7 follow slots 0 to 2, which hold the root and the two buttons.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvTitle1, 3);
        sViewsWithIds.put(R.id.tvSubtitle1, 4);
        sViewsWithIds.put(R.id.tvText1, 5);
        sViewsWithIds.put(R.id.tvTitle2, 6);
        sViewsWithIds.put(R.id.tvText2, 7);
    }
    /**
     * Bits: 0x1 means the model was replaced or all its fields changed, 0x2 the view model was
     * replaced, 0x4 model field 61 changed, 0x8 model field 181 changed, and 0x10 a full refresh.
     * The value starts at -1, with every bit set, until the constructor's invalidateAll narrows it
     * to 0x10.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentPermission4OtherAppsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the size of the bindings array, covering slots 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentPermission4OtherAppsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots, and only the model uses it, at slot 0. The
        // casts take the array slots in the order the abstract constructor expects.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the tags these views carried so that mapBindings could find them.
        this.btnPermission1.setTag(null);
        this.btnPermission2.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. 0x10 is in every mask in executeBindings, so the
                // next pass rereads both flags and both listeners.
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
        // 124 is the id for permiM and 125 for permiVM. Any other id returns false, so the caller
        // knows this layout has no such variable.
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
        // Moves the change listener from the previous model to this one, or drops it when the
        // argument is null. Later property changes then arrive in onFieldChange with localFieldId
        // 0.
        updateRegistration(0, PermiM);
        this.mPermiM = PermiM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(124);
        super.requestRebind();
    }
    /**
     * There is no registration here, so changes inside the view model do not cause a rebind; only
     * setting a new view model does.
     */
    public void setPermiVM(@Nullable co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerViewModel PermiVM) {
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
        // Field id 0 means every property changed, so the whole model is marked dirty, while 61
        // and 181 each mark one flag. Returning true tells the base class a rebind is needed; any
        // other field id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 61) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 181) {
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
        // The bits are copied and reset in one locked step. A change that arrives while views are
        // being updated then sets fresh bits for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean drawOverlayGranted = false;
        boolean usageGranted = false;
        co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerModel PermiM = mPermiM;
        co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerViewModel PermiVM = mPermiVM;
        View.OnClickListener displayOverOtherAppsListener = null;
        View.OnClickListener usageStatsListener = null;

        // 0x15 is 0x1|0x4|0x10: a new model, field 61, or a full refresh. For example, if only
        // field 181 changed, dirtyFlags is 0x8, so only the 0x19 blocks run and only
        // btnPermission2 is updated.
        if ((dirtyFlags & 0x15L) != 0) {

                // If the model is null the flag stays false, and setBtnState receives false.
                if (PermiM != null) {
                    // read PermiM.drawOverlayGranted
                    drawOverlayGranted = PermiM.getDrawOverlayGranted();
                }
        }
        if ((dirtyFlags & 0x19L) != 0) {

                if (PermiM != null) {
                    // read PermiM.usageGranted
                    usageGranted = PermiM.getUsageGranted();
                }
        }
        // 0x12 is 0x2|0x10. Both listeners come from the same view model, so a null view model
        // clears the clicks on both buttons.
        if ((dirtyFlags & 0x12L) != 0) {

                if (PermiVM != null) {
                    displayOverOtherAppsListener = PermiVM.onClickDisplayOverOtherApps();
                    usageStatsListener = PermiVM.onClickUsageStats();
                }
        }
        if ((dirtyFlags & 0x15L) != 0) {

            co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerModel.setBtnState(this.btnPermission1, drawOverlayGranted);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            this.btnPermission1.setOnClickListener(displayOverOtherAppsListener);
            this.btnPermission2.setOnClickListener(usageStatsListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerModel.setBtnState(this.btnPermission2, usageGranted);
        }
    }
}

/*
 * Binds two permission buttons: each button's state follows a granted flag on
 * PermissionViewpagerModel, and its click listener comes from PermissionViewpagerViewModel. The
 * dirty bits are 0x1 new model, 0x2 new view model, 0x4 cameraGranted, 0x8 storageGranted and 0x10
 * everything; setters and observable callbacks set them, and executeBindings clears them and
 * updates only the affected buttons. Only the model is observed; the view model matters only when
 * it is replaced through setPermiVM.
 */
package co.oblatia.kit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentPermission1HwBindingImpl extends FragmentPermission1HwBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts; the title and text views carry only ids and are found
        // into slots 3 to 7, after the root (0) and the two buttons (1, 2).
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(co.oblatia.kit.R.id.tvTitle1, 3);
        sViewsWithIds.put(co.oblatia.kit.R.id.tvSubtitle1, 4);
        sViewsWithIds.put(co.oblatia.kit.R.id.tvText1, 5);
        sViewsWithIds.put(co.oblatia.kit.R.id.tvTitle2, 6);
        sViewsWithIds.put(co.oblatia.kit.R.id.tvText2, 7);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentPermission1HwBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots in total.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentPermission1HwBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, 0, for permiM.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            );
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
                // 0x10 is contained in every mask tested in executeBindings.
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
        // Ids are 124 for permiM and 125 for permiVM; any other id returns false.
        boolean variableSet = true;
        // permiM
        if (124 == variableId) {
            setPermiM((co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerModel) variable);
        }
        // permiVM
        else if (125 == variableId) {
            setPermiVM((co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPermiM(@Nullable co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerModel PermiM) {
        // Registers the model in observable slot 0; null unregisters the previous one.
        updateRegistration(0, PermiM);
        this.mPermiM = PermiM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(124);
        super.requestRebind();
    }
    public void setPermiVM(@Nullable co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerViewModel PermiVM) {
        // Replacing the view model sets 0x2 and rebinds, because the click listeners are taken
        // from it.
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
    /**
     * fieldId 33 (cameraGranted) and 165 (storageGranted) each set their own bit, so a change to
     * one flag refreshes only its button; fieldId 0 sets 0x1 and refreshes both.
     */
    private boolean onChangePermiM(co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerModel PermiM, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // cameraGranted
        else if (fieldId == 33) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // storageGranted
        else if (fieldId == 165) {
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
            // Snapshot and clear under the lock, so changes made during the pass schedule another
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean permiMCameraGranted = false;
        boolean permiMStorageGranted = false;
        co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerViewModel permiVM = mPermiVM;
        android.view.View.OnClickListener permiVMOnClickCamera = null;
        android.view.View.OnClickListener permiVMOnClickStorage = null;
        co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerModel permiM = mPermiM;

        // 0x1d = 0x10 | 0x8 | 0x4 | 0x1, so the model reads are skipped when only the view model
        // changed.
        if ((dirtyFlags & 0x1dL) != 0) {
            // 0x15 = 0x10 | 0x4 | 0x1; for example a storageGranted change gives flags 0x8, which
            // fails this test and passes 0x19, so only btnPermission2 is updated.
            if ((dirtyFlags & 0x15L) != 0) {

                // A null model leaves both flags false, so setBtnState receives false.
                if (permiM != null) {
                    // read permiM.cameraGranted
                    permiMCameraGranted = permiM.getCameraGranted();
                }
            }
            if ((dirtyFlags & 0x19L) != 0) {

                if (permiM != null) {
                    // read permiM.storageGranted
                    permiMStorageGranted = permiM.getStorageGranted();
                }
            }
        }
        // 0x12 = 0x10 | 0x2: the listeners are fetched again only for a new view model or a full
        // invalidation.
        if ((dirtyFlags & 0x12L) != 0) {



                // A null view model gives null listeners, which removes any listener set on the
                // buttons earlier.
                if (permiVM != null) {
                    // read permiVM.onClickCamera()
                    permiVMOnClickCamera = permiVM.onClickCamera();
                    // read permiVM.onClickStorage()
                    permiVMOnClickStorage = permiVM.onClickStorage();
                }
        }
        if ((dirtyFlags & 0x15L) != 0) {
            co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerModel.setBtnState(this.btnPermission1, permiMCameraGranted);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            this.btnPermission1.setOnClickListener(permiVMOnClickCamera);
            this.btnPermission2.setOnClickListener(permiVMOnClickStorage);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerModel.setBtnState(this.btnPermission2, permiMStorageGranted);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Binds the backups screen to a BackupsModel, a BackupsViewModel and a MenuModel. BackupsModel
 * decides whether the save button is enabled and which one of the recycler and textView25 is
 * shown. The view model supplies the save button's click listener, and MenuModel is forwarded to
 * the included toolbar. Setters and model notifications set bits in mDirtyFlags and request a
 * rebind. executeBindings then applies only the values whose bits are set and finally runs the
 * toolbar's pending bindings.
 */
package co.oblatia.kit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import co.oblatia.kit.R;

public class FragmentMain4BackupsBindingImpl extends FragmentMain4BackupsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are six slots. The root at index 0 includes toolbar_back, whose binding lands at
        // index 4, and textView21, found by its id, takes slot 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_back"},
            new int[] {4},
            new int[] {R.layout.toolbar_back});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textView21, 5);
    }

    public FragmentMain4BackupsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentMain4BackupsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The three observed objects are BackupsM, MenuM and the toolbar, under local ids 0, 1 and
        // 2, which is the order onFieldChange switches on.
        super(bindingComponent, root, 3
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (co.oblatia.kit.databinding.ToolbarBackBinding) bindings[4]
            );
        this.parentLayout.setTag(null);
        this.recyclerBackups.setTag(null);
        this.saveAllBtn.setTag(null);
        this.textView25.setTag(null);
        setRootTag(root);
        // Every bit starts dirty, so the first pass sets visibility, the enabled state and
        // listeners even with no variables set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the catch-all bit, and every mask executeBindings tests contains it.
                mDirtyFlags = 0x40L;
        }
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
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Ids 13, 106 and 14 match the ones each setter passes to notifyPropertyChanged. Any
            // other id returns false, and a mistyped value throws ClassCastException.
            if (13 == variableId) {
                setBackupsM((co.oblatia.kit.activities.main.fragments.backups.BackupsModel) variable);
            }
            else if (106 == variableId) {
                setMenuM((co.oblatia.kit.activities.MenuModel) variable);
            }
            else if (14 == variableId) {
                setBackupsVM((co.oblatia.kit.activities.main.fragments.backups.BackupsViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setBackupsM(@Nullable co.oblatia.kit.activities.main.fragments.backups.BackupsModel BackupsM) {
        // Local id 0 routes this model's notifications to onChangeBackupsM and stops observing the
        // previous model.
        updateRegistration(0, BackupsM);
        this.mBackupsM = BackupsM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    public void setMenuM(@Nullable co.oblatia.kit.activities.MenuModel MenuM) {
        updateRegistration(1, MenuM);
        this.mMenuM = MenuM;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(106);
        super.requestRebind();
    }
    public void setBackupsVM(@Nullable co.oblatia.kit.activities.main.fragments.backups.BackupsViewModel BackupsVM) {
        // This view model is not registered for notifications, so its click listener is fetched
        // again only when this setter or invalidateAll runs.
        this.mBackupsVM = BackupsVM;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBackupsM((co.oblatia.kit.activities.main.fragments.backups.BackupsModel) object, fieldId);
            case 1 :
                return onChangeMenuM((co.oblatia.kit.activities.MenuModel) object, fieldId);
            case 2 :
                return onChangeToolbar((co.oblatia.kit.databinding.ToolbarBackBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBackupsM(co.oblatia.kit.activities.main.fragments.backups.BackupsModel BackupsM, int fieldId) {
        // Field 185 sets 0x10 for the visibility and field 26 sets 0x20 for the enabled state. A
        // whole-object change sets 0x1, which both mask 0x51 and mask 0x61 contain, so both values
        // are recomputed.
        if (fieldId == co.oblatia.kit.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 185) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 26) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMenuM(co.oblatia.kit.activities.MenuModel MenuM, int fieldId) {
        if (fieldId == co.oblatia.kit.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbar(co.oblatia.kit.databinding.ToolbarBackBinding Toolbar, int fieldId) {
        if (fieldId == co.oblatia.kit.BR._all) {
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
        // The bits are copied and cleared under the lock, so a notification arriving mid-pass sets
        // new bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener backupsVMOnClickImportBackupAndroidViewViewOnClickListener = null;
        int backupsMVisibilityRecyclerViewVISIBLEViewGONE = 0;
        co.oblatia.kit.activities.main.fragments.backups.BackupsModel backupsM = mBackupsM;
        boolean backupsMBtnEnabled = false;
        co.oblatia.kit.activities.MenuModel menuM = mMenuM;
        co.oblatia.kit.activities.main.fragments.backups.BackupsViewModel backupsVM = mBackupsVM;
        int backupsMVisibilityRecyclerViewGONEViewVISIBLE = 0;

        // 0x71 joins the enabled mask 0x61 (catch-all, btnEnabled, BackupsM) and the visibility
        // mask 0x51 (catch-all, visibilityRecycler, BackupsM).
        if ((dirtyFlags & 0x71L) != 0) {

                if ((dirtyFlags & 0x61L) != 0) {
                    // Without a model the button ends up disabled, because backupsMBtnEnabled
                    // keeps its false default.
                    if (backupsM != null) {
                        // read BackupsM.btnEnabled
                        backupsMBtnEnabled = backupsM.getBtnEnabled();
                    }
                }
                // The two visibilities are opposites. true shows the recycler and hides
                // textView25, while false or a null model hides the recycler and shows textView25,
                // so this binding always makes exactly one of them VISIBLE.
                if ((dirtyFlags & 0x51L) != 0) {
                    boolean backupsMVisibilityRecycler = false;
                    if (backupsM != null) {
                        // read BackupsM.visibilityRecycler
                        backupsMVisibilityRecycler = backupsM.getVisibilityRecycler();
                    }

                    // read BackupsM.visibilityRecycler ? View.VISIBLE : View.GONE
                    backupsMVisibilityRecyclerViewVISIBLEViewGONE = ((backupsMVisibilityRecycler) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read BackupsM.visibilityRecycler ? View.GONE : View.VISIBLE
                    backupsMVisibilityRecyclerViewGONEViewVISIBLE = ((backupsMVisibilityRecycler) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
        }
        if ((dirtyFlags & 0x48L) != 0) {

                // onClickImportBackup is a method call, made once in each pass that has 0x48 set.
                // A null view model leaves the listener null, which clears the button's click
                // handler.
                if (backupsVM != null) {
                    // read BackupsVM::onClickImportBackup
                    backupsVMOnClickImportBackupAndroidViewViewOnClickListener = backupsVM.onClickImportBackup();
                }
        }
        if ((dirtyFlags & 0x48L) != 0) {

            this.saveAllBtn.setOnClickListener(backupsVMOnClickImportBackupAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            this.saveAllBtn.setEnabled(backupsMBtnEnabled);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            this.recyclerBackups.setVisibility(backupsMVisibilityRecyclerViewVISIBLEViewGONE);
            this.textView25.setVisibility(backupsMVisibilityRecyclerViewGONEViewVISIBLE);
        }
        // The MenuModel is forwarded only when it was replaced or on a full invalidation.
        if ((dirtyFlags & 0x42L) != 0) {

            this.toolbar.setMenuM(menuM);
        }
        // The toolbar's pending bindings run at the end of every pass, whatever bits were set.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: BackupsM
        0x2L: MenuM
        0x4L: Toolbar
        0x8L: BackupsVM
        0x10L: BackupsM.visibilityRecycler
        0x20L: BackupsM.btnEnabled
        0x40L: all
    */
}

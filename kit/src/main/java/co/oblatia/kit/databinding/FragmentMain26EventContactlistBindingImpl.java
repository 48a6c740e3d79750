/*
 * Concrete binding for the contact-list layout, in which only menuM affects views, by being passed
 * to the included back toolbar. Setting menuM registers for its changes, marks bit 0x1 and
 * requests a rebind; executeBindings then forwards menuM to the toolbar and runs the toolbar's own
 * bindings. setMainVM and setMainM only store their values.
 */
package co.oblatia.kit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentMain26EventContactlistBindingImpl extends FragmentMain26EventContactlistBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The root (slot 0) includes toolbar_back at index 1 of a three-slot array; the recycler
        // view, found by id, takes index 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_back"},
            new int[] {1},
            new int[] {co.oblatia.kit.R.layout.toolbar_back});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(co.oblatia.kit.R.id.recycler_participantes, 2);
    }

    public FragmentMain26EventContactlistBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the three slots, and the private constructor casts them in the
        // superclass parameter order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentMain26EventContactlistBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (co.oblatia.kit.databinding.ToolbarBackBinding) bindings[1]
            );
        // Clear the root's tag before setRootTag ties this binding to the root view.
        this.parentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-refresh bit 0x10, which the single test in executeBindings
                // includes, so the toolbar receives menuM on the first pass.
                mDirtyFlags = 0x10L;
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
        // Pending work in the included toolbar counts as pending here too.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids return false; known ones are cast, so a value of the wrong type throws
        // ClassCastException.
        boolean variableSet = true;
        if (104 == variableId) {
            setMainVM((co.oblatia.kit.activities.main.MainViewModel) variable);
        }
        else if (106 == variableId) {
            setMenuM((co.oblatia.kit.activities.MenuModel) variable);
        }
        else if (103 == variableId) {
            setMainM((co.oblatia.kit.activities.main.MainModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMainVM(@Nullable co.oblatia.kit.activities.main.MainViewModel MainVM) {
        this.mMainVM = MainVM;
    }
    @Override
    public void setMenuM(@Nullable co.oblatia.kit.activities.MenuModel MenuM) {
        // Registering in slot 0 routes MenuModel change notifications to onChangeMenuM.
        updateRegistration(0, MenuM);
        this.mMenuM = MenuM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(106);
        super.requestRebind();
    }
    @Override
    public void setMainM(@Nullable co.oblatia.kit.activities.main.MainModel MainM) {
        this.mMainM = MainM;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMenuM((co.oblatia.kit.activities.MenuModel) object, fieldId);
            case 1 :
                return onChangeMainM((co.oblatia.kit.activities.main.MainModel) object, fieldId);
            case 2 :
                return onChangeToolbar((co.oblatia.kit.databinding.ToolbarBackBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMenuM(co.oblatia.kit.activities.MenuModel MenuM, int fieldId) {
        // Only a whole-object change (fieldId 0) dirties this binding; any single-property change
        // returns false and causes no rebind here.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMainM(co.oblatia.kit.activities.main.MainModel MainM, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbar(co.oblatia.kit.databinding.ToolbarBackBinding Toolbar, int fieldId) {
        if (fieldId == 0) {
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
        // Snapshot and clear under the lock so flags set during the pass survive for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        co.oblatia.kit.activities.MenuModel menuM = mMenuM;
        // 0x11 means menuM was replaced or changed as a whole (0x1), or this is a full refresh
        // (0x10).
        if ((dirtyFlags & 0x11L) != 0) {

                this.toolbar.setMenuM(menuM);
        }
        // Runs the toolbar's pending bindings on every pass, even when menuM did not change.
        executeBindingsOn(toolbar);
    }
    /**
     * All bits are set initially, then replaced by 0x10 in the constructor's invalidateAll.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): menuM
        flag 1 (0x2L): mainM
        flag 2 (0x4L): toolbar
        flag 3 (0x8L): mainVM
        flag 4 (0x10L): null
    flag mapping end*/
}

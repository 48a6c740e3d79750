/*
 * Binds the program layout to its models. Only the MenuModel drives a view. setMenuM registers a
 * change listener, sets a dirty bit and requests a rebind, and executeBindings passes the model
 * into the included program toolbar. setMainVM and setMainM only store their argument. The dirty
 * bits are taken and cleared under a lock before each pass, and the toolbar's own pending bindings
 * always run last.
 */
package co.oblatia.kit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentMain21ProgramBindingImpl extends FragmentMain21ProgramBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Four slots: 0 is the root layout, 1 the included toolbar, and 2 and 3 the tab layout and
        // view pager found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // The toolbar_program layout included under the root (slot 0) is bound into slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_program"},
            new int[] {1},
            new int[] {co.oblatia.kit.R.layout.toolbar_program});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(co.oblatia.kit.R.id.tabLayoutEvents, 2);
        sViewsWithIds.put(co.oblatia.kit.R.id.viewPagerProgram, 3);
    }
    public FragmentMain21ProgramBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 4 must match the IncludedLayouts size above, because mapBindings fills
        // the array to that length.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentMain21ProgramBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves three observer slots: 0 menuM, 1 mainM and 2 the toolbar, matching
        // onFieldChange.
        super(bindingComponent, root, 3
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.google.android.material.tabs.TabLayout) bindings[2]
            , (co.oblatia.kit.databinding.ToolbarProgramBinding) bindings[1]
            , (androidx.viewpager.widget.ViewPager) bindings[3]
            );
        // Only the root layout carries a binding tag to clear; the tab layout and the pager were
        // found by id.
        this.parentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the invalidate-all bit and is included in the 0x11 mask, so the first
                // pass pushes menuM into the toolbar.
                mDirtyFlags = 0x10L;
        }
        // The contained toolbar is invalidated with this binding.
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
        // The ids route to the same setters as in the other bindings here; an unknown id returns
        // false.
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
        // Stored only: no listener, dirty bit or rebind, so no view depends on it.
        this.mMainVM = MainVM;
    }
    @Override
    public void setMenuM(@Nullable co.oblatia.kit.activities.MenuModel MenuM) {
        // Slot 0 moves the listener to the new model; its callbacks arrive as case 0 below.
        updateRegistration(0, MenuM);
        this.mMenuM = MenuM;
        synchronized(this) {
            // Bit 0x1 falls in the 0x11 mask, so the toolbar receives the new model on the next
            // pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(106);
        super.requestRebind();
    }
    @Override
    public void setMainM(@Nullable co.oblatia.kit.activities.main.MainModel MainM) {
        // Stored without registration, dirty bit or rebind; a new MainModel changes no view in
        // this layout.
        this.mMainM = MainM;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number picks the handler. A true result asks the base class for a rebind, and
        // any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeMenuM((co.oblatia.kit.activities.MenuModel) object, fieldId);
            case 1 :
                return onChangeMainM((co.oblatia.kit.activities.main.MainModel) object, fieldId);
            case 2 :
                return onChangeToolbar((co.oblatia.kit.databinding.ToolbarProgramBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMenuM(co.oblatia.kit.activities.MenuModel MenuM, int fieldId) {
        // Only the whole-object change id 0 marks menuM dirty.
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
    private boolean onChangeToolbar(co.oblatia.kit.databinding.ToolbarProgramBinding Toolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // The toolbar rebinds itself through executeBindingsOn at the end of
                    // executeBindings.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits in one locked step keeps a change made during the pass from
        // being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        co.oblatia.kit.activities.MenuModel menuM = mMenuM;
        // 0x11 is invalidate all plus menuM. Example: after the constructor the flags are 0x10,
        // and 0x10 & 0x11 is not zero, so the toolbar receives menuM even when it is null.
        if ((dirtyFlags & 0x11L) != 0) {
            this.toolbar.setMenuM(menuM);
        }
        // Runs after setMenuM, so the toolbar applies the new model within this pass.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: menuM
        0x2L: mainM
        0x4L: toolbar
        0x10L: invalidate all
    flag mapping end*/
}

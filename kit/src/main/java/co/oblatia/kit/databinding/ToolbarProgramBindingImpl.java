/*
 * Keeps a single binding up to date: btnAddOfftime's click listener, taken from the MenuModel in
 * mMenuM. setMenuM and model change notices set bits in mDirtyFlags and request a rebind.
 * executeBindings clears the bits under the lock and, if any bit was set, rereads the listener and
 * applies it. The title and the separator are only exposed here, not written.
 */
package co.oblatia.kit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;

public class ToolbarProgramBindingImpl extends ToolbarProgramBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // toolbar_title and separatorToolbar are both found by id, at slots 2 and 3; the button is
        // found by tag at slot 1, and the root at slot 0.
        sViewsWithIds.put(R.id.toolbar_title, 2);
        sViewsWithIds.put(R.id.separatorToolbar, 3);
    }

    public ToolbarProgramBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ToolbarProgramBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[1]
            , (android.view.View) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        // Only views found by tag have their tags cleared; toolbar_title was found by id and is
        // skipped.
        this.btnAddOfftime.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // The first pass runs with no model, removing any click listener from the button.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside the only mask, 0x7, so overwriting pending bits still forces the
                // listener to refresh.
                mDirtyFlags = 0x4L;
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
        // Returns false for any id but 106, telling the caller this binding has no such variable.
        if (106 == variableId) {
            setMenuM((co.oblatia.kit.activities.MenuModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMenuM(@Nullable co.oblatia.kit.activities.MenuModel MenuM) {
        // Points observation slot 0 at the new model, so its change notices come back through
        // onFieldChange.
        updateRegistration(0, MenuM);
        this.mMenuM = MenuM;
        synchronized(this) {
            // Any set bit passes mask 0x7, so a new model always re-applies the listener.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(106);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only one registered; other slots return false.
                return onChangeMenuM((co.oblatia.kit.activities.MenuModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMenuM(co.oblatia.kit.activities.MenuModel MenuM, int fieldId) {
        // Field id 0 sets 0x1 and 37 sets 0x2; both fall inside 0x7, so either one triggers a
        // listener refresh, while any other id returns false and triggers nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 37) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing in one locked step keeps changes made mid-pass for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        co.oblatia.kit.activities.MenuModel menuM = mMenuM;
        android.view.View.OnClickListener menuMClickAddEvent = null;

        // 0x7 covers all three bits, so any pending bit rereads clickAddEvent; the same mask
        // guards the write below.
        if ((dirtyFlags & 0x7L) != 0) {



                // With a null model the listener stays null and is still passed to the button,
                // removing the previous one.
                if (menuM != null) {
                    // read menuM.clickAddEvent
                    menuMClickAddEvent = menuM.getClickAddEvent();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.btnAddOfftime.setOnClickListener(menuMClickAddEvent);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): MenuM
        flag 1 (0x2L): MenuM.clickAddEvent
        flag 2 (0x4L): null
    flag mapping end*/
}

/*
 * Keeps a toolbar's back-button click listener and title text in step with the MenuModel held in
 * mMenuM. Calling setMenuM, or a change notice from the model arriving through onFieldChange, sets
 * bits in mDirtyFlags, and requestRebind schedules a pass. executeBindings then takes and clears
 * those bits under the lock. It reads only the model values whose bits are set and writes them to
 * the matching views. Bit 0x8 is set only by invalidateAll, to force every view to refresh.
 */
package co.oblatia.kit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;

public class ToolbarBackBindingImpl extends ToolbarBackBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Only separatorToolbar is found by id, at slot 3; mapBindings fills slots 0 to 2 from the
        // layout's binding tags, which is why the array size passed below is 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.separatorToolbar, 3);
    }

    public ToolbarBackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ToolbarBackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves a single observed-object slot, the one setMenuM uses through
        // updateRegistration(0, ...). Each cast fixes which array index a view comes from, so
        // these indices must match the slots mapBindings fills.
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[2]
            , (android.view.View) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        // The binding tags have been read by mapBindings, so they are cleared; separatorToolbar is
        // not in this list because it was found by id rather than by tag.
        this.btnAddOfftime.setTag(null);
        this.toolbar.setTag(null);
        this.toolbarTitle.setTag(null);
        setRootTag(root);
        // Schedules a first pass before any model is set; with mMenuM still null that pass writes
        // a null title and removes any click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR: earlier pending bits can be dropped because 0x8
                // lies inside both view masks, 0xd and 0xb, so everything is refreshed anyway.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any change until the executeBindings pass that zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than 106 returns false, telling the caller this binding has no such
        // variable.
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
        // Moves observation slot 0 onto the new model, so that model's change notices reach
        // onFieldChange; passing null leaves the slot watching nothing.
        updateRegistration(0, MenuM);
        this.mMenuM = MenuM;
        synchronized(this) {
            // Bit 0x1 is in both view masks, so a new model, including null, refreshes the title
            // and the listener.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(106);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only slot registered, so notices for any other slot return false
                // and cause no rebind.
                return onChangeMenuM((co.oblatia.kit.activities.MenuModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMenuM(co.oblatia.kit.activities.MenuModel MenuM, int fieldId) {
        // Field id 0 marks the whole model dirty (0x1); 176 sets 0x2, which only the title mask
        // 0xb tests; 38 sets 0x4, which only the listener mask 0xd tests. For example, a notice
        // with id 38 leaves the flags at 0x4, so 0x4 & 0xb is 0 and the title is left alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 176) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 38) {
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
        synchronized(this) {
            // Copying and zeroing under one lock means a change arriving during the pass sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        co.oblatia.kit.activities.MenuModel menuM = mMenuM;
        java.lang.String menuMTittle = null;
        android.view.View.OnClickListener menuMClickBack = null;

        // 0xf is all four bits; the inner masks are 0xd = 0x1|0x4|0x8 for the back listener and
        // 0xb = 0x1|0x2|0x8 for the title.
        if ((dirtyFlags & 0xfL) != 0) {



                if ((dirtyFlags & 0xdL) != 0) {
                    // With a null model the locals keep their null defaults, and those nulls are
                    // still written to the views below.
                    if (menuM != null) {
                        // read menuM.clickBack
                        menuMClickBack = menuM.getClickBack();
                    }
                }
                if ((dirtyFlags & 0xbL) != 0) {
                    if (menuM != null) {
                        // read menuM.tittle
                        menuMTittle = menuM.getTittle();
                    }
                }
        }
        // The write uses the same mask as the read, so a view is touched only when its value was
        // read in this pass.
        if ((dirtyFlags & 0xdL) != 0) {

            this.btnAddOfftime.setOnClickListener(menuMClickBack);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.toolbarTitle, menuMTittle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): MenuM
        flag 1 (0x2L): MenuM.tittle
        flag 2 (0x4L): MenuM.clickBack
        flag 3 (0x8L): null
    flag mapping end*/
}

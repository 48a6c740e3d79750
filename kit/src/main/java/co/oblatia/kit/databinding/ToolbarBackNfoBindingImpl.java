/*
 * Keeps a toolbar's back and info button listeners and its title text in step with the MenuModel
 * in mMenuM. setMenuM and model change notices through onFieldChange set bits in mDirtyFlags and
 * request a rebind. executeBindings swaps the flags for zero under the lock, reads only the model
 * values whose bits are set, and writes each one to its view. Bit 0x10 is set only by
 * invalidateAll, to refresh every view.
 */
package co.oblatia.kit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;

public class ToolbarBackNfoBindingImpl extends ToolbarBackNfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // separatorToolbar is found by id at slot 4, the last of the five slots; slots 0 to 3 come
        // from the views' binding tags.
        sViewsWithIds.put(R.id.separatorToolbar, 4);
    }

    public ToolbarBackNfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ToolbarBackNfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index order matters: btnAddOfftime is slot 2 and btnInfo slot 3, while the toolbar root
        // is slot 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.ImageButton) bindings[3]
            , (android.view.View) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        // Tags read by mapBindings are cleared for every view found by tag; separatorToolbar was
        // found by id and is skipped.
        this.btnAddOfftime.setTag(null);
        this.btnInfo.setTag(null);
        this.toolbar.setTag(null);
        this.toolbarTitle.setTag(null);
        setRootTag(root);
        // Runs the first pass even with no model, writing a null title and clearing both
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, because 0x10 lies in all three view masks and
                // refreshes everything.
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
        // Unknown ids return false so the caller knows this binding lacks the variable.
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
        // Observation slot 0 follows the new model, so its change notices arrive in onFieldChange;
        // passing null stops them.
        updateRegistration(0, MenuM);
        this.mMenuM = MenuM;
        synchronized(this) {
            // Bit 0x1 is in every view mask, so replacing the model refreshes the title and both
            // listeners.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(106);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only slot 0 is registered; other slots return false and request nothing.
                return onChangeMenuM((co.oblatia.kit.activities.MenuModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMenuM(co.oblatia.kit.activities.MenuModel MenuM, int fieldId) {
        // Field id 0 sets 0x1 for the whole model; 176 sets 0x2 (title mask 0x13), 38 sets 0x4
        // (back mask 0x15) and 39 sets 0x8 (info mask 0x19). For example, id 39 gives flags 0x8:
        // 0x8 & 0x19 is nonzero, but 0x8 & 0x15 and 0x8 & 0x13 are 0, so only btnInfo is updated.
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
        else if (fieldId == 39) {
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
            // Taking and clearing together under the lock keeps a change made during the pass
            // pending for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        co.oblatia.kit.activities.MenuModel menuM = mMenuM;
        java.lang.String menuMTittle = null;
        android.view.View.OnClickListener menuMClickInfo = null;
        android.view.View.OnClickListener menuMClickBack = null;

        // 0x1f covers all five bits; the masks break down as 0x19 = 0x1|0x8|0x10, 0x15 =
        // 0x1|0x4|0x10 and 0x13 = 0x1|0x2|0x10.
        if ((dirtyFlags & 0x1fL) != 0) {



                if ((dirtyFlags & 0x19L) != 0) {
                    // A null model leaves the local at null, and that null is still applied below.
                    if (menuM != null) {
                        // read menuM.clickInfo
                        menuMClickInfo = menuM.getClickInfo();
                    }
                }
                if ((dirtyFlags & 0x15L) != 0) {
                    if (menuM != null) {
                        // read menuM.clickBack
                        menuMClickBack = menuM.getClickBack();
                    }
                }
                if ((dirtyFlags & 0x13L) != 0) {
                    if (menuM != null) {
                        // read menuM.tittle
                        menuMTittle = menuM.getTittle();
                    }
                }
        }
        // The writes reuse the read masks, so a view is set only when its value was read in this
        // pass.
        if ((dirtyFlags & 0x15L) != 0) {

            this.btnAddOfftime.setOnClickListener(menuMClickBack);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.btnInfo.setOnClickListener(menuMClickInfo);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            // The title goes through the TextView binding adapter rather than a direct setText
            // call; a null title is passed as is.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.toolbarTitle, menuMTittle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): MenuM
        flag 1 (0x2L): MenuM.tittle
        flag 2 (0x4L): MenuM.clickBack
        flag 3 (0x8L): MenuM.clickInfo
        flag 4 (0x10L): null
    flag mapping end*/
}

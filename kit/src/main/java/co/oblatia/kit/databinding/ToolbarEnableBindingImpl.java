/*
 * Keeps a toolbar's back listener and title, and the Switch's enabled state, checked state and
 * change listener, in step with the MenuModel in mMenuM. setMenuM and change notices from the
 * model set bits in mDirtyFlags and request a rebind. executeBindings swaps the bits for zero
 * under the lock, reads the model values whose bits are set, and writes each one to its view. Bit
 * 0x40 is set only by invalidateAll, to refresh all five bindings.
 */
package co.oblatia.kit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;

public class ToolbarEnableBindingImpl extends ToolbarEnableBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // separatorToolbar is located by id at slot 4; mapBindings fills slots 0 to 3 from tags,
        // hence the size 5.
        sViewsWithIds.put(R.id.separatorToolbar, 4);
    }

    public ToolbarEnableBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ToolbarEnableBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Note the order: slot 3 is the Switch and slot 4 the separator, though the separator
        // comes first in the super argument list.
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[2]
            , (android.view.View) bindings[4]
            , (android.widget.Switch) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        this.btnAddOfftime.setTag(null);
        this.switch1.setTag(null);
        this.toolbar.setTag(null);
        this.toolbarTitle.setTag(null);
        setRootTag(root);
        // The first pass runs with no model, so the switch ends up disabled, unchecked and without
        // a listener, and the title is null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites pending bits, which is harmless because 0x40 lies in every view mask.
                mDirtyFlags = 0x40L;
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
        // Any other id returns false, so the caller can see the variable is not part of this
        // binding.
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
        // Observation slot 0 now tracks the new model, so its change notices reach onFieldChange.
        updateRegistration(0, MenuM);
        this.mMenuM = MenuM;
        synchronized(this) {
            // 0x1 appears in all five view masks, so a new model, null included, refreshes every
            // binding.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(106);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registration, so other slots return false.
                return onChangeMenuM((co.oblatia.kit.activities.MenuModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMenuM(co.oblatia.kit.activities.MenuModel MenuM, int fieldId) {
        // Field id to bit, and the only mask that tests each: 0 gives 0x1 (all), 176 gives 0x2
        // (title, 0x43), 38 gives 0x4 (back, 0x45), 66 gives 0x8 (editable, 0x49), 72 gives 0x10
        // (checked, 0x51) and 36 gives 0x20 (switch listener, 0x61). Any other id returns false
        // and no rebind is asked for.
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
        else if (fieldId == 66) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 72) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 36) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing in one locked step keeps changes made during the pass for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        co.oblatia.kit.activities.MenuModel menuM = mMenuM;
        java.lang.String menuMTittle = null;
        // The booleans default to false, so a null model disables and unchecks the switch rather
        // than leaving its old state.
        boolean menuMEnabled = false;
        boolean menuMEditable = false;
        android.widget.CompoundButton.OnCheckedChangeListener menuMCheckEnable = null;
        android.view.View.OnClickListener menuMClickBack = null;

        // 0x7f is all seven bits. Example: flags 0x10 pass only 0x51, since 0x10 & 0x49, 0x45,
        // 0x43 and 0x61 are all 0, so only the checked state is reread and set.
        if ((dirtyFlags & 0x7fL) != 0) {



                if ((dirtyFlags & 0x51L) != 0) {
                    if (menuM != null) {
                        // read menuM.enabled
                        menuMEnabled = menuM.getEnabled();
                    }
                }
                if ((dirtyFlags & 0x49L) != 0) {
                    if (menuM != null) {
                        // read menuM.editable
                        menuMEditable = menuM.getEditable();
                    }
                }
                if ((dirtyFlags & 0x45L) != 0) {
                    if (menuM != null) {
                        // read menuM.clickBack
                        menuMClickBack = menuM.getClickBack();
                    }
                }
                if ((dirtyFlags & 0x43L) != 0) {
                    if (menuM != null) {
                        // read menuM.tittle
                        menuMTittle = menuM.getTittle();
                    }
                }
                if ((dirtyFlags & 0x61L) != 0) {
                    if (menuM != null) {
                        // read menuM.checkEnable
                        menuMCheckEnable = menuM.getCheckEnable();
                    }
            }
        }
        // Each write reuses the mask of its read, so a view is changed only when its value was
        // read in this pass.
        if ((dirtyFlags & 0x45L) != 0) {

            this.btnAddOfftime.setOnClickListener(menuMClickBack);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            this.switch1.setEnabled(menuMEditable);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            // When both bits are set, the checked state is applied before setListeners runs below,
            // so the listener installed before this pass is the one that sees that change.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switch1, menuMEnabled);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // No inverse listener is passed, so user toggles reach only menuMCheckEnable; nothing
            // in this class writes the checked state back into the model.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switch1, menuMCheckEnable, (androidx.databinding.InverseBindingListener)null);
        }
        if ((dirtyFlags & 0x43L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.toolbarTitle, menuMTittle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): MenuM
        flag 1 (0x2L): MenuM.tittle
        flag 2 (0x4L): MenuM.clickBack
        flag 3 (0x8L): MenuM.editable
        flag 4 (0x10L): MenuM.enabled
        flag 5 (0x20L): MenuM.checkEnable
        flag 6 (0x40L): null
    flag mapping end*/
}

/*
 * Keeps the header row's title TextView in step with a ParentHolderModel. Setting the model
 * registers it for change notifications, marks a dirty bit and requests a rebind. Later property
 * changes arrive through onFieldChange and mark bits the same way. executeBindings then takes and
 * clears the bits under the lock and, when any bit is set, writes the action summary item's titulo
 * into tvFecha. The text is null when either the model or its item is null.
 */
package co.oblatia.kit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemBlockedactionHeaderBindingImpl extends ItemBlockedactionHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ItemBlockedactionHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two views are mapped from the layout; there are no included layouts or extra id lookups,
        // so both static tables stay null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemBlockedactionHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, index 0, is reserved; setParentHM uses it for the model.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        this.constraintLayout.setTag(null);
        this.tvFecha.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flag value with the invalidate-all bit, so the first
        // executeBindings writes the title even if no model is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 118 is accepted, the same id the setter announces; any other id returns false
        // and changes nothing.
        if (118 == variableId) {
            setParentHM((co.oblatia.kit.activities.main.fragments.stats.detail.adapter.ParentHolderModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setParentHM(@Nullable co.oblatia.kit.activities.main.fragments.stats.detail.adapter.ParentHolderModel ParentHM) {
        // Moves slot 0's listener from the old model to the new one, so changes on a replaced
        // model no longer mark this binding dirty.
        updateRegistration(0, ParentHM);
        this.mParentHM = ParentHM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(118);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeParentHM((co.oblatia.kit.activities.main.fragments.stats.detail.adapter.ParentHolderModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeParentHM(co.oblatia.kit.activities.main.fragments.stats.detail.adapter.ParentHolderModel ParentHM, int fieldId) {
        // fieldId 0 is handled like a full model replacement and sets bit 0x1. fieldId 1 marks
        // only the actionSummaryItem bit. Any other id returns false and leaves the flags alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 1) {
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
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock means a change that arrives during this pass sets fresh
            // bits and is applied on the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        co.oblatia.kit.activities.main.fragments.stats.detail.adapter.ParentHolderModel parentHM = mParentHM;
        java.lang.String parentHMActionSummaryItemTitulo = null;
        co.oblatia.kit.activities.main.fragments.stats.detail.adapter.ActionSummaryItem parentHMActionSummaryItem = null;

        // Mask 0x7 covers all three bits, so any change re-reads the whole chain. For example,
        // flags of 0x2 after an actionSummaryItem change still re-read parentHM first.
        if ((dirtyFlags & 0x7L) != 0) {



                if (parentHM != null) {
                    // read parentHM.actionSummaryItem
                    parentHMActionSummaryItem = parentHM.getActionSummaryItem();
                }


                if (parentHMActionSummaryItem != null) {
                    // read parentHM.actionSummaryItem.titulo
                    parentHMActionSummaryItemTitulo = parentHMActionSummaryItem.getTitulo();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFecha, parentHMActionSummaryItemTitulo);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: parentHM
        0x2L: parentHM.actionSummaryItem
        0x4L: invalidate all
    flag mapping end*/
}

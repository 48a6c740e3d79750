/*
 * Binds the day header of the one-off events list by tracking which parts of the ParentHolderModel
 * changed, using bits in mDirtyFlags. setParentHM and the model's change callbacks set those bits
 * and ask for a rebind. executeBindings then reads and clears the bits under the lock and writes
 * the date text. The model is watched as local field 0, so changes to it schedule a new bind
 * without another setter call.
 */
package co.oblatia.kit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import co.oblatia.kit.activities.main.fragments.programFragments.adapters.punctualEvents.ParentHolderModel;

/**
 * Binds a day header of the one-off events list: tvFecha shows parentHM.dateLocale.
 */
public class ItemPunctualEventHeaderBindingImpl extends ItemPunctualEventHeaderBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public ItemPunctualEventHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings resolves the 2 views of the layout in order: the root ConstraintLayout and
        // the date TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemPunctualEventHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is observed, parentHM, and it is registered under id 0 in setParentHM.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        // The tags are cleared so the views no longer carry the layout's binding markers after
        // mapping.
        this.constraintLayout.setTag(null);
        this.tvFecha.setTag(null);
        setRootTag(root);
        // Schedules the first bind; with no model set, it writes a null text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned, not OR-ed, because bit 0x4 alone falls inside the 0x7 test in
                // executeBindings and forces a full bind.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit set counts as pending, the bits from invalidateAll included.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 118: parentHM
        if (118 == variableId) {
            setParentHM((ParentHolderModel) variable);
        }
        else {
            // Returning false tells the caller that this binding has no variable with that id.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setParentHM(@Nullable ParentHolderModel ParentHM) {
        // Moves the change listener from the old model to the new one, so the old model's changes
        // no longer mark this binding dirty.
        updateRegistration(0, ParentHM);
        this.mParentHM = ParentHM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies anyone observing this binding that parentHM was replaced.
        notifyPropertyChanged(118);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // parentHM is the only observed field, so any other local id is ignored and
                // returns false.
                return onChangeParentHM((ParentHolderModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeParentHM(ParentHolderModel ParentHM, int fieldId) {
        // 0: the whole model; 51: dateLocale.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 51) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // A change to any other property of the model returns false and does not trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and cleared inside the lock, so a change that arrives while the
            // views are written sets new bits for the next pass.
            mDirtyFlags = 0;
        }
        ParentHolderModel parentHM = mParentHM;
        java.lang.String parentHMDateLocale = null;

        // Each of the three bits leads here: for example, a dateLocale change sets 0x2, and 0x2 &
        // 0x7 is not zero.
        if ((dirtyFlags & 0x7L) != 0) {
                if (parentHM != null) {
                    // read parentHM.dateLocale
                    parentHMDateLocale = parentHM.getDateLocale();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // A null model leaves parentHMDateLocale null, and that null is what reaches tvFecha.
            TextViewBindingAdapter.setText(this.tvFecha, parentHMDateLocale);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): parentHM
        flag 1 (0x2L): parentHM.dateLocale
        flag 2 (0x4L): null
    flag mapping end*/
}

/*
 * Sets a ParticipantEditionHolderModel's click listener on the root layout of an
 * item_participant_plus_number row; the card and its text are located by id and receive no values.
 * setParticipantHM observes the model and sets bit 0x1, a callback for the listener property sets
 * 0x2, and invalidateAll sets 0x4. executeBindings clears the bits under the lock. All three bits
 * share one mask, so any of them causes the listener to be reassigned.
 */
package co.oblatia.kit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import co.oblatia.kit.R;

public class ItemParticipantPlusNumberBindingImpl extends ItemParticipantPlusNumberBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cardViewText, 1);
        sViewsWithIds.put(R.id.textCardView, 2);
    }

    public ItemParticipantPlusNumberBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The three slots are 0 for the root layout, 1 for the card and 2 for the text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemParticipantPlusNumberBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.cardview.widget.CardView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        // Only the root layout carries a binding expression, so only its tag needs clearing; the
        // two id-located views are left as they are.
        this.parentLayoutEvent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is invalidate-all; it falls inside the 0x7 mask, so the next pass
                // reassigns the listener.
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
        // Only variable id 120 is accepted and any other returns false. A non-null value that is
        // not a ParticipantEditionHolderModel throws ClassCastException at the cast.
        boolean variableSet = true;
        // participantHM
        if (120 == variableId) {
            setParticipantHM((co.oblatia.kit.activities.main.fragments.adapters.participantEdition.ParticipantEditionHolderModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setParticipantHM(@Nullable co.oblatia.kit.activities.main.fragments.adapters.participantEdition.ParticipantEditionHolderModel ParticipantHM) {
        // Slot 0 is moved to the new model, so callbacks from the previous one stop marking this
        // binding dirty; the setter then marks bit 0x1, notifies observers and schedules a rebind.
        updateRegistration(0, ParticipantHM);
        this.mParticipantHM = ParticipantHM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(120);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeParticipantHM((co.oblatia.kit.activities.main.fragments.adapters.participantEdition.ParticipantEditionHolderModel) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 (whole object) reuses bit 0x1, and the listener property sets 0x2; other ids
     * return false and leave the flags alone.
     */
    private boolean onChangeParticipantHM(co.oblatia.kit.activities.main.fragments.adapters.participantEdition.ParticipantEditionHolderModel object, int fieldId) {
        // whole object
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // onClickListener
        else if (fieldId == 115) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are taken and zeroed under the lock, so a change during the pass sets new bits for
        // a later pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        co.oblatia.kit.activities.main.fragments.adapters.participantEdition.ParticipantEditionHolderModel participantHM = mParticipantHM;
        android.view.View.OnClickListener participantHMOnClickListener = null;

        // 0x7 combines the model, listener and invalidate-all bits. For example, a listener-only
        // change (0x2) gives 0x2 & 0x7 = 2, so the listener is read again.
        if ((dirtyFlags & 0x7L) != 0) {


                if (participantHM != null) {
                    // read participantHM.onClickListener
                    participantHMOnClickListener = participantHM.getOnClickListener();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // When the model or its listener is null, null is passed here, which removes any
            // listener set by an earlier pass.
            this.parentLayoutEvent.setOnClickListener(participantHMOnClickListener);
        }
    }
    /**
     * The field starts with every bit set, but invalidateAll in the constructor replaces it with
     * 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): participantHM
        flag 1 (0x2L): participantHM.onClickListener
    flag mapping end*/
}

/*
 * Binds one statistics row from a StatHolderModel: the model's eventStat drives a card color, the
 * item text fills the name, and a click listener goes on the root layout. setStatHM stores and
 * observes the model and sets bit 0x1, model callbacks set 0x2, 0x4 or 0x8, and invalidateAll sets
 * 0x10. executeBindings clears mDirtyFlags under the lock and recomputes only the outputs whose
 * masks match, so a change to one property rewrites only the view it feeds.
 */
package co.oblatia.kit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import co.oblatia.kit.R;

public class ItemStatBindingImpl extends ItemStatBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rowImageStatFieldList, 3);
    }

    public ItemStatBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The four slots are 0 for the root layout, 1 for the name text, 2 for the card and 3 for
        // the image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemStatBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.cardview.widget.CardView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[3]
            );
        // Only the three views with expressions have binding tags to clear; the image, found by
        // id, is left alone.
        this.cardView.setTag(null);
        this.nameStatFieldList.setTag(null);
        this.parentLayoutStat.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 is invalidate-all and is part of every mask in executeBindings, so all
                // three outputs are rewritten on the next pass.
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
        // Only variable id 157 is accepted and any other returns false; a non-null value of
        // another type throws ClassCastException at the cast.
        boolean variableSet = true;
        // statHM
        if (157 == variableId) {
            setStatHM((co.oblatia.kit.activities.main.fragments.stats.master.adapters.StatHolderModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setStatHM(@Nullable co.oblatia.kit.activities.main.fragments.stats.master.adapters.StatHolderModel StatHM) {
        // Re-registering slot 0 stops callbacks from the previous model; afterwards bit 0x1 forces
        // all three outputs to be recomputed.
        updateRegistration(0, StatHM);
        this.mStatHM = StatHM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(157);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeStatHM((co.oblatia.kit.activities.main.fragments.stats.master.adapters.StatHolderModel) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 (whole object) reuses bit 0x1; the listener, text and eventStat ids set 0x2, 0x4
     * and 0x8, and unknown ids return false.
     */
    private boolean onChangeStatHM(co.oblatia.kit.activities.main.fragments.stats.master.adapters.StatHolderModel object, int fieldId) {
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
        // itemText
        else if (fieldId == 96) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // eventStat
        else if (fieldId == 88) {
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
        // Taking and zeroing the flags under the lock lets a change during the pass schedule
        // another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        co.oblatia.kit.activities.main.fragments.stats.master.adapters.StatHolderModel statHM = mStatHM;
        co.oblatia.kit.db.entities.EventStat eventStat = null;
        android.view.View.OnClickListener statHMOnClickListener = null;
        java.lang.String statHMItemText = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is model 0x1, eventStat 0x8 and invalidate-all 0x10. For example, an
            // itemText-only change (0x4) gives zero here and zero against 0x13, and only 0x4 &
            // 0x15 is nonzero, so only the name text is rewritten.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (statHM != null) {
                        // read statHM.eventStat
                        eventStat = statHM.getEventStat();
                    }
            }
            if ((dirtyFlags & 0x13L) != 0) {

                    if (statHM != null) {
                        // read statHM.onClickListener
                        statHMOnClickListener = statHM.getOnClickListener();
                    }
            }
            if ((dirtyFlags & 0x15L) != 0) {

                    if (statHM != null) {
                        // read statHM.itemText
                        statHMItemText = statHM.getItemText();
                    }
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The card and the possibly null eventStat are handed to StatHolderModel.setColor,
            // which decides the card's appearance.
            co.oblatia.kit.activities.main.fragments.stats.master.adapters.StatHolderModel.setColor(this.cardView, eventStat);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            // A null model or listener passes null, which removes any listener set on the root
            // layout by an earlier pass.
            this.parentLayoutStat.setOnClickListener(statHMOnClickListener);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameStatFieldList, statHMItemText);
        }
    }
    /**
     * The field starts with every bit set, but the constructor's invalidateAll replaces it with
     * 0x10.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): statHM
        flag 1 (0x2L): statHM.onClickListener
        flag 2 (0x4L): statHM.itemText
        flag 3 (0x8L): statHM.eventStat
    flag mapping end*/
}

/*
 * Fills one summary row from a ChildHolderModel's summaryItem: its image into the circular view,
 * textLeft into textView4 and textRight into the switchSelectContact text view. setCHM registers
 * the model and sets a dirty bit, onChangeCHM turns the model's property callbacks into further
 * bits, and executeBindings takes and clears the bits under the object lock. Any set bit re-reads
 * summaryItem and rewrites all three views.
 */
package co.oblatia.kit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.activities.main.fragments.adapters.apps.AppHolderModel;
import co.oblatia.kit.activities.main.fragments.stats.detail.adapter.ChildHolderModel;
import co.oblatia.kit.customViews.CircularImageView;

public class ItemBlockedactionBindingImpl extends ItemBlockedactionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    private static final int LOCAL_METHOD_VERSIONS = 1;

    public ItemBlockedactionBindingImpl(@Nullable DataBindingComponent bindingComponent,
        @NonNull View root) {
        // Four slots are found by tag; no id table is needed since every view is bound.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemBlockedactionBindingImpl(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // Slot order follows the casts: layout 0, image 1, right-text view 3, left-text view 2.
        super(bindingComponent, root, LOCAL_METHOD_VERSIONS
            , (ConstraintLayout) bindings[0]
            , (CircularImageView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
        );
        // The tags only served to find the views; clearing them leaves each view's tag free.
        this.parentLayoutEvent.setTag(null);
        this.participantImg.setTag(null);
        this.switchSelectContact.setTag(null);
        this.textView4.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value with the full-rebind bit, so the first pass fills
        // every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 marks a full rebind and lies inside the 0x7 mask used by
                // executeBindings.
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
        // Only variable id 32 is known; any other id returns false.
        if (32 == variableId) {
            setCHM((ChildHolderModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCHM(@Nullable ChildHolderModel CHM) {
        // Slot 0 now observes this model instead of any earlier one, so its callbacks reach
        // onFieldChange.
        updateRegistration(0, CHM);
        this.mCHM = CHM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCHM((ChildHolderModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCHM(ChildHolderModel CHM, int fieldId) {
        // Field id 0 is the catch-all notification and is treated like a new model (0x1); id 166
        // sets 0x2; other ids return false and nothing is rebound.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 166) {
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
            // Snapshot and clear under the lock, so a change arriving during this pass schedules
            // another pass rather than being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChildHolderModel cHM = mCHM;
        java.lang.String mCHMSummaryItemTextRight = null;
        android.graphics.drawable.Drawable mCHMSummaryItemImage = null;
        java.lang.String mCHMSummaryItemTextLeft = null;
        co.oblatia.kit.activities.main.fragments.stats.detail.adapter.SummaryItem mCHMSummaryItem = null;

        // 0x7 covers every bit in use; for example, field 166 alone gives 0x2 & 0x7 = 0x2, so
        // summaryItem is re-read.
        if ((dirtyFlags & 0x7L) != 0) {



                if (cHM != null) {
                    // read CHM.summaryItem
                    mCHMSummaryItem = cHM.getSummaryItem();
                }


                // A null model or null summaryItem leaves the image and both texts null, so the
                // row is cleared.
                if (mCHMSummaryItem != null) {
                    // read CHM.summaryItem.textLeft
                    mCHMSummaryItemTextLeft = mCHMSummaryItem.getTextLeft();
                    // read CHM.summaryItem.textRight
                    mCHMSummaryItemTextRight = mCHMSummaryItem.getTextRight();
                    // read CHM.summaryItem.image
                    mCHMSummaryItemImage = mCHMSummaryItem.getImage();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The image reuses AppHolderModel's static setImageDrawable helper, and the texts go
            // through the library's standard text adapter.
            AppHolderModel.setImageDrawable(this.participantImg, mCHMSummaryItemImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.switchSelectContact, mCHMSummaryItemTextRight);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView4, mCHMSummaryItemTextLeft);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

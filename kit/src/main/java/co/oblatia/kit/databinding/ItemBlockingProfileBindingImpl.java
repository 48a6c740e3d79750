/*
 * Keeps one blocking-profile row in sync with a BlockingProfileHolderModel. setBlockProfileHM
 * registers the model for change callbacks, sets the model bit and asks for a rebind. Property
 * changes from the model come through onFieldChange, which maps each known fieldId to its own bit.
 * executeBindings snapshots and clears the bits, then re-reads only the model properties whose
 * mask intersects them. It pushes those values into the views: click listeners on the two buttons
 * and the row, the edit button's enabled state and alpha, the radio button's checked state and the
 * profile name text.
 */
package co.oblatia.kit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemBlockingProfileBindingImpl extends ItemBlockingProfileBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ItemBlockingProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five views are mapped. As the casts below show, the bindings array holds the row
        // container at index 0, the radio at 1, the name at 2, info at 3 and edit at 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemBlockingProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.ImageButton) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.RadioButton) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.btnEdit.setTag(null);
        this.btnInfo.setTag(null);
        this.parentLayoutEvent.setTag(null);
        this.participantImg.setTag(null);
        this.profileName.setTag(null);
        setRootTag(root);
        // Starts with the invalidate-all bit 0x20, so the first pass runs every block even with a
        // null model. In that case listeners are set to null, checked to false, alpha to 0 and the
        // text to null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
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
        // Accepts only variable id 17, the same id the setter notifies; other ids leave state
        // unchanged and return false.
        if (17 == variableId) {
            setBlockProfileHM((co.oblatia.kit.activities.dialogs.blockingProfileBottomSheet.adapter.BlockingProfileHolderModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBlockProfileHM(@Nullable co.oblatia.kit.activities.dialogs.blockingProfileBottomSheet.adapter.BlockingProfileHolderModel BlockProfileHM) {
        // Swaps slot 0's observer to the new model, so only the current model's changes mark this
        // row dirty.
        updateRegistration(0, BlockProfileHM);
        this.mBlockProfileHM = BlockProfileHM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBlockProfileHM((co.oblatia.kit.activities.dialogs.blockingProfileBottomSheet.adapter.BlockingProfileHolderModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBlockProfileHM(co.oblatia.kit.activities.dialogs.blockingProfileBottomSheet.adapter.BlockingProfileHolderModel BlockProfileHM, int fieldId) {
        // Each recognised fieldId sets one bit: 0 gives a full refresh (0x1), 136 selected (0x2),
        // 20 blockingProfile (0x4), 65 editDisabled (0x8) and 4 alpha (0x10). Unknown ids return
        // false and leave the flags alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 136) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 65) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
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
            // Clearing under the lock lets changes that land mid-pass set new bits for the next
            // pass.
            mDirtyFlags = 0;
        }
        co.oblatia.kit.activities.dialogs.blockingProfileBottomSheet.adapter.BlockingProfileHolderModel blockProfileHM = mBlockProfileHM;
        float blockProfileHMAlpha = 0;
        android.view.View.OnClickListener blockProfileHMOnInfoBlockingProfileClicked = null;
        boolean blockProfileHMSelected = false;
        co.oblatia.kit.db.entities.BlockingProfile blockProfileHMBlockingProfile = null;
        android.view.View.OnClickListener blockProfileHMOnSelectBlockingProfile = null;
        boolean blockProfileHMEditDisabled = false;
        java.lang.String blockProfileHMBlockingProfileProfileName = null;
        android.view.View.OnClickListener blockProfileHMOnEditBlockingProfileClicked = null;

        // 0x3f is the union of every bit. Each inner mask below combines 0x1 (model replaced) and
        // 0x20 (invalidate all) with at most one property bit.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Example: 0x23 = 0x20 | 0x2 | 0x1, so selected is re-read only after invalidation, a
            // new model or a selected change; an alpha change alone (0x10) skips it.
            if ((dirtyFlags & 0x23L) != 0) {

                    if (blockProfileHM != null) {
                        // read blockProfileHM.selected
                        blockProfileHMSelected = blockProfileHM.getSelected();
                    }
            }
            // Mask 0x21 has no property bit, so the three listeners are fetched only when the
            // model is replaced or everything is invalidated, never on a single property change.
            if ((dirtyFlags & 0x21L) != 0) {

                    if (blockProfileHM != null) {
                        // read blockProfileHM.onInfoBlockingProfileClicked()
                        blockProfileHMOnInfoBlockingProfileClicked = blockProfileHM.onInfoBlockingProfileClicked();
                        // read blockProfileHM.onSelectBlockingProfile()
                        blockProfileHMOnSelectBlockingProfile = blockProfileHM.onSelectBlockingProfile();
                        // read blockProfileHM.onEditBlockingProfileClicked()
                        blockProfileHMOnEditBlockingProfileClicked = blockProfileHM.onEditBlockingProfileClicked();
                    }
            }
            if ((dirtyFlags & 0x29L) != 0) {

                    if (blockProfileHM != null) {
                        // read blockProfileHM.editDisabled
                        blockProfileHMEditDisabled = blockProfileHM.getEditDisabled();
                    }
            }
            if ((dirtyFlags & 0x31L) != 0) {

                    if (blockProfileHM != null) {
                        // read blockProfileHM.alpha
                        blockProfileHMAlpha = blockProfileHM.getAlpha();
                    }
            }
            // The name depends on the nested blockingProfile; if either the model or the profile
            // is null, the text becomes null.
            if ((dirtyFlags & 0x25L) != 0) {

                    if (blockProfileHM != null) {
                        // read blockProfileHM.blockingProfile
                        blockProfileHMBlockingProfile = blockProfileHM.getBlockingProfile();
                    }


                    if (blockProfileHMBlockingProfile != null) {
                        // read blockProfileHM.blockingProfile.profileName
                        blockProfileHMBlockingProfileProfileName = blockProfileHMBlockingProfile.getProfileName();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x21L) != 0) {

            this.btnEdit.setOnClickListener(blockProfileHMOnEditBlockingProfileClicked);
            this.btnInfo.setOnClickListener(blockProfileHMOnInfoBlockingProfileClicked);
            this.parentLayoutEvent.setOnClickListener(blockProfileHMOnSelectBlockingProfile);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            this.btnEdit.setEnabled(blockProfileHMEditDisabled);
        }
        // View.setAlpha exists from API level 11, so the alpha write is skipped on older platform
        // levels.
        if ((dirtyFlags & 0x31L) != 0 && getBuildSdkInt() >= 11) {

            this.btnEdit.setAlpha(blockProfileHMAlpha);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.participantImg, blockProfileHMSelected);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.profileName, blockProfileHMBlockingProfileProfileName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: blockProfileHM
        0x2L: blockProfileHM.selected
        0x4L: blockProfileHM.blockingProfile
        0x8L: blockProfileHM.editDisabled
        0x10L: blockProfileHM.alpha
        0x20L: invalidate all
    flag mapping end*/
}

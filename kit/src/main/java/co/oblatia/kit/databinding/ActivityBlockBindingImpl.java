/*
 * Keeps the block screen's views in step with a BlockModel and a BlockViewModel through one long
 * dirty-flag word. Each setter, and each property change that the registered BlockModel reports
 * through onFieldChange, ORs in a bit and requests a rebind. executeBindings later takes a
 * snapshot of the bits and clears them under a lock. It reads from the model only the values whose
 * bits are set, then writes only the matching views. Bit 0x800, set by invalidateAll, appears in
 * every mask, so the first pass after construction refreshes every bound view.
 */
package co.oblatia.kit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.block.BlockModel;
import co.oblatia.kit.activities.block.BlockViewModel;

public class ActivityBlockBindingImpl extends ActivityBlockBinding {

    /**
     * No included layouts, so mapBindings has no sub-bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have ids but no binding expressions, with the slots they fill in the bindings
     * array (11 to 14).
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit layout: 0x1 is the model reference or all of its properties, 0x2 is the view model, 0x4
     * to 0x400 are single model properties, and 0x800 means everything. It starts at -1 so that
     * every bit is set before the first pass.
     */
    private long mDirtyFlags = -1L;
    /**
     * The root ConstraintLayout, found at slot 0 of the bindings array.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llUntil, 11);
        sViewsWithIds.put(R.id.view4, 12);
        sViewsWithIds.put(R.id.textView34, 13);
        sViewsWithIds.put(R.id.imageView11, 14);
    }

    public ActivityBlockBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots: slot 0 is the root, slots 1 to 10 are views tagged for binding expressions,
        // and slots 11 to 14 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private ActivityBlockBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the local field count because only the BlockModel, at local id 0, is
        // observed. The casts must follow the slot order that mapBindings used; for example,
        // cancelBlockBtn sits in slot 7.
        super(bindingComponent, root, 1
                , (android.widget.Button) bindings[7]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[5]
                , (android.widget.ImageView) bindings[14]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.LinearLayout) bindings[11]
                , (android.widget.ImageView) bindings[2]
                , (androidx.cardview.widget.CardView) bindings[9]
                , (android.widget.ProgressBar) bindings[8]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[4]
                , (android.view.View) bindings[12]
        );
        // Clears the tags that mapBindings used to find each bound view, so the views keep no
        // binding marker.
        this.cancelBlockBtn.setTag(null);
        this.deviceStatusText.setTag(null);
        this.endHourBlockedMode.setTag(null);
        this.imageView9.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.offtimeLogoBlockedMode.setTag(null);
        this.permisos.setTag(null);
        this.progressBar.setTag(null);
        this.textView36.setTag(null);
        this.tvUntilHour.setTag(null);
        this.txtCountDown.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit so that the first executeBindings writes every view, even
        // before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 2048 is 0x800, a bit included in every mask in executeBindings. Assigning it rather
            // than ORing it loses no pending work, because this bit alone already enables every
            // branch.
            mDirtyFlags = 2048;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means executeBindings has not yet consumed it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (16 == variableId) {
            setBlockM((BlockModel) variable);
        }
        else if (19 == variableId) {
            setBlockVM((BlockViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBlockM(@Nullable BlockModel BlockM) {
        // Moves the change listener from the previous model to this one, under local id 0.
        // Property changes from the new model then reach onFieldChange, and the old model can no
        // longer trigger rebinds.
        updateRegistration(0, BlockM);
        this.mBlockM = BlockM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        // Schedules a pass rather than running one, so several setters called in a row are applied
        // together.
        super.requestRebind();
    }
    public void setBlockVM(@Nullable BlockViewModel BlockVM) {
        // The view model is not registered for change listening. Only replacing it, through bit
        // 0x2, refreshes the permission card's click listener.
        this.mBlockVM = BlockVM;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBlockM((BlockModel) object, fieldId);
        }
        return false;
    }
    // Maps a changed BlockModel property id to its dirty flag
    private boolean onChangeBlockM(BlockModel BlockM, int fieldId) {
        // Property id 0 signals that every property changed, and bit 0x1 is part of every
        // model-driven mask.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 138) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 64) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 75) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 141) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 31) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 105) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 46) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 145) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        // Returning false for an unknown id means no rebind is requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the snapshot and clears the bits under one lock. A change that arrives during the
        // pass then sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String blockMBlockScreenImage = null;
        int textView36TextColor = 0;
        android.view.View.OnLongClickListener blockMSelectedLongClick = null;
        boolean blockMSelectedBlockScreenTextIsZero = false;
        co.oblatia.kit.db.entities.Event blockMEvent = null;
        // When the model is null, every read below is skipped, and the views receive the defaults
        // declared above: null text, 0 progress, and no listeners.
        co.oblatia.kit.activities.block.BlockModel blockM = mBlockM;
        java.lang.String blockMDurationString = null;
        java.lang.String blockMEventTimeEndFromDuration = null;
        android.view.View.OnClickListener blockVMClickPermissions = null;
        int endHourBlockedModeTextColor = 0;
        android.graphics.drawable.Drawable offtimeLogoDrawable = null;
        int tvUntilHourTextColor = 0;
        int txtCountDownTextColor = 0;
        int blockMMaxProgress = 0;
        java.lang.String blockMButtonText = null;
        int deviceStatusTextColor = 0;
        boolean blockMShowPermissionWarning = false;
        int permisosVisibility = 0;
        co.oblatia.kit.activities.block.BlockViewModel blockVM = mBlockVM;
        int blockMCurrentProgress = 0;

        // 0xffd covers every bit except 0x2, so no model getter runs when only the view model
        // changed.
        if ((dirtyFlags & 0xffdL) != 0) {


                // 0x805 is 0x800, 0x4 and 0x1. The image is reread on a full refresh, a model
                // swap, or a change to property 18.
                if ((dirtyFlags & 0x805L) != 0) {

                if (blockM != null) {
                        // read blockM.blockScreenImage
                        blockMBlockScreenImage = blockM.getBlockScreenImage();
                }
            }
                // With a null model, or a null selectedBlockScreenText, safeUnbox yields 0, so the
                // test is true and the white colors and white logo are used.
                if ((dirtyFlags & 0x809L) != 0) {
                        // white text and logo when the selected block screen text is 0
                        blockMSelectedBlockScreenTextIsZero = androidx.databinding.ViewDataBinding.safeUnbox(blockM != null ? blockM.getSelectedBlockScreenText() : null) == 0;
                if((dirtyFlags & 0x809L) != 0) {
                    if(blockMSelectedBlockScreenTextIsZero) {
                            dirtyFlags |= 0x2000L|0x8000L|0x20000L|0x80000L|0x800000L;
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L|0x4000L|0x10000L|0x40000L|0x400000L;
                            dirtyFlags |= 0x1000000L;
                    }
                }
                        // Each color is resolved through its own view's context, so
                        // theme-dependent color resources resolve per view.
                        textView36TextColor = ((blockMSelectedBlockScreenTextIsZero) ? (getColorFromResource(textView36, R.color.white)) : (getColorFromResource(textView36, R.color.btn_config_default_text)));
                        deviceStatusTextColor = ((blockMSelectedBlockScreenTextIsZero) ? (getColorFromResource(deviceStatusText, R.color.white)) : (getColorFromResource(deviceStatusText, R.color.btn_config_default_text)));
                        tvUntilHourTextColor = ((blockMSelectedBlockScreenTextIsZero) ? (getColorFromResource(tvUntilHour, R.color.white)) : (getColorFromResource(tvUntilHour, R.color.btn_config_default_text)));
                        txtCountDownTextColor = ((blockMSelectedBlockScreenTextIsZero) ? (getColorFromResource(txtCountDown, R.color.white)) : (getColorFromResource(txtCountDown, R.color.btn_config_default_text)));
                        offtimeLogoDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(offtimeLogoBlockedMode.getContext(), blockMSelectedBlockScreenTextIsZero ? R.drawable.logo_white : R.drawable.logo_offtime_block);
                        endHourBlockedModeTextColor = ((blockMSelectedBlockScreenTextIsZero) ? (getColorFromResource(endHourBlockedMode, R.color.white)) : (getColorFromResource(endHourBlockedMode, R.color.btn_config_default_text)));
                }
                // When the model or its event is null, the end-hour text is left null, which
                // clears tvUntilHour.
                if ((dirtyFlags & 0x821L) != 0) {


                    if (blockM != null) {
                            // read blockM.event
                            blockMEvent = blockM.getEvent();
                    }

                    if (blockMEvent != null) {
                            // read blockM.event.timeEndFromDuration
                            blockMEventTimeEndFromDuration = blockMEvent.getTimeEndFromDuration();
                    }
                }
                // Reread on a model swap, a full refresh, or property change 105. The default of 0
                // applies when there is no model.
                if ((dirtyFlags & 0x901L) != 0) {

                    if (blockM != null) {
                            // read blockM.maxProgress
                            blockMMaxProgress = blockM.getMaxProgress();
                    }
                }
                if ((dirtyFlags & 0x841L) != 0) {

                    if (blockM != null) {
                            // read blockM.selectedLongClick
                            blockMSelectedLongClick = blockM.getSelectedLongClick();
                    }
                }
                if ((dirtyFlags & 0x881L) != 0) {

                    if (blockM != null) {
                            // read blockM.buttonText
                            blockMButtonText = blockM.getButtonText();
                    }
                }
                // 0xc01 is 0x800, 0x400 and 0x1. With no model, the flag stays false and the card
                // is hidden.
                if ((dirtyFlags & 0xc01L) != 0) {

                    if (blockM != null) {
                            // read blockM.showPermissionWarning
                            blockMShowPermissionWarning = blockM.getShowPermissionWarning();
                    }
                if((dirtyFlags & 0xc01L) != 0) {
                    if(blockMShowPermissionWarning) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }


                    // read blockM.showPermissionWarning ? View.VISIBLE : View.GONE
                    permisosVisibility = ((blockMShowPermissionWarning) ? (0) : (8));
                }
                // Mask 0xa01 shares no property bit with 0x901. A change to property 46 alone
                // therefore updates the progress but not the maximum.
                if ((dirtyFlags & 0xa01L) != 0) {

                    if (blockM != null) {
                            // read blockM.currentProgress
                            blockMCurrentProgress = blockM.getCurrentProgress();
                    }
                }
                if ((dirtyFlags & 0x811L) != 0) {

                    if (blockM != null) {
                            // read blockM.durationString
                            blockMDurationString = blockM.getDurationString();
                    }
                }
        }
        // Outside the model block because 0xffd excludes 0x2. A null view model sets the listener
        // to null.
        if ((dirtyFlags & 0x802L) != 0) {

                if (blockVM != null) {
                        // read blockVM.clickPermissions()
                        blockVMClickPermissions = blockVM.clickPermissions();
                }
        }
        // Each write below uses the same mask as its read above. A view is touched only when its
        // own source changed or a full refresh is pending.
        if ((dirtyFlags & 0x841L) != 0) {

                this.cancelBlockBtn.setOnLongClickListener(blockMSelectedLongClick);
        }
        if ((dirtyFlags & 0x881L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cancelBlockBtn, blockMButtonText);
        }
        if ((dirtyFlags & 0x809L) != 0) {

                this.deviceStatusText.setTextColor(deviceStatusTextColor);
                this.endHourBlockedMode.setTextColor(endHourBlockedModeTextColor);
                androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.offtimeLogoBlockedMode, offtimeLogoDrawable);
                this.textView36.setTextColor(textView36TextColor);
                this.tvUntilHour.setTextColor(tvUntilHourTextColor);
                this.txtCountDown.setTextColor(txtCountDownTextColor);
        }
        if ((dirtyFlags & 0x805L) != 0) {

                // Delegates the background to BlockModel.setImageBG, even when the image string is
                // null.
                co.oblatia.kit.activities.block.BlockModel.setImageBG(this.imageView9, blockMBlockScreenImage);
        }
        if ((dirtyFlags & 0x802L) != 0) {

                this.permisos.setOnClickListener(blockVMClickPermissions);
        }
        if ((dirtyFlags & 0xc01L) != 0) {

                this.permisos.setVisibility(permisosVisibility);
        }
        if ((dirtyFlags & 0x901L) != 0) {

                // Runs before setProgress in the same pass, because ProgressBar clamps progress to
                // the current maximum. With a maximum of 100 and a new maximum of 200 and progress
                // of 150, reversing the order would store 100.
                this.progressBar.setMax(blockMMaxProgress);
        }
        if ((dirtyFlags & 0xa01L) != 0) {

                this.progressBar.setProgress(blockMCurrentProgress);
        }
        if ((dirtyFlags & 0x821L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUntilHour, blockMEventTimeEndFromDuration);
        }
        if ((dirtyFlags & 0x811L) != 0) {

                // Driven by bit 0x10 (property 64), independently of the end-hour text, which uses
                // bit 0x20.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtCountDown, blockMDurationString);
        }
    }
}

/*
 * Binds one EventHolderModel to an item row. It observes the model, records which of its
 * properties changed as bits in mDirtyFlags, and on a rebind copies only the affected values into
 * the label, the clickable layout and the two images. setEventHM and onChangeEventHM only set bits
 * and request a rebind; executeBindings later takes and clears those bits under the object lock
 * and updates the views. Each view update is guarded by a mask that combines the property's own
 * bit, the whole-model bit 0x1 and the invalidate-all bit 0x40, so replacing the model or calling
 * invalidateAll refreshes every view.
 */
package co.oblatia.kit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ItemEventBindingImpl extends ItemEventBinding  {

    /**
     * Both tables are null, so mapBindings gets no included layouts and no extra views looked up
     * by id.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public ItemEventBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects exactly four bound views into an array, indexed by their binding tag, before
        // the private constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemEventBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields, matching the single model registered at
        // slot 0. Index 0 is the row layout, 1 the round image, 2 the label and 3 the second
        // image.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (co.oblatia.kit.customViews.CircularImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            );
        // Clears the tags mapBindings used to find each view.
        this.nameEventFieldList.setTag(null);
        this.parentLayoutEvent.setTag(null);
        this.participantImg.setTag(null);
        this.rowImageEventFieldList.setTag(null);
        this.setRootTag(root);
        // invalidateAll replaces the all-ones start value with 0x40, so the first executeBindings
        // sets every view even if no model is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting exactly 0x40 drops any pending property bits, but 0x40 alone still
                // passes every mask in executeBindings.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings clears the flags, and again after any
            // later change notice.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 82 is accepted; any other id returns false, so the caller knows the variable
        // does not belong to this layout.
        if (82 == variableId) {
            setEventHM((co.oblatia.kit.activities.main.fragments.programFragments.adapters.dailyEvents.EventHolderModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEventHM(@Nullable co.oblatia.kit.activities.main.fragments.programFragments.adapters.dailyEvents.EventHolderModel EventHM) {
        // Registers the new model at local slot 0 before storing it, so its change notices reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, EventHM);
        this.mEventHM = EventHM;
        synchronized(this) {
            // Bit 0x1 matches every mask in executeBindings, so a new model, or null, rebinds all
            // views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(82);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists; returning true tells the caller a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeEventHM((co.oblatia.kit.activities.main.fragments.programFragments.adapters.dailyEvents.EventHolderModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEventHM(co.oblatia.kit.activities.main.fragments.programFragments.adapters.dailyEvents.EventHolderModel EventHM, int fieldId) {
        // Maps each reported property id to its own bit. Traced through executeBindings, 115
        // refreshes the click listener, 175 the image visibility, 87 the picture, 4 the alpha and
        // 96 the label text, while 0 marks the whole model. Unknown ids return false and cause no
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 115) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 175) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 87) {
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
        else if (fieldId == 96) {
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
        // Copies and clears the flags under one lock, so a change arriving while views are being
        // updated sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what a null model yields: alpha 0 for the label and second image,
        // INVISIBLE for the round image, and null text, picture and listener.
        float eventHMAlpha = 0f;
        boolean eventHMTieneImagen = false;
        co.oblatia.kit.activities.main.fragments.programFragments.adapters.dailyEvents.EventHolderModel eventHM = mEventHM;
        java.lang.String eventHMEventPicture = null;
        java.lang.String eventHMItemText = null;
        android.view.View.OnClickListener eventHMOnClickListener = null;
        int eventHMTieneImagenViewVISIBLEViewINVISIBLE = 0;

        // 0x7f is the union of bits 0x1 through 0x40; with none of them set, no model value is
        // read.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x45 is 0x40 | 0x4 | 0x1. For example, a tieneImagen change sets only 0x4, so this
            // block reads it and picks VISIBLE or INVISIBLE, while the other reads are skipped.
            if ((dirtyFlags & 0x45L) != 0) {
                    if (eventHM != null) {
                        // read eventHM.tieneImagen
                        eventHMTieneImagen = eventHM.getTieneImagen();
                    }
                if((dirtyFlags & 0x45L) != 0) {
                    if(eventHMTieneImagen) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                        // read eventHM.tieneImagen ? View.VISIBLE : View.INVISIBLE
                        eventHMTieneImagenViewVISIBLEViewINVISIBLE = ((eventHMTieneImagen) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            if ((dirtyFlags & 0x43L) != 0) {


                if (eventHM != null) {
                    // read eventHM.onClickListener
                    eventHMOnClickListener = eventHM.getOnClickListener();
                }
            }
            if ((dirtyFlags & 0x51L) != 0) {


                if (eventHM != null) {
                    // read eventHM.alpha
                    eventHMAlpha = eventHM.getAlpha();
                }
            }
            if ((dirtyFlags & 0x49L) != 0) {


                if (eventHM != null) {
                    // read eventHM.eventPicture
                    eventHMEventPicture = eventHM.getEventPicture();
                }
            }
            if ((dirtyFlags & 0x61L) != 0) {


                if (eventHM != null) {
                    // read eventHM.itemText
                    eventHMItemText = eventHM.getItemText();
                }
            }
        }
        if ((dirtyFlags & 0x51L) != 0) {

            // View.setAlpha needs API level 11, so on older builds both views keep their current
            // alpha.
            if (getBuildSdkInt() >= 11) {

                this.nameEventFieldList.setAlpha(eventHMAlpha);
                this.rowImageEventFieldList.setAlpha(eventHMAlpha);
            }
        }
        if ((dirtyFlags & 0x61L) != 0) {

            TextViewBindingAdapter.setText(this.nameEventFieldList, eventHMItemText);
        }
        if ((dirtyFlags & 0x43L) != 0) {

            // A null listener, as with no model, leaves the row with no click handler.
            this.parentLayoutEvent.setOnClickListener(eventHMOnClickListener);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            // Visibility and picture act on the same round image but have separate masks, so a
            // picture change does not reset its visibility.
            this.participantImg.setVisibility(eventHMTieneImagenViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            co.oblatia.kit.activities.main.MainModel.setImage(this.participantImg, eventHMEventPicture);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): eventHM
        flag 1 (0x2L): eventHM.onClickListener
        flag 2 (0x4L): eventHM.tieneImagen
        flag 3 (0x8L): eventHM.eventPicture
        flag 4 (0x10L): eventHM.alpha
        flag 5 (0x20L): eventHM.itemText
        flag 6 (0x40L): null
    flag mapping end*/
}

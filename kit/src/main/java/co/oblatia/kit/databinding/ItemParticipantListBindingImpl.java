/*
 * Binds one participant row from a ParticipantListHolderModel. Depending on tieneImagen it shows
 * either the text card or the picture, and it fills an initials text, the picture and the
 * participant's user name. setParticipantHM stores the model, observes it in slot 0 and sets bit
 * 0x1. The model's property callbacks reach onFieldChange and set one bit each in mDirtyFlags.
 * executeBindings then takes and clears those bits under the lock, reads only the properties whose
 * bits (or the model or invalidate-all bits) are set, and writes only the views they feed.
 * mDirtyFlags is the state that the setter, the callbacks and the binding pass share.
 */
package co.oblatia.kit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class ItemParticipantListBindingImpl extends ItemParticipantListBinding  {

    /**
     * There are no included layouts, so mapBindings has no nested bindings to build for this row.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id table, each bound view here is located through the binding tag the layout puts on
     * it rather than through its view id.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * This is the TextView in slot 3, which has no public field in the base class; executeBindings
     * writes siglasUsuario into it.
     */
    @NonNull
    private final android.widget.TextView mboundView0;

    public ItemParticipantListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of five slots from the view tree, and the private constructor
        // reads slots 0 to 4 and passes them to the base class in its own parameter order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemParticipantListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields: only slot 0 exists, and
        // updateRegistration(0, ...) in setParticipantHM fills it.
        super(bindingComponent, root, 1
            , (androidx.cardview.widget.CardView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (co.oblatia.kit.customViews.CircularImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        // Clearing the tags that mapBindings used to find these views frees them once the views
        // are captured, and setRootTag then ties this binding to the root view.
        this.cardViewText.setTag(null);
        this.mboundView0 = (android.widget.TextView) bindings[3];
        this.mboundView0.setTag(null);
        this.parentLayoutEvent.setTag(null);
        this.participantImg.setTag(null);
        this.textView4.setTag(null);
        setRootTag(root);
        // Marks everything dirty so that the first binding pass writes every view, even before any
        // model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. Bit 0x20 alone is enough because every mask tested
                // in executeBindings includes it, so the next pass recomputes all four view
                // updates.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a change has not yet been consumed by executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 120 is accepted; any other id returns false, so the caller learns the
        // variable does not belong to this layout. A non-null value of the wrong type fails the
        // cast and throws ClassCastException.
        boolean variableSet = true;
        // participantHM
        if (120 == variableId) {
            setParticipantHM((co.oblatia.kit.activities.main.fragments.adapters.participantList.ParticipantListHolderModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setParticipantHM(@Nullable co.oblatia.kit.activities.main.fragments.adapters.participantList.ParticipantListHolderModel ParticipantHM) {
        // Registering in slot 0 moves the listener off the previous model, so later changes on the
        // old model no longer mark this binding dirty.
        updateRegistration(0, ParticipantHM);
        this.mParticipantHM = ParticipantHM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its participantHM variable changed; requestRebind
        // then schedules the pass that runs executeBindings.
        notifyPropertyChanged(120);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered field, so any other localFieldId is ignored and returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeParticipantHM((co.oblatia.kit.activities.main.fragments.adapters.participantList.ParticipantListHolderModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a property id reported by the model to its own dirty bit and returns true, so a rebind
     * is requested. An unlisted id returns false and leaves mDirtyFlags untouched. Field id 0
     * means the whole object changed and reuses the model bit 0x1.
     */
    private boolean onChangeParticipantHM(co.oblatia.kit.activities.main.fragments.adapters.participantList.ParticipantListHolderModel object, int fieldId) {
        // whole object
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // tieneImagen
        else if (fieldId == 175) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // participantPicture
        else if (fieldId == 121) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // siglasUsuario
        else if (fieldId == 146) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // participant
        else if (fieldId == 119) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags under the lock means a change that arrives while views are
        // being written sets fresh bits for another pass, instead of being wiped by this one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        co.oblatia.kit.activities.main.fragments.adapters.participantList.ParticipantListHolderModel participantHM = mParticipantHM;
        boolean participantHMTieneImagen = false;
        int cardViewTextVISIBILITY = 0;
        int participantImgVISIBILITY = 0;
        java.lang.String participantPicture = null;
        co.oblatia.kit.db.entities.Participant user = null;
        java.lang.String participantHMSiglasUsuario = null;
        co.oblatia.kit.db.entities.User user_name = null;
        java.lang.String userName = null;

        // 0x3f covers bits 0 to 5, so all the model reads are skipped when none of them is dirty.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x23 is the model bit 0x1, the tieneImagen bit 0x2 and invalidate-all 0x20. For
            // example, a tieneImagen-only change (0x2) passes this test, while 0x2 & 0x29, 0x2 &
            // 0x31 and 0x2 & 0x25 are all zero, so only the two visibilities are rewritten.
            if ((dirtyFlags & 0x23L) != 0) {
                    if (participantHM != null) {
                        // read participantHM.tieneImagen
                        participantHMTieneImagen = participantHM.getTieneImagen();
                    }
                if((dirtyFlags & 0x23L) != 0) {
                    // With a null model tieneImagen stays false, so the text card is shown and the
                    // picture hidden; the two visibilities are always set opposite to each other.
                    if(participantHMTieneImagen) {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read !participantHM.tieneImagen ? View.VISIBLE : View.GONE
                    cardViewTextVISIBILITY = ((participantHMTieneImagen) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read participantHM.tieneImagen ? View.VISIBLE : View.GONE
                    participantImgVISIBILITY = ((participantHMTieneImagen) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x29L) != 0) {

                    if (participantHM != null) {
                        // read participantHM.siglasUsuario
                        participantHMSiglasUsuario = participantHM.getSiglasUsuario();
                    }
            }
            // The name is reached through participant, then its user, then that user's name; a
            // null at any link leaves userName null, and that null is what the name TextView
            // receives.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (participantHM != null) {
                        // read participantHM.participant
                        user = participantHM.getParticipant();
                    }


                    if (user != null) {
                        // read participant.user
                        user_name = user.getUser();
                    }


                    if (user_name != null) {
                        // read user.name
                        userName = user_name.getName();
                    }
            }
            if ((dirtyFlags & 0x25L) != 0) {

                    if (participantHM != null) {
                        // read participantHM.participantPicture
                        participantPicture = participantHM.getParticipantPicture();
                    }
            }
        }
        // The writes use the same masks as the reads, so a view is touched only in a pass that
        // also recomputed its value.
        if ((dirtyFlags & 0x23L) != 0) {

            this.cardViewText.setVisibility(cardViewTextVISIBILITY);
            this.participantImg.setVisibility(participantImgVISIBILITY);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView0, participantHMSiglasUsuario);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            // The ImageView and the picture string go to MainModel.setImage, and this happens even
            // when the string is null.
            co.oblatia.kit.activities.main.MainModel.setImage(this.participantImg, participantPicture);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView4, userName);
        }
    }
    /**
     * The field starts with every bit set, but the constructor's invalidateAll replaces it with
     * 0x20 before the constructor returns.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): participantHM
        flag 1 (0x2L): participantHM.tieneImagen
        flag 2 (0x4L): participantHM.participantPicture
        flag 3 (0x8L): participantHM.siglasUsuario
        flag 4 (0x10L): participantHM.participant
        flag 5 (0x20L): invalidate all
        flags 6-9 (0x40L-0x200L): branches of participantHM.tieneImagen
    flag mapping end*/
}

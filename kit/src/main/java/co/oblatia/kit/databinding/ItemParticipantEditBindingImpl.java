/*
 * Applies a ParticipantEditionHolderModel to the four views of item_participant_edit: a click
 * listener on the root, the siglasUsuario string in a TextView, a picture through
 * MainModel.setImage, and a visibility switch that shows either the picture or the card.
 * setParticipantHM stores and registers the model. Its property events reach onFieldChange, which
 * sets one bit per property in mDirtyFlags. executeBindings then reads and clears those bits under
 * the instance lock and updates only the affected views.
 */
package co.oblatia.kit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemParticipantEditBindingImpl extends ItemParticipantEditBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No view is looked up by id; all four are found through layout tags, so the id map stays
        // null.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView3;

    public ItemParticipantEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The four slots are 0 root, 1 image, 2 card and 3 text, the order the private constructor
        // unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemParticipantEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, the slot 0 that setParticipantHM registers the model in.
        super(bindingComponent, root, 1
            , (androidx.cardview.widget.CardView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (co.oblatia.kit.customViews.CircularImageView) bindings[1]
            );
        // Each of the four tagged views has its tag cleared once stored, and setRootTag plus
        // invalidateAll then schedule the first full bind.
        this.cardViewText.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.parentLayoutEvent.setTag(null);
        this.participantImg.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is contained in every mask executeBindings tests, so assigning it makes the
                // next pass set all four views regardless of earlier bits.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 120 is accepted, the same id setParticipantHM reports through
        // notifyPropertyChanged; others return false.
        if (120 == variableId) {
            setParticipantHM((co.oblatia.kit.activities.main.fragments.adapters.participantEdition.ParticipantEditionHolderModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setParticipantHM(@Nullable co.oblatia.kit.activities.main.fragments.adapters.participantEdition.ParticipantEditionHolderModel ParticipantHM) {
        updateRegistration(0, ParticipantHM);
        this.mParticipantHM = ParticipantHM;
        synchronized(this) {
            // Bit 0x1 is in every view mask, so a new model, or null, refreshes the listener,
            // text, picture and both visibilities.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(120);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, so any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeParticipantHM((co.oblatia.kit.activities.main.fragments.adapters.participantEdition.ParticipantEditionHolderModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeParticipantHM(co.oblatia.kit.activities.main.fragments.adapters.participantEdition.ParticipantEditionHolderModel ParticipantHM, int fieldId) {
        // Field id 0 acts like a model swap. Ids 115, 175, 121 and 146 set 0x2, 0x4, 0x8 and 0x10,
        // which the masks tie to the listener, tieneImagen, the picture and siglasUsuario in turn.
        // For example, 175 sets 0x4, which only mask 0x25 matches, so only the two visibilities
        // are recomputed.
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
        else if (fieldId == 121) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 146) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // Unlisted field ids return false and leave the flags as they are.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags inside the lock lets an event during this pass mark a
            // new bit rather than be lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        co.oblatia.kit.activities.main.fragments.adapters.participantEdition.ParticipantEditionHolderModel participantHM = mParticipantHM;
        // Defaults for a null model: tieneImagen false, so the card ends up VISIBLE and the image
        // GONE, while the text, picture and listener are all null.
        int participantHMTieneImagenViewVISIBLEViewGONE = 0;
        android.view.View.OnClickListener participantHMOnClickListener = null;
        int participantHMTieneImagenViewGONEViewVISIBLE = 0;
        java.lang.String participantHMSiglasUsuario = null;
        java.lang.String participantHMParticipantPicture = null;
        boolean participantHMTieneImagen = false;

        // 0x3f covers the six low bits; each inner mask is 0x21 (model bit plus invalidate bit)
        // plus one property bit.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x23L) != 0) {
                    if (participantHM != null) {
                        // read participantHM.getOnClickListener()
                        participantHMOnClickListener = participantHM.getOnClickListener();
                    }
            }

            if ((dirtyFlags & 0x25L) != 0) {

                        if (participantHM != null) {
                            // read participantHM.getTieneImagen()
                            participantHMTieneImagen = participantHM.getTieneImagen();
                        }
                if((dirtyFlags & 0x25L) != 0) {
                    if(participantHMTieneImagen) {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                    }
                }
                        // read participantHM.getTieneImagen() ? View.VISIBLE : View.GONE
                        participantHMTieneImagenViewVISIBLEViewGONE = ((participantHMTieneImagen) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                        // read participantHM.getTieneImagen() ? View.GONE : View.VISIBLE
                        participantHMTieneImagenViewGONEViewVISIBLE = ((participantHMTieneImagen) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }

            if ((dirtyFlags & 0x31L) != 0) {
                    if (participantHM != null) {
                        // read participantHM.getSiglasUsuario()
                        participantHMSiglasUsuario = participantHM.getSiglasUsuario();
                    }
            }

            if ((dirtyFlags & 0x29L) != 0) {
                    if (participantHM != null) {
                        // read participantHM.getParticipantPicture()
                        participantHMParticipantPicture = participantHM.getParticipantPicture();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x25L) != 0) {

            // The card takes the value that is GONE when tieneImagen is true, and the image takes
            // the one that is VISIBLE when it is true.
            this.cardViewText.setVisibility(participantHMTieneImagenViewGONEViewVISIBLE);
            this.participantImg.setVisibility(participantHMTieneImagenViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, participantHMSiglasUsuario);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            // A null listener, from a null model or property, is passed on and replaces any
            // listener set earlier on the root.
            this.parentLayoutEvent.setOnClickListener(participantHMOnClickListener);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            // The picture string goes to MainModel.setImage together with the image view; this
            // call still runs, with null, when the model is null.
            co.oblatia.kit.activities.main.MainModel.setImage(this.participantImg, participantHMParticipantPicture);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): participantHM
        flag 1 (0x2L): participantHM.onClickListener
        flag 2 (0x4L): participantHM.tieneImagen
        flag 3 (0x8L): participantHM.participantPicture
        flag 4 (0x10L): participantHM.siglasUsuario
        flag 5 (0x20L): null
        flag 6 (0x40L): participantHM.tieneImagen is false
        flag 7 (0x80L): participantHM.tieneImagen is true
        flag 8 (0x100L): participantHM.tieneImagen is false
        flag 9 (0x200L): participantHM.tieneImagen is true
    flag mapping end*/
}

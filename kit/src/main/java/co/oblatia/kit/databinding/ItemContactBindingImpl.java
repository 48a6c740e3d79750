/*
 * Keeps a contact row in step with a ContactsHolderModel. setContactHM registers the model for
 * change callbacks, sets the model bit and requests a rebind. Property changes reported by the
 * model reach onFieldChange, which turns each known fieldId into a bit. executeBindings snapshots
 * and clears those bits and re-reads only the affected properties. It then writes them to the
 * views: tieneImagen decides whether the picture or the initials card is visible, and the initials
 * text, picture Uri, switch state and contact name are updated.
 */
package co.oblatia.kit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemContactBindingImpl extends ItemContactBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Initials TextView taken from bindings index 3; it has no public field, so only this class
     * updates it.
     */
    @NonNull
    private final android.widget.TextView mboundView3;

    public ItemContactBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six views are mapped from the layout; no included layouts or id-only views are listed,
        // so both tables are null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemContactBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.cardview.widget.CardView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (co.oblatia.kit.customViews.CircularImageView) bindings[1]
            , (android.widget.Switch) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.cardViewText.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.parentLayoutEvent.setTag(null);
        this.participantImg.setTag(null);
        this.switchSelectContact.setTag(null);
        this.textView4.setTag(null);
        setRootTag(root);
        // Sets the invalidate-all bit 0x20 so the first pass writes every view. With a null model
        // this shows the initials card, hides the picture, clears both texts and leaves the switch
        // unchecked.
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
        // Only id 40 is recognised, the same id the setter notifies; other ids return false.
        if (40 == variableId) {
            setContactHM((co.oblatia.kit.activities.main.fragments.adapters.contacts.ContactsHolderModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setContactHM(@Nullable co.oblatia.kit.activities.main.fragments.adapters.contacts.ContactsHolderModel ContactHM) {
        // Moves slot 0's observer onto the new model, so a replaced model's later changes no
        // longer dirty this row.
        updateRegistration(0, ContactHM);
        this.mContactHM = ContactHM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeContactHM((co.oblatia.kit.activities.main.fragments.adapters.contacts.ContactsHolderModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContactHM(co.oblatia.kit.activities.main.fragments.adapters.contacts.ContactsHolderModel ContactHM, int fieldId) {
        // Known fieldIds map to one bit each: 0 marks the model bit like a replacement, 175
        // tieneImagen, 43 contactsDTOPicture, 146 siglasUsuario and 42 contactsDTO. Anything else
        // returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 175) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 43) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 146) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 42) {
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
            // Clearing inside the lock means a change during this pass is kept for the next one.
            mDirtyFlags = 0;
        }
        co.oblatia.kit.activities.main.fragments.adapters.contacts.ContactsHolderModel contactHM = mContactHM;
        android.net.Uri contactHMContactsDTOPicture = null;
        boolean contactHMTieneImagen = false;
        java.lang.String contactsDTOName = null;
        boolean contactsDTOSelected = false;
        java.lang.String contactHMSiglasUsuario = null;
        co.oblatia.kit.activities.main.fragments.adapters.contacts.ContactsDTO contactHMContactsDTO = null;

        int cardViewTextVISIBLEGONE = 0;
        int participantImgVISIBLEGONE = 0;
        // Every inner mask joins the model bit 0x1 and the invalidate-all bit 0x20 with one
        // property bit. For example, 0x31 = 0x20 | 0x10 | 0x1 re-reads contactsDTO.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x25L) != 0) {

                    if (contactHM != null) {
                        // read contactHM.contactsDTOPicture
                        contactHMContactsDTOPicture = contactHM.getContactsDTOPicture();
                    }
            }
            // Name and selected are both read from the nested contactsDTO, so a null model or a
            // null DTO yields a null name and an unchecked switch.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (contactHM != null) {
                        // read contactHM.contactsDTO
                        contactHMContactsDTO = contactHM.getContactsDTO();
                    }


                    if (contactHMContactsDTO != null) {
                        // read contactHM.contactsDTO.name
                        contactsDTOName = contactHMContactsDTO.getName();
                        // read contactHM.contactsDTO.selected
                        contactsDTOSelected = contactHMContactsDTO.getSelected();
                    }
            }
            if ((dirtyFlags & 0x23L) != 0) {

                    if (contactHM != null) {
                        // read contactHM.tieneImagen
                        contactHMTieneImagen = contactHM.getTieneImagen();
                    }
                if((dirtyFlags & 0x23L) != 0) {
                    if(contactHMTieneImagen) {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                    }
                }
                    // read contactHM.tieneImagen ? View.GONE : View.VISIBLE
                    cardViewTextVISIBLEGONE = ((contactHMTieneImagen) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read contactHM.tieneImagen ? View.VISIBLE : View.GONE
                    participantImgVISIBLEGONE = ((contactHMTieneImagen) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x29L) != 0) {

                    if (contactHM != null) {
                        // read contactHM.siglasUsuario
                        contactHMSiglasUsuario = contactHM.getSiglasUsuario();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x23L) != 0) {

            this.cardViewText.setVisibility(cardViewTextVISIBLEGONE);
            this.participantImg.setVisibility(participantImgVISIBLEGONE);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, contactHMSiglasUsuario);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            // Passes the picture Uri, which may be null, together with the image view to the
            // static ContactsHolderModel.setImage.
            co.oblatia.kit.activities.main.fragments.adapters.contacts.ContactsHolderModel.setImage(this.participantImg, contactHMContactsDTOPicture);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchSelectContact, contactsDTOSelected);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView4, contactsDTOName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: contactHM
        0x2L: contactHM.tieneImagen
        0x4L: contactHM.contactsDTOPicture
        0x8L: contactHM.siglasUsuario
        0x10L: contactHM.contactsDTO
        0x20L: invalidate all
        0x40L - 0x200L: branches of contactHM.tieneImagen
    flag mapping end*/
}

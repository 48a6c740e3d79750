package co.oblatia.lifestyle.views.adapters;

import co.oblatia.lifestyle.core.contact.ContactProvider;

import java.io.Serializable;

/**
 * A contact list view item
 */
public class ContactListItem implements Serializable{

    /**
     * serialization UID
     */
    private static final long serialVersionUID = -2344117862897658753L;

    /**
     * Starts unchecked. Only setChecked changes it.
     */
    private boolean isChecked;

    public final ContactProvider.PhoneContact contact;

    public ContactListItem(ContactProvider.PhoneContact contact) {
        this.contact = contact;
    }


    public boolean isChecked() {
        return isChecked;
    }

    /**
     * sets the checked status of this contact item
     * return: can be used to call fluent on this object
     */
    public ContactListItem setChecked(boolean isChecked) {
        this.isChecked = isChecked;
        return this;
    }

    public boolean hasPhoto(){
        // Any non-zero photoId counts as a photo, including negative values.
        return contact.photoId != 0;
    }
}

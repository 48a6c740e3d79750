/*
 * A plain holder for one contact number and its selection state, filled by setters and read by the
 * contacts list. It does no checks, so any field may stay null until it is set.
 */
package co.oblatia.kit.activities.main.fragments.adapters.contacts;

import android.net.Uri;

/**
 * One phone number of a device contact, as ContactListFragment reads it from the contacts
 * provider. A contact with two numbers gives two DTOs with the same id and name.
 */
public class ContactsDTO {

    /**
     * Shared by every number of the same contact, so it does not tell one DTO from another on its
     * own.
     */
    private String id;
    private String name;
    private String mobileNumber;
    private Uri photoURI;
    /**
     * Starts false (the Java default) until setSelected is called, for example when the row's
     * switch changes.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public Uri getPhotoURI() {
        return photoURI;
    }

    public void setPhotoURI(Uri photoURI) {
        this.photoURI = photoURI;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

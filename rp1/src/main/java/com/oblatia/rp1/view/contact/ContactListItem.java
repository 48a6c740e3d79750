/*
 * Wraps a copy of a Contact together with the checked flag that the list rows draw; a photo id of
 * 0 counts as no photo.
 */
package com.oblatia.rp1.view.contact;

import com.oblatia.rp1.core.contact.Contact;
import com.oblatia.rp1.core.contact.ContactNumber;

import java.io.Serializable;
import java.util.List;

public class ContactListItem implements Serializable {
	private static final long serialVersionUID = -2344117862897658753L;
	
	private final Contact contact;
	private boolean isChecked;
	
	public ContactListItem(Contact contact){
		// Copying means the row does not share its Contact object with the lists the activity
		// keeps.
		this.contact = contact.copy();
	}
	
	public String getName() {
		return contact.name;
	}
	
	public List<ContactNumber> getNumbers(){
		return contact.getNumbers();
	}	
	
	public boolean isChecked() {
		return this.isChecked;
	}
	
	public ContactListItem setChecked(boolean isChecked) {
		this.isChecked = isChecked;
		return this;
	}		
	
	public boolean hasPhoto(){
		return (this.contact.getPhotoId() != 0 );
	}
	
	public long getPhotoId(){
		return this.contact.getPhotoId();
	}
}

/*
 * Holds one profile's allowed contacts as a set, with an id and an on/off flag, and matches
 * incoming numbers against them. Numbers are checked in two separate ways: isOnList asks the
 * profile database about the cached current profile and ignores the in-memory set, while find
 * scans only the in-memory set and returns null when no contact matches.
 */
package com.oblatia.rp1.core.profile.dto;

import com.oblatia.rp1.core.contact.Contact;
import com.oblatia.rp1.core.contact.ContactNumber;
import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.db.profile.ProfileProvider;

import java.util.HashSet;
import java.util.Set;

/**
 * WhiteList data transfer object. A collection of allowed contacts.
 * 
 */
public class WhiteList {

	private long id;
	private boolean isBlockActive;
	private final Set<Contact> set = new HashSet<Contact>();

	public void addToList(Contact cont) {
		set.add(cont);
	}

	public void remove(final Contact cont) {
		set.remove(cont);
	}

	/**
	 * Returns the live set, not a copy, so a caller's changes alter this whitelist.
	 */
	public Set<Contact> getList() {
		return set;
	}

	public boolean isBlockActive() {
		return isBlockActive;
	}

	public void setBlockActive(boolean isBlockActive) {
		this.isBlockActive = isBlockActive;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Tries each number in turn and returns true at the first one the database lists; called with
	 * no numbers it returns false.
	 */
	public boolean isOnList(ContactNumber... incomingNumber) {
		boolean result = false;
		final ProfileProvider profileProvider = new ProfileProvider(
				GlobalContext.getCtx());
		final long profileId = GlobalContext.getCtx().getProfileFromCache()
				.getId();
		for (ContactNumber number : incomingNumber) {
			if (profileProvider.isContactOnWhiteList(profileId, number.getNumber())) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	public Contact find(ContactNumber incomingNumber){
		Contact result = null;
		for(Contact contact: set){
			if(contact.getNumbers().contains(incomingNumber)){
				result = contact;
				break;
			}
		}
		return result;
	}
}

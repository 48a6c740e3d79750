/*
 * Holds one contact's name, photo id and list of parsed phone numbers. The factory methods return
 * null for a null name. String numbers are parsed through ContactNumber.newContactNumber, and
 * addNumber silently drops any that come back null. Equality and hashing use the name and the
 * number list but not the photo id, while ordering uses the name alone.
 */
package com.oblatia.rp1.core.contact;

import android.content.Context;

import com.oblatia.rp1.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Contact implements Serializable, Comparable<Contact> {

	private static final long serialVersionUID = 5924317963606377847L;

	/**
	 * Keeps insertion order and allows duplicates. Because equals compares this list, the same
	 * numbers added in a different order make two contacts unequal.
	 */
	private List<ContactNumber> numbers = new ArrayList<ContactNumber>();

	public final String name;

	private long photoId;

	private Contact(String name, long photoId) {
		this.name = name;
		this.photoId = photoId;
	}

	/**
	 * The photo id of 0 makes ContactImageLoader.fetch take its no-photo branch (id <= 0) and
	 * return the default picture.
	 */
	public static Contact getPrivateContact(Context ctx) {
		String unknown = ctx
				.getString(R.string.contact_private_number);

		return new Contact(unknown, 0);
	}

	/**
	 * Create a new contact without number
	 */
	public static Contact newContact(String name, long photoId) {
		return newContact(name, photoId, new ArrayList<String>());
	}

	/**
	 * Create a new contact with numbers
	 */
	public static Contact newContact(String name, long photoId,
			List<String> numbers) {
		// A null name yields no contact at all, so callers must check the result for null.
		if (name == null) {
			return null;
		}

		Contact contact = new Contact(name, photoId);

		// A null list is treated like an empty one, which avoids the NullPointerException that
		// addNumbers would throw on a null collection.
		if (numbers != null) {
			contact.addNumbers(numbers);
		}

		return contact;
	}
	
	public static Contact newContact(String name, long photoId,
			ContactNumber number) {
		if (name == null) {
			return null;
		}

		Contact contact = new Contact(name, photoId);

		// A null number is skipped by addNumber, leaving the contact with no numbers.
		contact.addNumber(number);

		return contact;
	}

	/**
	 * Create a new contact without numbers
	 */
	public static Contact newContact(String name) {
		if (name == null) {
			return null;
		}

		return new Contact(name, 0);
	}

	public String getName() {
		return name;
	}

	public Contact addNumber(ContactNumber number) {
		if (number != null) {
			numbers.add(number);
		}

		return this;
	}

	public Contact addNumbers(Collection<String> numbers) {

		// Unparseable or empty strings become null and are skipped, so the list can end up shorter
		// than the input, for example one entry from {"", "+4930123456"}.
		for (String number : numbers) {
			addNumber(number);
		}

		return this;
	}

	public Contact addNumber(String number) {
		return addNumber(ContactNumber.newContactNumber(number));
	}

	public boolean hasNumbers() {
		return (this.numbers != null && !this.numbers.isEmpty());
	}

	/**
	 * Pre conditoion: numbers != null
	 */
	public List<ContactNumber> getNumbers() {
		// Returns the live list, so changes made by the caller alter this contact and its hash
		// code.
		return this.numbers;
	}

	public ContactNumber[] getNumbersAsArray() {
		return numbers.toArray(new ContactNumber[0]);
	}

	public long getPhotoId() {
		return photoId;
	}

	public void setPhotoId(long photoId) {
		this.photoId = photoId;
	}

	@Override
	public int compareTo(Contact another) {
		// Ordering by name only means two same-named contacts with different numbers compare as 0
		// even though equals is false.
		return this.getName().compareTo(another.getName());
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Contact[");
		sb.append("name:").append(name);
		sb.append(", photo id: ").append(photoId);
		sb.append(", number:");

		for (ContactNumber number : numbers) {
			sb.append(number.getNumber()).append(",");
		}

		sb.append("]");

		return sb.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The photo id is left out to match equals, so contacts differing only in photo id share a
		// hash.
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((numbers == null) ? 0 : numbers.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof Contact))
			return false;
		Contact other = (Contact) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (numbers == null) {
			if (other.numbers != null)
				return false;
		} else if (!numbers.equals(other.numbers))
			return false;
		return true;
	}

	public Contact copy() {
		Contact clone = newContact(name, photoId);
		// A fresh list lets numbers be added to the copy without touching the original, while the
		// ContactNumber objects themselves are shared.
		clone.numbers = new ArrayList<ContactNumber>(numbers);
		return clone;
	}

}

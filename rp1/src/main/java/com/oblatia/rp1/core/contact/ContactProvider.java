package com.oblatia.rp1.core.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.util.Log;

import com.oblatia.rp1.analytics.AnalyticsFactory;
import com.oblatia.rp1.core.db.BaseDataAccess;
import com.oblatia.rp1.core.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContactProvider extends BaseDataAccess {

	private static final String TAG = "ContactProvider";

	/**
	 * When readAllContacts gets this as the photo column it skips the photo read and uses 0.
	 */
	private static final int NO_PHOTOID_INDEX = -1;

	/**
	 * These indices must match the column order returned by getFullProjection; reordering either
	 * one breaks every read below.
	 */
	private static final int FULL_PROJ_ID_INDEX = 0;
	private static final int FULL_PROJ_NAME_INDEX = 1;
	private static final int FULL_PROJ_PHOTO_INDEX = 2;
	private static final int FULL_PROJ_NUMBER_INDEX = 3;

	private static final Uri SENT_SMS_URI = Uri.parse("content://sms/sent");

	// how many weeks back do we have to count to obtain favourite contacts
	private static final int WEEKS_BACK = -2;

	private static long OS_VERSION = Build.VERSION.SDK_INT;

	private ContentResolver resolver;
	private Context ctx;

	public ContactProvider(Context ctx) {
		super(ctx);
		resolver = ctx.getContentResolver();
		this.ctx = ctx;
	}

	private String[] getFullProjection() {
		return new String[] { Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.PHOTO_ID, Phone.NUMBER };
	}

	/**
	 * tries to find a contact using just a list of numbers that may be from the
	 * contact
	 * 
	 * @param numbers
	 *            the list of numbers of the contact; expects only one contact
	 *            associated with the numbers
	 */
	public Contact findContactByNumbers(List<String> numbers) {

		Contact contact = null;

		if (numbers != null && numbers.size() != 0) {

			Log.v(TAG, "FCBN findContactByNumbers: " + numbers.toString());

			String[] proj = getFullProjection();
			// The number of placeholders equals numbers.size(), so each element of numbers binds
			// to exactly one placeholder.
			String selection = proj[FULL_PROJ_NUMBER_INDEX] + " IN ( " + Util.buildSQLPlaceholders(numbers.size()) + " )";

			Cursor cur = resolver.query(Phone.CONTENT_URI, proj, selection, numbers.toArray(new String[0]), null);

			if (cur == null) {
				Log.w(TAG, "FCBN Null cursor on Find contact by Numbers");
			} else {
				String name = null;
				long photoId = 0;

				try {
					while (cur.moveToNext()) {
						// there should only be one contact, so the name is
						// taken from the first result that has one

						Log.d(TAG, "FCBN findContactByNumbers, read: " + cur.getString(FULL_PROJ_NAME_INDEX) + " - " + cur.getLong(FULL_PROJ_PHOTO_INDEX));

						// The name comes from the first row that has a non-empty one; later rows
						// cannot replace it.
						if (TextUtils.isEmpty(name)) {
							name = cur.getString(FULL_PROJ_NAME_INDEX);
						}
						// fill in profile details from the profile photo with
						// the max id
						long cur_photo = cur.getLong(FULL_PROJ_PHOTO_INDEX);
						// Keeps the largest photo id seen, starting from 0. For example, rows with
						// ids 0, 12 and 7 give 12, and no rows at all give 0.
						if (photoId < cur_photo) {
							photoId = cur_photo;
						}
					}
					Log.d(TAG, "FCBN name? " + name);
					// fill in missing details
					if (name == null) {
						name = numbers.get(0);
					}

					Log.d(TAG, "FCBN name: " + name);

					contact = Contact.newContact(name, photoId, numbers);

					Log.d(TAG, "FCBN contact? " + contact.toString());
					// fill in the remaining details
					if (contact != null) {
						contact.addNumbers(numbers);
					}
					Log.d(TAG, "FCBN contact: " + contact.toString());

				} finally {
					cur.close();
				}
			}

		}

		return contact;
	}

	public Contact findContact(String number) {

		Contact contact = null;
		Log.v(TAG, "findContact for: " + number);

		String[] proj = getFullProjection();
		String selection = proj[FULL_PROJ_NUMBER_INDEX] + " = ?";

		Log.v(TAG, "selection: " + selection);
		Cursor cur = null;
		try {
		// Any exception from the query is reported to analytics and leaves cur null, so the method
		// returns null.
		cur = resolver.query(Phone.CONTENT_URI, proj, selection, new String[] { number }, null);
		} catch (Exception e) {
			AnalyticsFactory.getAnalytics().exception("[cp141]", e);
		}
		if (cur != null) {
			Log.v(TAG, "# results: " + cur.getCount());
			// Only the first matching row is used, and the contact gets only that row's number.
			if (cur.moveToFirst()) {

				contact = Contact.newContact(cur.getString(FULL_PROJ_NAME_INDEX), cur.getLong(FULL_PROJ_PHOTO_INDEX));
				if (contact != null) {
					contact.addNumber(cur.getString(FULL_PROJ_NUMBER_INDEX));
				}

			} else {
				Log.d(TAG, "findContact no contact found");
			}
			cur.close();
		}

		return contact;
	}

	/**
	 * returns a list of contacts.
	 * 
	 * @return list of contacts.
	 */
	public List<Contact> getContacts() {
		Log.d(TAG, "getContacts");
		String[] projection = getFullProjection();

		String sortingOrder = projection[FULL_PROJ_NAME_INDEX] + " ASC";

		Cursor cursor = resolver.query(Phone.CONTENT_URI, projection, null, null, sortingOrder);

		if (cursor == null) {
			Log.w(TAG, "Null cursor on Get contacts");
		}

		List<Contact> contacts = readAllContacts(cursor, FULL_PROJ_NAME_INDEX, FULL_PROJ_PHOTO_INDEX, FULL_PROJ_NUMBER_INDEX);

		return filterUnique(contacts);

	}

	/**
	 * Returns a list of contact candidates to become favourite couplings based
	 * on a list of phone numbers. Filters out numbers that are not in the
	 * contact list. Does NOT remove duplicates and does NOT differential between
	 * numbers coming from SMS or Call logs, neither sent or received.
	 */
	private List<Contact> findContacts(Collection<String> numbers) {
		Log.i(TAG, "Looking for Contact information for: " + numbers.toString());

		// Each number expands into several formats, and the set collapses variants that several
		// input numbers share.
		Set<String> formatted = new HashSet<String>();
		for (final String number : numbers) {
			formatted.addAll(Util.getPhoneNumberInDifferentFormats(number));
		}

		Log.i(TAG, "formatted to: " + formatted.toString());
		String[] proj = getFullProjection();

		String selection = proj[FULL_PROJ_NUMBER_INDEX] + " IN ( " + Util.buildSQLPlaceholders(formatted.size()) + " )";

		Cursor cur = resolver.query(Phone.CONTENT_URI, proj, selection, formatted.toArray(new String[0]), null);

		List<Contact> contacts = new ArrayList<Contact>();

		if (cur == null) {
			Log.w(TAG, "Null cursor on Find contacts");
			return contacts;
		}

		try {
		while (cur.moveToNext()) {
			String name = cur.getString(FULL_PROJ_NAME_INDEX);
			String number = cur.getString(FULL_PROJ_NUMBER_INDEX);
			long photoId = cur.getLong(FULL_PROJ_PHOTO_INDEX);

			Log.d(TAG, "cur, name: " + name + ", number: " + number + ", photoid: " + photoId);

			ContactNumber contactNumber = ContactNumber.newContactNumber(number);
			if (contactNumber == null) {
				Log.w(TAG, "Invalid contact number for " + name + ": " + number);
				continue;
			}

			Contact contact = Contact.newContact(name, photoId, contactNumber);

			if (contact != null) {
				contacts.add(contact);
			}
		}
		} finally {
			cur.close();
		}

		return contacts;
	}

	/**
	 * get contact name by number.
	 */
	public String getContactName(String number) {

		// A null number returns this default, and so does a number equal to this string. Otherwise
		// the result comes from findNameByNumbers and is null when nothing matches.
		String name = "unkown_number";

		if (number != null) {

			if (!number.equals(name)) {

				List<String> numbers = Util.getPhoneNumberInDifferentFormats(number);

				name = findNameByNumbers(numbers);
			}

		}
		return name;
	}

	public String findNameByNumbers(List<String> numbers) {
		String name = null;
		if (numbers != null && !numbers.isEmpty()) {
			String selection;
			String[] projection;

			if (OS_VERSION < 11) {
				projection = new String[] { Phone.DISPLAY_NAME };
			} else {
				projection = new String[] { Phone.DISPLAY_NAME };
			}

			selection = Phone.NUMBER + " IN ( " + Util.buildSQLPlaceholders(numbers.size()) + " ) ";

			Cursor cur = resolver.query(Phone.CONTENT_URI, projection, selection, numbers.toArray(new String[0]), null);

			if (cur == null) {
				Log.w(TAG, "Null cursor on Find name by Numbers");
			} else {
				try {
					// Only the first row's name is used; its order is whatever the provider
					// returns.
					if (cur.moveToNext()) {
						name = cur.getString(0);
					}
				} finally {
					cur.close();
				}
			}

		}
		return name;
	}

	public long findPhotoIdByNumbers(List<String> numbers) {
		// Stays 0 for a null or empty list, or when no matching row has a larger photo id.
		long photoId = 0;
		if (numbers != null && !numbers.isEmpty()) {
			Log.d(TAG, "findPhotoIdByNumbers");
			String[] projection = new String[] { Phone.NUMBER, Phone.PHOTO_ID };

			String selection = projection[0] + " IN ( " + Util.buildSQLPlaceholders(numbers.size()) + " ) ";

			Log.d(TAG, "selection: " + selection);
			String[] numbersArray = numbers.toArray(new String[0]);
			Log.d(TAG, "numbersArray: " + Arrays.toString(numbersArray));
			Cursor cur = resolver.query(Phone.CONTENT_URI, projection, selection, numbersArray, null);

			if (cur != null) {
				while (cur.moveToNext()) {
					Log.d(TAG, "photo id for " + cur.getString(0) + ": " + cur.getLong(1));
					long cur_photoId = cur.getLong(1);

					if (photoId < cur_photoId) {
						photoId = cur_photoId;
					}
				}

			}

		}
		return photoId;
	}

	/**
	 * Retrieves contacts that are candidates to be favorites: starred contacts
	 * plus those found in the call log or sent SMS within the last
	 * {@link #WEEKS_BACK} weeks, merged by name and sorted.
	 */
	public List<Contact> getFavoriteContacts() {
		Log.i(TAG, "Getting Favorite Contacts");
		Calendar cal = Calendar.getInstance();
		// WEEKS_BACK is negative, so this moves the calendar back two weeks at the same time of
		// day. The resulting millisecond value is then compared with the DATE columns.
		cal.add(Calendar.WEEK_OF_YEAR, WEEKS_BACK);
		long startTime = cal.getTimeInMillis();

		Set<String> numbers = new HashSet<String>();
		numbers.addAll(getNumbersFromCallLog(startTime));
		numbers.addAll(getNumbersFromSmsLog(startTime));

		// Starred contacts go in first. filterUnique keeps the first entry per name, so a starred
		// entry absorbs the log entries with the same name.
		List<Contact> favs = new ArrayList<Contact>(loadStaredContacts());
		favs.addAll(findContacts(numbers));

		List<Contact> result = filterUnique(favs);
		// filterUnique returns map values in no defined order, so this sort fixes the order of the
		// result.
		Collections.sort(result);
		return result;

	}

	/**
	 * Returns the distinct values of one column and closes the cursor; a null cursor gives an
	 * empty set.
	 */
	private Collection<String> getColumnFromCursor(Cursor cursor, int index) {
		Set<String> results = new HashSet<String>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String number = cursor.getString(index);
				results.add(number);
			}
			cursor.close();
		}
		Log.d(TAG, "results: " + results.size());
		return results;
	}

	private Collection<String> getNumbersFromCallLog(long startTime) {
		Log.d(TAG, "Get Contacts from Call log");
		Cursor cursor = ctx.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] { CallLog.Calls.NUMBER }, CallLog.Calls.DATE + " >= ?", new String[] { Long.toString(startTime) }, CallLog.Calls.DATE
				+ " desc");
		return getColumnFromCursor(cursor, 0);
	}

	private Collection<String> getNumbersFromSmsLog(long startTime) {
		Log.d(TAG, "Get Contacts from Sms log");
		// The sent-SMS provider has no contract constants here, so "address" and "date" are raw
		// column names.
		Cursor cursor = ctx.getContentResolver().query(SENT_SMS_URI, new String[] { "address" }, "date >= ?", new String[] { Long.toString(startTime) }, "date desc");
		return getColumnFromCursor(cursor, 0);
	}

	private List<Contact> loadStaredContacts() {
		Log.d(TAG, "loadStaredContacts");

		String[] projection = getFullProjection();

		String sortingOrder = projection[FULL_PROJ_NAME_INDEX] + " ASC";

		Cursor cursor = resolver.query(Phone.CONTENT_URI, projection, Phone.STARRED + " = ?", new String[] { "1" }, sortingOrder);

		return readAllContacts(cursor, FULL_PROJ_NAME_INDEX, FULL_PROJ_PHOTO_INDEX, FULL_PROJ_NUMBER_INDEX);
	}

	/**
	 * read all contacts from a cursor that contains information relative to who
	 * are the contacts using their number
	 * 
	 * @param nameColumn
	 *            column of cursor that contains name index
	 * @param photoColumn
	 *            column of cursor that contains photoId index
	 * @param numberColumn
	 *            column of cursor that contains number index
	 */
	private List<Contact> readAllContacts(Cursor cur, int nameColumn, int photoColumn, int numberColumn) {
		Log.d(TAG, "readAllContacts");
		try {
			List<String> toFill = new ArrayList<String>();

			List<Contact> contacts = new ArrayList<Contact>();

			if (cur == null) {
				return contacts;
			}
			while (cur.moveToNext()) {
				String name = cur.getString(nameColumn);
				String number = cur.getString(numberColumn);

				long photoId;
				if (photoColumn == NO_PHOTOID_INDEX) {
					photoId = 0;
				} else {
					photoId = cur.getLong(photoColumn);
				}

				Log.d(TAG, "cur: " + name + ", " + number + ", " + photoId);

				// A nameless row is still processed below. Its number is also queued so that
				// findContact can retry after the loop, which may add a second entry for it.
				if (TextUtils.isEmpty(name)) {
					Log.w(TAG, "Contact has no name, will try to fill later");
					toFill.add(number);
				}

				ContactNumber contactNumber = ContactNumber.newContactNumber(number);
				if (contactNumber == null) {
					Log.w(TAG, "Invalid contact number for " + name + ": " + number);
					continue;
				}

				Contact contact = Contact.newContact(name, photoId, contactNumber);

				if (contact != null) {
					contacts.add(contact);
				}

			}
			// findContact runs only after the main cursor has been fully read; each call opens its
			// own query.
			for (String number : toFill) {
				Log.d(TAG, "Attempting to find contact with number " + number);
				Contact contact = findContact(number);
				if (contact != null) {
					contacts.add(contact);
				}
			}
			return contacts;

		} finally {
			// This also closes the cursor on the early return for an empty result and when an
			// exception is thrown.
			if (cur != null) {
				cur.close();
			}
		}
	}

	/**
	 * take a list of contacts and merge different entries of the same contact,
	 * i.e. "duplicates" in a single one.
	 */
	private List<Contact> filterUnique(List<Contact> contacts) {

		Log.d(TAG, "filterUnique#:" + contacts.size());

		Map<String, Contact> unique = new HashMap<String, Contact>();
		for (Contact contact : contacts) {
			// Entries are merged by exact name, and HashMap accepts a null key, so all entries
			// with a null name merge into one.
			String name = contact.getName();

			Contact uContact = unique.get(name);
			if (uContact != null) {
				// check if we have to update the photo on the unique one
				if (uContact.getPhotoId() > contact.getPhotoId()) {
					uContact.setPhotoId(contact.getPhotoId());
				}
				// Only the first number of each later duplicate is added to the entry that was
				// kept.
				uContact.addNumber(contact.getNumbers().get(0));
			} else {
				// add the first instance of each name
				unique.put(name, contact);
			}
		}

		Log.d(TAG, "filtered#:" + unique.size());
		return new ArrayList<Contact>(unique.values());
	}

}

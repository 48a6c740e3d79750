/*
 * Reads the device address book through Android's ContentResolver and keeps the results in static
 * maps that every instance shares: contacts by lookup key, contacts by row id, and E.164 phone
 * numbers to the contacts that own them. loadAll fills all three in one pass: it queries Contacts,
 * turns each row into a PhoneContact with loadRow, then maps ids, phone numbers and emails in that
 * order. A content observer, registered once by the first instance, sets isDirty when contacts
 * change. getAllContacts and getAllNumbers reload when the cache is unloaded or dirty, while
 * lookup and lookupNumber query the provider directly until a load has happened.
 */
package co.oblatia.lifestyle.core.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.text.TextUtils;

import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.Util;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class ContactProvider {

	/**
	 * Snapshot of one Contacts row; ordering uses the display name while equality and hashing use
	 * the lookup key, so inside a TreeSet two different contacts with the same name count as one
	 * entry.
	 */
	public class PhoneContact implements Comparable<PhoneContact> {
		// row id of the contact
		public final long id;
		/**
		 * Null until mapContactEmails finds at least one address for this contact's id.
		 */
		public List<String> emails;
		/**
		 * Set by mapContactPhones to a normalized number; for a contact with several numbers the
		 * last phone row read wins.
		 */
		public String phone;
		public final String name, lookupKey;
		public final long photoId;
		public final boolean starred;
		public final int timesContacted;
		public final long lastTimeContacted;

		private PhoneContact(long id, String name, String lookupKey,
							 long photoId, boolean starred, int timesContacted,
							 long lastTimeContacted) {
			this.id = id;
			// A missing display name becomes "" so compareTo never dereferences null.
			this.name = name != null ? name : "";
			this.lookupKey = lookupKey;
			this.photoId = photoId;
			this.starred = starred;
			this.timesContacted = timesContacted;
			this.lastTimeContacted = lastTimeContacted;
		}

		@Override
		public int compareTo(PhoneContact other) {
			return this.name.compareTo(other.name);
		}

		@Override
		public boolean equals(Object o) {
			return this.lookupKey.equals(((PhoneContact) o).lookupKey);
		}

		@Override
		public int hashCode() {
			return this.lookupKey.hashCode();
		}

		@Override
		public String toString() {
			return "[Phone Contact '" + name + "': " + lookupKey + " / " + id + "]";
		}
	}

	/**
	 * A "+"-prefixed number counts as short when at most this many characters follow its
	 * "+countrycode" prefix.
	 */
	private static final int SHORT_NUMBER_LENGTH = 5;
	private static final String TAG = "ContactProvider";
	private ContentResolver resolver;
	private Context ctx;
	private static PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

	/**
	 * Keyed by lookup key; static, so every ContactProvider sees the same cache.
	 */
	private static Map<String, PhoneContact> contactCache = new HashMap<String, PhoneContact>();

	/**
	 * Replaced wholesale on each loadAll rather than edited in place.
	 */
	private static Map<String, Set<PhoneContact>> numberToContacts = new HashMap<String, Set<PhoneContact>>();
	private static Map<Long, PhoneContact> idToContacts = new HashMap<Long, PhoneContact>();

	private static boolean contactsLoaded = false;
	/**
	 * Starts true so the first getAllContacts or getAllNumbers call always loads.
	 */
	private static boolean isDirty = true;

	/**
	 * A null selection makes the Contacts queries return every row.
	 */
	private static final String SELECTION = null;

	/**
	 * Must hold every column loadRow reads, because loadRow finds columns by name in whatever
	 * cursor it is given.
	 */
	private static final String[] CONTACT_LOOKUP_PROJECTION = new String[] {
	    Contacts._ID, Contacts.DISPLAY_NAME, Contacts.PHOTO_ID,
		Contacts.STARRED,
		Contacts.TIMES_CONTACTED, Contacts.LAST_TIME_CONTACTED, Contacts.LOOKUP_KEY };
	/**
	 * lookupNumber reads this cursor by position, so the order name, number, lookup key must stay
	 * as it is.
	 */
	private static final String[] PHONE_LOOKUP_PROJECTION = new String[] {
	    PhoneLookup.DISPLAY_NAME, PhoneLookup.NUMBER, PhoneLookup.LOOKUP_KEY };

	private static Object initLock = new Object();
	private static ContentObserver contactsChangedObserver = null;
	/**
	 * Guards writes to the shared static caches across instances.
	 */
	private static final Object cacheLock = new Object();

	/**
	 * The observer is created and registered only once across all instances, under initLock, even
	 * though each instance keeps its own resolver.
	 */
	public ContactProvider(Context ctx) {
		this.ctx = ctx;
		this.resolver = ctx.getContentResolver();

		synchronized (initLock) {
			if (contactsChangedObserver == null) {
				contactsChangedObserver = new ContentObserver(null) {
					@Override
					public void onChange(boolean selfChange) {
						Log.d(TAG, "contacts dirty");
						// A change reported as a self-change clears the flag instead of setting
						// it.
						isDirty = !selfChange;
					}
				};

				resolver.registerContentObserver(Contacts.CONTENT_URI, true,
												 contactsChangedObserver);
			}
		}
	}

	/**
	 * Resets the loaded flag and reloads even when isDirty is false.
	 */
	public synchronized void forceReload() {
		contactsLoaded = false;
		loadAll();
	}

	/**
	 * When loaded, answers from the cache; otherwise counts rows with a one-column query without
	 * filling the cache, giving 0 on a null cursor or any failure.
	 */
	public synchronized int getNumContacts() {
		if (contactsLoaded) {
			return contactCache.size();
		}
		int size = 0;
		Cursor cursor = null;
		try {
			cursor = this.resolver.query(Contacts.CONTENT_URI,
										 new String[] { Contacts.DISPLAY_NAME }, SELECTION, null, null);

			size = cursor != null ? cursor.getCount() : 0;

		} catch (Exception e) {
			Log.w(TAG, "getNumContacts", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return size;

	}

	/**
	 * Scans every phone row on the device, ignores the cache, and keeps the normalized numbers
	 * whose contact id equals contact.id; duplicates are kept.
	 */
	public List<String> getPhoneNumbers(PhoneContact contact) {
		Log.d(TAG, "getPhoneNumber");
		List<String> ret = new LinkedList<String>();
		Cursor cursor = null;
		try {
			cursor = ctx.getContentResolver().query(Phone.CONTENT_URI,
													new String[] {
                                                    Phone.NUMBER,
                                                    Contacts.DISPLAY_NAME,
                                                    Phone.CONTACT_ID }, null,
													null, null);

			while (cursor != null && cursor.moveToNext()) {
				String number = cursor.getString(0);
				if (number == null) {
					Log.w(TAG, "Contact had no number");
					continue;
				}
				number = getIsoNumber(number);
				long id = cursor.getLong(2);

				if (contact.id == id) {
					ret.add(number);
				}

			}
		} catch (Exception e) {
			Log.w(TAG, "lookupNumber", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ret;

	}

	/**
	 * Returns the values view of the static map, so a later reload or clean changes what the
	 * caller holds.
	 */
	public synchronized Collection<PhoneContact> getAllContacts() {
		Log.v(TAG, "Getting all Phone Contacts");
		if (!contactsLoaded || isDirty) {
			loadAll();
		}
		return contactCache.values();
	}

	/**
	 * Selects data rows of contacts with a phone number whose MIME type is email or phone, ordered
	 * by contact id; DATA1 holds the address or the number depending on that type.
	 */
	public synchronized void getAllContactsWithPhoneOrEmail() {
		// Print every contact data row holding a phone number or email
		Cursor c = resolver.query(ContactsContract.Data.CONTENT_URI,
								  null,
								  ContactsContract.Data.HAS_PHONE_NUMBER + "!=0 AND ("
								  + ContactsContract.CommonDataKinds.Email.MIMETYPE
								  + "=? OR "
								  + ContactsContract.CommonDataKinds.Phone.MIMETYPE
								  + "=?)",
								  new String[] {
			ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
			ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE },
								  ContactsContract.Data.CONTACT_ID);
		while (c.moveToNext()) {

			long id = c.getLong(c
								.getColumnIndex(ContactsContract.Data.CONTACT_ID));

			String name = c.getString(c
									  .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			String data1 = c
						   .getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));

			System.out.println(id + ", name=" + name + ", data1=" + data1);

		}
	}

	/**
	 * Same as the method above but limited to email rows, reading the address from the Email DATA
	 * column.
	 */
	public synchronized void getAllContactsWithEmail() {
		// Print every contact data row holding an email
		Cursor c = resolver.query(ContactsContract.Data.CONTENT_URI,
								  null,
								  ContactsContract.CommonDataKinds.Email.MIMETYPE + "=?",
								  new String[] { ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE },
								  ContactsContract.Data.CONTACT_ID);
		while (c.moveToNext()) {

			long id = c.getLong(c
								.getColumnIndex(ContactsContract.Data.CONTACT_ID));

			String name = c.getString(c
									  .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			String data1 = c
						   .getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));

			System.out.println(id + ", name=" + name + ", data1=" + data1);

		}
	}

	/**
	 * Holds both this instance's monitor and cacheLock. The cache is cleared first, so a failed
	 * Contacts query leaves it empty with contactsLoaded unchanged, while an error while reading
	 * rows keeps the rows read so far and still marks the load complete.
	 */
	private synchronized void loadAll() {
		synchronized (cacheLock) {
		Log.i(TAG, "Loading all contacts");
		contactCache.clear();

		String orderBy = Contacts.DISPLAY_NAME + " ASC";
		List<PhoneContact> contacts = new ArrayList<PhoneContact>();

		Cursor cursor;
		try {
			cursor = this.resolver.query(Contacts.CONTENT_URI, null,
										 SELECTION, null, orderBy);
		} catch (final Exception e) {
			// report the query parameters along with the failure
			AnalyticsFactory.getAnalytics().exception("ccb211",
													  "content uri: " + Contacts.CONTENT_URI
													  + "\nSELECTION: " + SELECTION
													  + "\norderBy: " + orderBy, e);

			return;
		}
		try {

			while (cursor.moveToNext()) {
				PhoneContact contact = loadRow(cursor);
				contacts.add(contact);
				contactCache.put(contact.lookupKey, contact);
			}

		} catch (Exception e) {
			Log.e(TAG, "getAllContacts error: " + e.getMessage() + " -> "
				  + Log.getStackTraceString(e));
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Ids are mapped first because mapContactPhones and mapContactEmails resolve every row
		// through getContactById, which reads idToContacts.
		mapContactIds(contacts);
		GlobalContext.getFlags().DEVICE_NR_CONTACTS = contacts.size();
		// Must be set before the phone and email mappings; otherwise each getContactById call
		// there would start another loadAll.
		contactsLoaded = true;
		isDirty = false;
		numberToContacts = mapContactPhones(contacts);
		// Each load builds fresh PhoneContact objects, so email lists never carry over from an
		// earlier load.
		mapContactEmails(contacts);
		}
	}

	/**
	 * Loads on first use only; a dirty cache is still answered from the existing id map.
	 */
	public PhoneContact getContactById(long id) {
		if (!contactsLoaded) {
			getAllContacts();
		}

		return idToContacts == null ? null : idToContacts.get(id);

	}

	/**
	 * Rebuilt from scratch on each load; a later contact with the same id replaces an earlier one.
	 */
	private void mapContactIds(List<PhoneContact> contacts) {
		if (idToContacts == null) {
			idToContacts = new HashMap<Long, PhoneContact>();
		}

		idToContacts.clear();

		for (PhoneContact contact : contacts) {
			idToContacts.put(contact.id, contact);
		}

	}

	/**
	 * Builds a new map from every phone row: each number is normalized, and rows whose contact id
	 * is not in idToContacts are skipped. For example, two contacts both holding "+4930123456" end
	 * up in one set under that key, in name order.
	 */
	private Map<String, Set<PhoneContact>> mapContactPhones(
		List<PhoneContact> contacts) {
		Map<String, Set<PhoneContact>> ret = new HashMap<String, Set<PhoneContact>>();

		Cursor cursor = null;
		try {
			cursor = ctx.getContentResolver().query(Phone.CONTENT_URI,
													new String[] {
                                                    Phone.NUMBER,
                                                    Contacts.DISPLAY_NAME,
                                                    Phone.CONTACT_ID }, null,
													null, null);

			while (cursor != null && cursor.moveToNext()) {
				String number = cursor.getString(0);
				if (number == null) {
					Log.w(TAG, "Contact had no number");
					continue;
				}
				number = getIsoNumber(number);
				long id = cursor.getLong(2);

				PhoneContact contact = getContactById(id);
				if (contact != null) {
					Set<PhoneContact> numberContacts = ret.get(number);
					if (numberContacts == null) {
						numberContacts = new TreeSet<PhoneContact>();
						ret.put(number, numberContacts);
					}
					numberContacts.add(contact);

					contact.phone = number;
				}
			}
		} catch (Exception e) {
			Log.w(TAG, "mapNumberContacts", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ret;
	}

	/**
	 * Appends each non-null address to the matching contact's list; rows of contacts missing from
	 * the id map are ignored.
	 */
	private void mapContactEmails(List<PhoneContact> contacts) {
		Cursor cursor = null;
		try {
			cursor = ctx.getContentResolver().query(
				CommonDataKinds.Email.CONTENT_URI, new String[] {
                CommonDataKinds.Email.ADDRESS,
                CommonDataKinds.Email.DISPLAY_NAME,
                CommonDataKinds.Email.CONTACT_ID }, null, null, null);

			while (cursor != null && cursor.moveToNext()) {
				String address = cursor.getString(0);
				if (address == null) {
					Log.w(TAG, "Contact had no email");
					continue;
				}

				long id = cursor.getLong(2);

				PhoneContact contact = getContactById(id);
				if (contact != null) {
					if (contact.emails == null) {
						contact.emails = new ArrayList<String>();
					}
					contact.emails.add(address);
				}
			}
		} catch (Exception e) {
			Log.w(TAG, "mapEmailContacts", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * returns the numbers that have a contact association
	 */
	public Collection<String> getAllNumbers() {
		// The key set is a live view of the current map; an empty list is returned only when the
		// map is null.
		if (!contactsLoaded || isDirty) {
			loadAll();
		}
		return numberToContacts != null ? numberToContacts.keySet()
			   : new ArrayList<String>();
	}

	/**
	 * Reloads only when nothing is loaded, not when dirty. The set returned is the one stored in
	 * the shared map, and an unknown number yields an empty list.
	 */
	public Collection<PhoneContact> lookupNumberAll(String number) {
		if (number == null) {
			return new ArrayList<ContactProvider.PhoneContact>();
		}

		if (!contactsLoaded) {
			loadAll();
		}

		// Normalizing first lets a local form match a stored one, e.g. "030 123456" with region DE
		// becomes "+4930123456".
		number = getIsoNumber(number);

		return numberToContacts.containsKey(number) ? numberToContacts
			   .get(number) : new ArrayList<PhoneContact>();
	}

	/**
	 * From the cache, returns the first contact of the number's set in name order. Before any
	 * load, it asks PhoneLookup, takes the first row and resolves its lookup key through lookup,
	 * which caches the result.
	 */
	public PhoneContact lookupNumber(String number) {
		if (number == null) {
			return null;
		}

		number = getIsoNumber(number);

		if (contactsLoaded) {
			Set<PhoneContact> potential = numberToContacts.get(number);
			return potential !=
			null && !potential.isEmpty() ? potential.iterator().next() : null;
		}

		// Uri.encode keeps characters such as '+' and spaces inside a single path segment.
		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		Cursor cursor = null;
		try {
			cursor = ctx.getContentResolver().query(uri,
													PHONE_LOOKUP_PROJECTION, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				IncomingContact ic = new IncomingContact(cursor.getString(0), cursor.getString(1), cursor.getString(2));
				Log.d(TAG, "findMatching: " + ic);

				return lookup(ic.lookupKey);
			}

		} catch (Exception e) {
			Log.w(TAG, "lookupNumber", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Parses with the region from Util.getCountryIso and formats as E.164; with region DE, "030
	 * 1234567" becomes "+49301234567". An empty region or a parse failure returns the input
	 * unchanged.
	 */
	private static String getIsoNumber(String number) {
		String countryIso = Util.getCountryIso();
		String contactNumber = number;
		if (!TextUtils.isEmpty(countryIso)) {
			try {
				PhoneNumberUtil util = PhoneNumberUtil.getInstance();
				Phonenumber.PhoneNumber phoneNumber = util.parse(number,
																 countryIso);
				String numberE164 = util.format(phoneNumber,
												PhoneNumberFormat.E164);
				if (!TextUtils.isEmpty(numberE164)) {
					contactNumber = numberE164;
				}
			} catch (NumberParseException ex) {
				// unparsable numbers are kept as they are
			}
		}
		return contactNumber;
	}

	/**
	 * Keys that resolve to no contact are dropped; the rest keep the input order.
	 */
	public List<PhoneContact> lookupAll(List<String> lookupKeys) {
		List<PhoneContact> ret = new ArrayList<PhoneContact>();
		for (String key : lookupKeys) {
			PhoneContact contact = this.lookup(key);
			if (contact != null) {
				ret.add(contact);
			}
		}
		return ret;
	}

	/**
	 * Static and cache-free: a PhoneLookup query collects matching contact ids, then a Contacts
	 * query loads those rows. The temporary instance supplies the resolver and registers the
	 * shared observer if none exists yet.
	 */
	public static Collection<PhoneContact> lookupNumberDirect(Context ctx,
															  String number) {
		if (number == null) {
			return new HashSet<ContactProvider.PhoneContact>();
		}
		// For example "+4911833": country code 49 gives the prefix "+49", 8 - 3 = 5 characters
		// remain, so it is short and "11833" is looked up.
		if (number.startsWith("+") && isShortNumber(number)) {
			number = removeCountryCode(number);
		}
		Set<PhoneContact> contacts = new HashSet<ContactProvider.PhoneContact>();
		ContactProvider cp = new ContactProvider(ctx);
		String[] PROJECTION = new String[] { PhoneLookup._ID };

		Cursor cursor;
		Set<Long> contactIds = new HashSet<Long>();

		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));

		cursor = null;
		try {

			cursor = cp.resolver.query(uri, PROJECTION, null, null, null);
			if (cursor == null) {
				Log.w(TAG, "null cursor");
				return contacts;
			}

			Log.i(TAG, "lookupNumberDirect, results; " + cursor.getCount());
			while (cursor.moveToNext()) {
				contactIds.add(cursor.getLong(0));
			}
		} catch (Exception e) {

			Log.w(TAG, "lookupNumberDirect", e);

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// The ids become strings because query selection arguments are strings.
		List<String> ids = new ArrayList<String>();
		for (long id : contactIds) {
			ids.add(Long.toString(id));
		}

		try {
			// One placeholder per id, bound to the id strings, avoids building the id list into
			// the SQL text.
			cursor = cp.resolver.query(Contacts.CONTENT_URI, CONTACT_LOOKUP_PROJECTION,
									   Contacts._ID + " IN (" + Util.buildSQLPlaceholders(contactIds.size()) + ")",
									   ids.toArray(new String[0]), null);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					// loadRow works here because CONTACT_LOOKUP_PROJECTION holds every column it
					// reads; the HashSet drops duplicates by lookup key.
					PhoneContact contact = cp.loadRow(cursor);
					Log.d(TAG, "direct load contact: " + contact);
					contacts.add(contact);
				}
			}
		} catch (Exception e) {

			Log.w(TAG, "lookupNumberDirect", e);

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return contacts;
	}

    /**
     * Looks the input up as a lookup key first; if no contact is found,
     * looks it up as a phone number.
     */
    public PhoneContact safeLookup(String id) {
        // When the cache is loaded, a key missing from it returns null here, so the input is then
        // tried as a phone number.
        PhoneContact contact = this.lookup(id);

        if (contact == null) {
            contact = this.lookupNumber(id);
        }

        return contact;
    }

	/**
	 * Numbers that resolve to no contact are dropped; each one goes through lookupNumber's
	 * normalization.
	 */
	public List<PhoneContact> lookupAllNumbers(List<String> numbers) {
		List<PhoneContact> ret = new ArrayList<PhoneContact>();
		for (String key : numbers) {
			PhoneContact contact = this.lookupNumber(key);
			if (contact != null) {
				ret.add(contact);
			}
		}
		return ret;
	}

	/**
	 * Once loaded, only the cache is consulted, so keys absent from it return null without a
	 * provider query. Before that, the first row of a lookup-URI query is cached under the given
	 * key, and any failure returns null.
	 */
	public PhoneContact lookup(String lookupKey) {
		Log.d(TAG, "lookup " + lookupKey);
		if (contactsLoaded) {
			return contactCache.get(lookupKey);
		}

		Uri lookupUri = Uri.withAppendedPath(Contacts.CONTENT_LOOKUP_URI,
											 lookupKey);
		Cursor cursor = null;
		try {
			cursor = this.resolver.query(lookupUri, CONTACT_LOOKUP_PROJECTION, null,
										 null, null);

			if (cursor != null && cursor.moveToFirst()) {
				PhoneContact contact = loadRow(cursor);

				Log.d(TAG, "lookup contact: " + contact);
				synchronized (cacheLock) {
					contactCache.put(lookupKey, contact);
				}
				return contact;
			}

		} catch (Exception e) {
			// failed lookups yield no contact
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Columns are found by name, so any cursor whose projection includes these columns can be
	 * read; a nonzero STARRED becomes true.
	 */
	private PhoneContact loadRow(Cursor cursor) {
		long id = cursor.getLong(cursor.getColumnIndex(Contacts._ID));
		String name = cursor.getString(cursor
									   .getColumnIndex(Contacts.DISPLAY_NAME));
		long photoId = cursor
					   .getLong(cursor.getColumnIndex(Contacts.PHOTO_ID));
		boolean starred = cursor.getInt(cursor.getColumnIndex(Contacts.STARRED)) != 0;
		int timesContacted = cursor.getInt(cursor
										   .getColumnIndex(Contacts.TIMES_CONTACTED));
		long lastTimeContacted = cursor.getLong(cursor
												.getColumnIndex(Contacts.LAST_TIME_CONTACTED));
		String lookupKey = cursor.getString(cursor
											.getColumnIndex(Contacts.LOOKUP_KEY));

		PhoneContact contact = new PhoneContact(id, name, lookupKey, photoId,
												starred, timesContacted, lastTimeContacted);
		return contact;
	}

	/**
	 * Parses with the default locale's country as region; a parse failure leaves the result false.
	 */
	private static boolean isShortNumber(String number) {
		boolean isShort = false;
		// test on short numbers
		try {
			Phonenumber.PhoneNumber numberProto = phoneUtil.parse(number,
																  Locale.getDefault().getCountry());
			int countryCode = numberProto.getCountryCode();

			String ccString = "+" + countryCode;
			isShort = number.length() - ccString.length() <= SHORT_NUMBER_LENGTH;
		} catch (Exception e) {
		}
		return isShort;
	}

	/**
	 * Drops as many leading characters as "+countrycode" has, so the number must start with "+"
	 * directly followed by its code; on a parse failure it is returned unchanged.
	 */
	private static String removeCountryCode(String number) {
		try {
			Phonenumber.PhoneNumber numberProto = phoneUtil.parse(number,
																  Locale.getDefault().getCountry());
			int countryCode = numberProto.getCountryCode();

			String ccString = "+" + countryCode;

			number = number.substring(ccString.length());
		} catch (Exception e) {
		}
		return number;
	}

	/**
	 * Only the first matching row is used, so the list holds at most one contact. The text is
	 * appended as an already-encoded path segment, and the match is resolved through lookup, so
	 * the cache applies once loaded.
	 */
	public List<PhoneContact> search(String text) {
		List<PhoneContact> contacts = new ArrayList<ContactProvider.PhoneContact>();

		Uri searchUri = Uri.withAppendedPath(Contacts.CONTENT_FILTER_URI, text);

		Cursor cursor = null;
		try {
			cursor = this.resolver.query(searchUri,
										 new String[] { Contacts.LOOKUP_KEY }, null, null, null);

			if (cursor != null && cursor.moveToFirst()) {
				String lookupKey = cursor.getString(0);

				PhoneContact contact = this.lookup(lookupKey);
				if (contact != null) {
					contacts.add(contact);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "search error: ", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return contacts;
	}

	/**
	 * One PhoneLookup row; lookupNumber uses only its lookupKey to resolve the contact.
	 */
	private class IncomingContact {
		public final String name;
		public final String number;
		public final String lookupKey;

		public IncomingContact(String name, String number, String lookupKey) {
			this.name = name;
			this.number = number;
			this.lookupKey = lookupKey;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof IncomingContact && this.lookupKey.equals(((IncomingContact) o).lookupKey);
		}

		@Override
		public String toString() {
			return String.format("[%s: %s, %s]", number, name, lookupKey);
		}
	}

	/**
	 * Clears the loaded flag and the key cache but leaves the id and number maps; the next
	 * getAllContacts reloads, and lookups query the provider directly until then.
	 */
	public static void clean() {
		synchronized (cacheLock) {
			contactsLoaded = false;
			contactCache.clear();
		}
	}
}

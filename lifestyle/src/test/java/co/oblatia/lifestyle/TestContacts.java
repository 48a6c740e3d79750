/*
 * Content provider for tests that answers contacts and e-mail queries from a static list whose
 * rows hold id, name and e-mail. add registers the provider under the contacts authority and
 * appends a row. query maps those rows into the columns each table expects, ignoring projection,
 * selection and sort order.
 */
package co.oblatia.lifestyle;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.Contacts;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's address book for a test (Robolectric has no contacts provider): contacts with one
 * e-mail address each, answered for the contacts and e-mail tables that ContactProvider reads.
 */
public class TestContacts extends QueryOnlyProvider {
	private static final List<Object[]> CONTACTS = new ArrayList<>();

	/** Puts a contact into the address book; returns its id. */
	static long add(String name, String email) {
		Robolectric.setupContentProvider(TestContacts.class, "com.android.contacts");
		// Ids start at 1 and follow insertion order; the static list keeps every contact added in
		// the same JVM.
		long id = CONTACTS.size() + 1;
		CONTACTS.add(new Object[] {id, name, email});
		return id;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		boolean emails = uri.toString().startsWith(Email.CONTENT_URI.toString());
		MatrixCursor cursor = new MatrixCursor(emails
				? new String[] {Email.ADDRESS, Email.DISPLAY_NAME, Email.CONTACT_ID}
				: new String[] {Contacts._ID, Contacts.DISPLAY_NAME, Contacts.PHOTO_ID, Contacts.STARRED,
						Contacts.TIMES_CONTACTED, Contacts.LAST_TIME_CONTACTED, Contacts.LOOKUP_KEY});
		// Other URIs get an empty cursor with the contacts columns. Contacts rows carry 0 for
		// photo, starred and contact counts, and a lookup key of "lookup" plus the id, e.g.
		// "lookup1".
		if (emails || uri.equals(Contacts.CONTENT_URI)) {
			for (Object[] c : CONTACTS) {
				cursor.addRow(emails ? new Object[] {c[2], c[1], c[0]} : new Object[] {c[0], c[1], 0, 0, 0, 0, "lookup" + c[0]});
			}
		}
		return cursor;
	}
}

/*
 * Shows the whitelisted contacts in an info panel, with Android contact photos where one can be
 * matched by phone number. fillShownItems walks the proxy's white list and uses loadPhotoId both
 * to decide whether a contact is shown and to store its photo id, which setIconImage later reads
 * to load the picture. The header text depends on whether calls, SMS or both are blocked in the
 * current profile and on whether the list is empty.
 */
package com.oblatia.rp1.view.fragments;

import android.database.Cursor;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.contact.Contact;
import com.oblatia.rp1.core.contact.ContactImageLoader;
import com.oblatia.rp1.core.contact.ContactNumber;
import com.oblatia.rp1.core.profile.dto.Blockages;
import com.oblatia.rp1.core.profile.dto.WhiteList;
import com.oblatia.rp1.view.contact.ContactListActivity;

public class ContactsInfoFragment extends InfoFragment<Contact> {

	public static final String TAG = "CIF";

	protected ContactImageLoader contactImageLoader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		info_header_all = R.string.knob_contacts_info_header_all;
		clickActivity = ContactListActivity.class;
		return v;
	}

	@Override
	protected void fillShownItems() {
		final WhiteList contacts = proxy.getWhiteList();
		// For codes from loadPhotoId, 1 and 3 add the contact (false without a photo, true with
		// one), while 0 and 2 leave it out of the panel.
		int boolStatus = 0;
		final String[] projection = { "photo_id" };
		for (Contact c : contacts.getList()) {
			boolStatus = loadPhotoId(projection, c);
			if (boolStatus == 1) {
				addItem(c, false);
			} else if (boolStatus == 3){
				addItem(c, true);
			}
		}
	}

	/**
	 * Builds the placeholder list for an SQL IN clause; for example, 3 gives "?,?,?", sized
	 * exactly 2*3-1 = 5 chars. loadPhotoId only calls it with at least one number, since empty
	 * lists return earlier.
	 */
	private String inBuilder(int len) {
		if (len < 1)
			throw new RuntimeException("No placeholders");
		StringBuilder sb = new StringBuilder(len * 2 - 1);
		sb.append("?");
		for (int i = 1; i < len; i++)
			sb.append(",?");
		return sb.toString();
	}

	@Override
	protected void setIconImage(final Contact item, final ImageView imageView) {
		final long photoId = item.getPhotoId();
		// The loader is created on the first icon and reused for later items.
		if (contactImageLoader == null){
			contactImageLoader = new ContactImageLoader(ctx);
		}
		// Photo ids of 0 or below fall back to the default contact picture.
		if (photoId > 0) {
			imageView.setImageBitmap(contactImageLoader.fetch(photoId));
		} else {
			imageView.setImageResource(R.drawable.ic_contact_picture);
		}
	}

	@Override
	protected boolean isActive(){
		Blockages blockages = proxy.getProfile().getBlockages();
		// Either blockage counts as active.
		return blockages.isCallBlocked() || blockages.isSmsBlocked();
	}

	@Override
	protected void setInfoHeaderTextWhenActive(){

		Blockages blockages = proxy.getProfile().getBlockages();

			// Each half has three header variants: both blocked, SMS not blocked (calls text), and
			// otherwise the SMS text.
			if (isListEmpty()) {

				if (blockages.isCallBlocked() && blockages.isSmsBlocked()){
                    infoHeaderText.setText(getResources().getString(R.string.knob_contacts_info_header_none));
				} else if(!blockages.isSmsBlocked()){
					infoHeaderText.setText(getResources().getString(R.string.knob_contacts_info_header_none_calls));
				}
				else {
					infoHeaderText.setText(getResources().getString(R.string.knob_contacts_info_header_none_sms));
				}

			} else if (blockages.isCallBlocked() && blockages.isSmsBlocked()){
                infoHeaderText.setText(getResources().getString(R.string.knob_contacts_info_header));
			} else if(!blockages.isSmsBlocked()){
				infoHeaderText.setText(getResources().getString(R.string.knob_contacts_info_header_calls));
			}
			else {
				infoHeaderText.setText(getResources().getString(R.string.knob_contacts_info_header_sms));
			}
	}

	/*
	 * Looks up the contact's numbers in the Android contacts and stores a found photo id in the contact.
	 * Returns 0 if the contact has no numbers, 1 for an unknown number or a match without photo,
	 * 2 if no Android contact matches and 3 if a photo id was loaded.
	 */
	protected  int loadPhotoId(String[] projection, Contact c){
		Cursor cur;
		if (c.getNumbers().size() == 0) {
			// no numbers known
			return 0;
		} else if (c.getNumbers().size() == 1
				&& "unkown_number".equals(c.getNumbers().get(0).getNumber())) {
			return 1;
		} else {
			final String[] numbers = new String[c.getNumbers().size()];
			for (int i = 0; i < numbers.length; i++) {
				numbers[i] = c.getNumbers().get(i).getNumber();
			}
			final String selectionOnDataField;
			// Below Honeycomb the numbers are matched against the data1 column, otherwise against
			// data4; the numbers go in as selection arguments, not into the SQL text.
			if (OS_VERSION < VERSION_CODES.HONEYCOMB) {
				selectionOnDataField = "data1 IN ( " + inBuilder(numbers.length)
						+ " ) ";
			} else {
				selectionOnDataField = "data4 IN ( " + inBuilder(numbers.length)
						+ " ) ";
			}

			cur = ctx.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					projection,
					selectionOnDataField, numbers, null);
			// Only the first matching row is used, even when several contacts share a number; the
			// cursor is closed on every branch.
			if (cur.moveToNext()) {
				if (cur.getString(0) == null) {
					// matching Android contact has no photo
					cur.close();
					return 1;
				} else {
					// use first existing contact
					c.setPhotoId(cur.getLong(0));
					cur.close();
					return 3;
				}
			} else {
				// number have no Android contact
				cur.close();
				return 2;
			}
		}
	}
}

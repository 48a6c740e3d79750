/*
 * Shows the photos of the contacts the selected profile allows. It fills the InfoFragment strip
 * from ContactProvider lookups and opens ContactListActivity on click. The strip counts as active
 * when calls or SMS are blocked, and the header says which of the two is blocked.
 */
package co.oblatia.lifestyle.fragments;

import android.os.Bundle;
import android.widget.ImageView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.ContactListActivity;
import co.oblatia.lifestyle.core.contact.ContactImageLoader;
import co.oblatia.lifestyle.core.contact.ContactProvider;
import co.oblatia.lifestyle.core.contact.ContactProvider.PhoneContact;
import co.oblatia.lifestyle.core.profile.Blockages;
import co.oblatia.lifestyle.core.profile.ProfileProvider;

import java.util.ArrayList;
import java.util.List;

public class ContactsInfoFragment extends InfoFragment<PhoneContact>{
	
	private ContactImageLoader imageLoader;
	
	public ContactsInfoFragment() {
		this(0);
	}
	
	public ContactsInfoFragment(int flags) {
		super(flags, ContactListActivity.class);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created after super, because super sets ctx; it must exist before the grid draws icons.
		imageLoader = new ContactImageLoader(ctx);
	}

	public static final String TAG = "CIF";
	

	@Override
	protected void fillShownItems() {
		List<PhoneContact> contacts = new ContactProvider(ctx).lookupAll(new ArrayList<>(profile.getAllowedContacts()));
		for (PhoneContact pc : contacts) {
			// Contacts with a photo are inserted at the front and the rest are appended, so
			// contacts without a photo are hidden first when the strip overflows.
			addItem(pc, pc.photoId!=0);
		}
	}

	@Override
	protected void setIconImage(PhoneContact item, ImageView imageView) {		
		if(item.photoId>0){
			imageView.setImageBitmap(imageLoader.getBitmap(item));
		} else {
			imageView.setImageResource(R.drawable.ic_contact_picture);
		}
	}
	
	@Override
	protected boolean isActive() {
		// Reads the profile straight from ProfileProvider rather than the inherited profile field.
		Blockages bl = ProfileProvider.getInstance().getSelectedProfile().getBlockages();
		return bl.isCallBlocked() || bl.isSmsBlocked();
	}

	@Override
	protected String getInfoHeaderText() {
		if (!isActive()) {
			return getResources().getString(R.string.knob_contacts_info_header_all);
		} else {
			Blockages bl = ProfileProvider.getInstance().getSelectedProfile().getBlockages();
			boolean callBlocked = bl.isCallBlocked();
			boolean smsBlocked = bl.isSmsBlocked();
			
			String[] headers = getResources().getStringArray(
					isListEmpty() ? R.array.knob_contacts_header_none : R.array.knob_contacts_header);

			// Index 0 is used when both are blocked, 1 when only calls are blocked, and 2 when
			// only SMS is blocked; the none array is chosen when no contacts are allowed.
			return callBlocked && smsBlocked ? headers[0] : (!smsBlocked ? headers[1]: headers[2]);
		}
	}
}

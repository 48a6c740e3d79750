/*
 * Builds two profiles through ProfileFactory and saves them with ProfileProvider, without any
 * screen, then removes one contact through the provider. Each profile's white list is then checked
 * by profile id and number. The order matters: work is saved and the profiles unselected before
 * family is marked selected and saved, so family is the selected profile when the contact is
 * removed.
 */
package com.oblatia.rp1;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oblatia.rp1.core.contact.Contact;
import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.db.profile.ProfileProvider;
import com.oblatia.rp1.core.profile.Profile;
import com.oblatia.rp1.core.profile.ProfileFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Rp1WhiteListTest {

	/**
	 * A contact that two profiles allow, taken off the selected profile's list, stays on the
	 * other's.
	 */
	@Test
	public void aContactTakenOffTheSelectedProfilesListStaysOnAnotherProfiles() {
		ProfileFactory profiles = ProfileFactory.getInstance(GlobalContext.getCtx());
		ProfileProvider store = new ProfileProvider(GlobalContext.getCtx());
		Contact anna = Contact.newContact("Anna", 0, Arrays.asList("+4915112345678"));
		// The number is read back from the contact, so the checks use the form that Contact
		// stores.
		String number = anna.getNumbers().get(0).getNumber();

		Profile work = profiles.createNewProfile(ProfileFactory.ProfileType.PROFILETYPE_WORK);
		work.getWhiteList().addToList(anna);
		store.saveProfile(work);
		// Clearing the selection here leaves family, set next, as the only selected profile.
		store.unselectProfiles();
		Profile family = profiles.createNewProfile(ProfileFactory.ProfileType.PROFILETYPE_FAMILY);
		family.setSelected(true);
		family.getWhiteList().addToList(anna);
		store.saveProfile(family);

		store.removeContactFromWhiteList(anna);
		// The lookups go by profile id, which tells the two profiles' entries for the same number
		// apart.
		assertFalse(store.isContactOnWhiteList(family.getId(), number));
		assertTrue(store.isContactOnWhiteList(work.getId(), number));
	}
}

/*
 * Checks the rules of the external profile API against the selected profile. It covers the allowed
 * packages as stored through ProfileProvider, the refusal of a zero duration, the lack of effect
 * for an id that matches no profile, and toggle switching the same profile on and then off. Each
 * phase ends with an idle or a wait, so that the running-profile check sees the settled state.
 */
package co.oblatia.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import co.oblatia.api.ProfileStarter;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * The external API's rules: a profile's allowed apps are told by package; a start without a
 * positive duration or of an unknown profile runs nothing; a toggle starts the profile, and
 * stops it when it runs.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalApiRulesTest {

	@Test
	public void externalApiRules() throws Exception {
		LifestyleLauncher.saveProfile();
		ProfileStarter offtime = new ProfileStarter(RuntimeEnvironment.getApplication());
		Profile profile = ProfileProvider.getInstance().getSelectedProfile();
		// The API's calls take an int id, so the profile's id is cast down before use.
		int id = (int) profile.getId();
		profile.addAllowedApp("com.example.mail");
		// The allowed app is stored through updateBlackList before the API is queried, so the
		// queries below read the changed list.
		ProfileProvider.getInstance().updateBlackList(profile);
		assertEquals(Collections.singletonList("com.example.mail"), offtime.getAllowedPackages(id));
		assertTrue(offtime.isPackageAllowed("com.example.mail", id));
		assertFalse(offtime.isPackageAllowed("com.example.game", id));

		assertFalse(offtime.start(id, 0));
		// Only one profile is saved, so id + 100 matches none; the null running profile afterwards
		// shows that nothing started.
		offtime.start(id + 100, 60 * 60 * 1000L);
		LifestyleLauncher.idle();
		assertNull(offtime.getRunningProfile());

		offtime.toggle(id);
		LifestyleLauncher.awaitProfileStart();
		assertEquals(id, offtime.getRunningProfile().id);
		offtime.toggle(id);
		LifestyleLauncher.idle();
		assertNull(offtime.getRunningProfile());
	}
}

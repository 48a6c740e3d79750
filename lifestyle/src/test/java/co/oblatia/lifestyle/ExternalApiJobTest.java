/*
 * Drives the external profile API the way another app would: once a profile is saved, a
 * ProfileStarter built on the application lists it, runs it for an hour, and stops it. After each
 * step the test checks which service was started and which profile is reported running. The calls
 * must stay in this order, because the stop and the final null check depend on the run having
 * taken effect first.
 */
package co.oblatia.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import co.oblatia.api.ProfileStarter;
import co.oblatia.lifestyle.core.blocker.BlockerService;
import co.oblatia.lifestyle.core.profile.ProfileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;

/**
 * Another app, through co.oblatia.api's client: lists the profiles (ProfileInfoProvider), runs one
 * (ProfileReceiver), which runs the blocker and is reported running, and stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalApiJobTest {

	@Test
	public void anotherAppRunsAndStopsAProfile() throws Exception {
		LifestyleLauncher.saveProfile();
		Application app = RuntimeEnvironment.getApplication();
		ProfileStarter offtime = new ProfileStarter(app);
		// get(0) takes the first listed profile as the saved one; the name check below confirms
		// that it is the selected profile.
		ProfileStarter.ProfileDesc profile = offtime.getProfiles().get(0);
		assertEquals(ProfileProvider.getInstance().getSelectedProfile().getName(), profile.name);

		// Clearing the recorded services first makes getNextStartedService below return a service
		// started by this run, not one left over from setup.
		Shadow.<ShadowApplication>extract(app).clearStartedServices();
		// 60 * 60 * 1000L is one hour in milliseconds; the long literal keeps the whole product in
		// long arithmetic.
		profile.run(60 * 60 * 1000L);
		LifestyleLauncher.awaitProfileStart();

		assertEquals(BlockerService.class.getName(), Shadow.<ShadowApplication>extract(app).getNextStartedService().getComponent().getClassName());
		assertEquals(profile.id, offtime.getRunningProfile().id);
		offtime.stop(profile.id);
		LifestyleLauncher.idle();
		assertNull(offtime.getRunningProfile());
	}
}

/*
 * Runs the SMS and call rules in one sequence on TelephonyHostRunner with ShadowSimSmsManager: an
 * SMS before the offtime, four during it, a private call, then a call from an unknown caller once
 * such callers are accepted. Counts come from LifestyleLauncher.loggedEvents, given a start time
 * and the number of events expected. The phoneService list records the telephony calls made.
 */
package co.oblatia.lifestyle;

import static org.junit.Assert.assertEquals;

import co.oblatia.lifestyle.core.event.dto.BlockedCallPrivateEvent;
import co.oblatia.lifestyle.core.event.dto.BlockedSmsEvent;
import co.oblatia.lifestyle.core.event.dto.EmulatedCallEvent;
import co.oblatia.lifestyle.core.event.dto.SentSmsEvent;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/**
 * The rules of SMS and calls: nothing is handled outside an offtime; the auto-reply goes to mobile
 * numbers only (as the profile says) and at most twice a number and offtime; a private caller is
 * ended unanswered; a profile that accepts unknown callers lets their calls ring.
 */
@RunWith(TelephonyHostRunner.class)
@Config(shadows = ShadowSimSmsManager.class)
public class CommRulesTest {
	private static final String MOBILE = "+31641600986";
	private static final String FIXED_LINE = "+31201234567";

	@Test
	public void smsAndCallRules() throws Exception {
		List<String> phoneCalls = TelephonyHostRunner.phoneService();
		LifestyleLauncher.saveProfile();
		Profile profile = ProfileProvider.getInstance().getSelectedProfile();
		profile.getBlockages().setSmsBlocked(true);
		profile.getBlockages().setCallBlocked(true);
		profile.setAutoreplyLevel(Profile.AutoReplyLevel.ONLY_MOBILE);
		LifestyleLauncher.receiveSms(MOBILE);
		// Outside an offtime the SMS isn't logged, even counting every event since 0.
		assertEquals(0, count(0, BlockedSmsEvent.TYPE, 0));

		long start = LifestyleLauncher.runProfile(profile);
		LifestyleLauncher.receiveSms(FIXED_LINE);
		LifestyleLauncher.receiveSms(MOBILE);
		LifestyleLauncher.receiveSms(MOBILE);
		LifestyleLauncher.receiveSms(MOBILE);
		// All four SMS are blocked, but only two replies go out: the fixed line gets none under
		// ONLY_MOBILE, and the mobile number gets two and no third.
		assertEquals(4, count(start, BlockedSmsEvent.TYPE, 4));
		assertEquals(2, count(start, SentSmsEvent.TYPE, 2));

		// A null number is a private caller: the call is ended, logged as private, and gets no SMS
		// reply, so the reply count stays at two.
		LifestyleLauncher.ring(null);
		assertEquals(Collections.singletonList("endCall"), phoneCalls);
		assertEquals(1, count(start, BlockedCallPrivateEvent.TYPE, 1));
		assertEquals(2, count(start, SentSmsEvent.TYPE, 2));

		// Changed on the running profile object without a save; the next ring must not be ended.
		profile.setAcceptUnknownCalls(true);
		LifestyleLauncher.ring(MOBILE);
		// Still one telephony call, since the unknown caller isn't ended; the call is logged as
		// emulated instead.
		assertEquals(1, phoneCalls.size());
		assertEquals(1, count(start, EmulatedCallEvent.TYPE, 1));
	}

	private static int count(long since, String type, int expected) throws InterruptedException {
		// The expected number is handed to loggedEvents, and the returned size is what the
		// assertions compare.
		return LifestyleLauncher.loggedEvents(since, type, expected).size();
	}
}

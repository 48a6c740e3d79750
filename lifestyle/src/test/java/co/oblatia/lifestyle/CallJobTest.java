/*
 * Runs on TelephonyHostRunner, whose phoneService list records the calls made to the telephony
 * service. The profile blocks calls and runs, and a ring from a number no contact has must produce
 * exactly one endCall and one BlockedCallEvent logged after the start.
 */
package co.oblatia.lifestyle;

import static org.junit.Assert.assertEquals;

import co.oblatia.lifestyle.core.encryption.Encryption;
import co.oblatia.lifestyle.core.event.BaseEvent;
import co.oblatia.lifestyle.core.event.dto.BlockedCallEvent;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Collections;
import java.util.List;

/**
 * During an offtime that blocks calls, a call ringing from a number that no contact has is ended
 * through the phone's telephony service and logged as blocked.
 */
@RunWith(TelephonyHostRunner.class)
public class CallJobTest {
	private static final String CALLER = "+31641600986";

	@Test
	public void ringingCallDuringAnOfftimeIsEndedAndLogged() throws Exception {
		List<String> phoneCalls = TelephonyHostRunner.phoneService();
		LifestyleLauncher.saveProfile();
		Profile profile = ProfileProvider.getInstance().getSelectedProfile();
		profile.getBlockages().setCallBlocked(true);
		// The returned start time is the lower bound of the event query, so older events aren't
		// counted.
		long start = LifestyleLauncher.runProfile(profile);

		LifestyleLauncher.ring(CALLER);

		assertEquals(Collections.singletonList("endCall"), phoneCalls);
		List<BaseEvent> blocked = LifestyleLauncher.loggedEvents(start, BlockedCallEvent.TYPE, 1);
		assertEquals(1, blocked.size());
		// The caller id is stored encrypted; decrypting it gives back the ringing number.
		assertEquals(CALLER, Encryption.getInstance().decrypt(((BlockedCallEvent) blocked.get(0)).getCallerId()));
	}
}

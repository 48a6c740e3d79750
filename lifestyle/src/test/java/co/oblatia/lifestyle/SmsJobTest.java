/*
 * Sets the selected profile to block SMS and to auto-reply to mobile numbers only, runs it,
 * delivers one SMS, then checks the logged event and the reply. The event stores sender and
 * message encrypted, so both are decrypted before comparing. The reply is read from the shadow
 * that ShadowSimSmsManager extends, which records sent messages.
 */
package co.oblatia.lifestyle;

import static org.junit.Assert.assertEquals;

import android.telephony.SmsManager;

import co.oblatia.lifestyle.core.encryption.Encryption;
import co.oblatia.lifestyle.core.event.BaseEvent;
import co.oblatia.lifestyle.core.event.dto.BlockedSmsEvent;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.Collections;
import java.util.List;

/**
 * During an offtime (started through the external API) that blocks SMS, an SMS from a mobile
 * number that no contact has is blocked, logged and answered with the profile's auto-reply (the
 * number is told mobile by libphonenumber's own metadata).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSimSmsManager.class)
public class SmsJobTest {
	private static final String SENDER = "+31641600986";

	@Test
	public void smsDuringAnOfftimeIsBlockedLoggedAndAnswered() throws Exception {
		LifestyleLauncher.saveProfile();
		Profile profile = ProfileProvider.getInstance().getSelectedProfile();
		profile.getBlockages().setSmsBlocked(true);
		profile.setAutoreplyLevel(Profile.AutoReplyLevel.ONLY_MOBILE);
		// The returned run start is the lower bound for reading logged events.
		long start = LifestyleLauncher.runProfile(profile);

		LifestyleLauncher.receiveSms(SENDER);

		List<BaseEvent> blocked = LifestyleLauncher.loggedEvents(start, BlockedSmsEvent.TYPE, 1);
		assertEquals(1, blocked.size());
		assertEquals(SENDER, Encryption.getInstance().decrypt(((BlockedSmsEvent) blocked.get(0)).getCallerId()));
		// The delivered body is "hi", as receiveSms sends it.
		assertEquals("hi", Encryption.getInstance().decrypt(((BlockedSmsEvent) blocked.get(0)).getMessage()));
		ShadowSmsManager.TextMultipartParams reply = Shadow.<ShadowSmsManager>extract(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		assertEquals(SENDER, reply.getDestinationAddress());
		// The reply goes out as a single part equal to the profile's reply message.
		assertEquals(Collections.singletonList(profile.getReplyMsg()), reply.getParts());
	}
}

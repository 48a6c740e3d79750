package co.oblatia.lifestyle;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsManager;

import co.oblatia.api.ProfileStarter;
import co.oblatia.lifestyle.core.encryption.Encryption;
import co.oblatia.lifestyle.core.event.BaseEvent;
import co.oblatia.lifestyle.core.event.EventProvider;
import co.oblatia.lifestyle.core.event.dto.BlockedSmsEvent;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
	/** A GSM SMS-DELIVER PDU: "How are you?" from the Dutch mobile number +31641600986. */
	private static final String PDU = "07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07";
	private static final String SENDER = "+31641600986";

	@Test
	public void smsDuringAnOfftimeIsBlockedLoggedAndAnswered() throws Exception {
		LifestyleLauncher.saveProfile();
		Application app = RuntimeEnvironment.getApplication();
		ProfileProvider profiles = ProfileProvider.getInstance();
		Profile profile = profiles.getSelectedProfile();
		profile.getBlockages().setSmsBlocked(true);
		profile.setAutoreplyLevel(Profile.AutoReplyLevel.ONLY_MOBILE);
		profiles.updateProfile(profile);
		long start = System.currentTimeMillis();
		new ProfileStarter(app).start(profile.getId(), 60 * 60 * 1000L);
		LifestyleLauncher.awaitProfileStart();

		app.sendOrderedBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
				.putExtra("pdus", new Object[] {hex(PDU)}).putExtra("format", "3gpp"), null);
		LifestyleLauncher.idle();

		List<BaseEvent> blocked = new EventProvider().getEventsSince(start, BlockedSmsEvent.TYPE);
		assertEquals(1, blocked.size());
		assertEquals(SENDER, Encryption.getInstance().decrypt(((BlockedSmsEvent) blocked.get(0)).getCallerId()));
		assertEquals("How are you?", Encryption.getInstance().decrypt(((BlockedSmsEvent) blocked.get(0)).getMessage()));
		ShadowSmsManager.TextMultipartParams reply = Shadow.<ShadowSmsManager>extract(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		assertEquals(SENDER, reply.getDestinationAddress());
		assertEquals(Collections.singletonList(profile.getReplyMsg()), reply.getParts());
	}

	private static byte[] hex(String text) {
		byte[] bytes = new byte[text.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}

package co.oblatia.lifestyle;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import co.oblatia.api.ProfileStarter;
import co.oblatia.lifestyle.core.encryption.Encryption;
import co.oblatia.lifestyle.core.event.BaseEvent;
import co.oblatia.lifestyle.core.event.EventProvider;
import co.oblatia.lifestyle.core.event.dto.BlockedCallEvent;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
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
		final List<String> phoneCalls = new ArrayList<String>();
		Object phone = Proxy.newProxyInstance(ITelephony.class.getClassLoader(), new Class<?>[] {ITelephony.class},
				(proxy, method, args) -> phoneCalls.add(method.getName()));
		ReflectionHelpers.callStaticMethod(TelephonyManager.class, "setupITelephonyForTest", ReflectionHelpers.ClassParameter.from(ITelephony.class, phone));
		LifestyleLauncher.saveProfile();
		Application app = RuntimeEnvironment.getApplication();
		ProfileProvider profiles = ProfileProvider.getInstance();
		Profile profile = profiles.getSelectedProfile();
		profile.getBlockages().setCallBlocked(true);
		profiles.updateProfile(profile);
		long start = System.currentTimeMillis();
		new ProfileStarter(app).start(profile.getId(), 60 * 60 * 1000L);
		LifestyleLauncher.awaitProfileStart();

		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, CALLER));
		LifestyleLauncher.idle();

		assertEquals(Collections.singletonList("endCall"), phoneCalls);
		List<BaseEvent> blocked = new EventProvider().getEventsSince(start, BlockedCallEvent.TYPE);
		assertEquals(1, blocked.size());
		assertEquals(CALLER, Encryption.getInstance().decrypt(((BlockedCallEvent) blocked.get(0)).getCallerId()));
	}
}

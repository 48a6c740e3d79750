/*
 * Checks call and SMS handling end to end in one test. Rp1Launcher walks the app's screens as a
 * user would, HostTelephony's ring(), sms() and callsEnded drive and read the phone side, and
 * EventProvider reads back what the app logged. Order matters: the soft-block switch is set before
 * the offtime starts on the knob. Each step waits for the log before the next, because the logging
 * runs off the main thread.
 */
package com.oblatia.rp1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.SmsManager;

import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.event.EventProvider;
import com.oblatia.rp1.core.event.dto.BlockedCallEvent;
import com.oblatia.rp1.core.event.dto.BlockedSmsEvent;
import com.oblatia.rp1.core.event.dto.EmulatedCallEvent;
import com.oblatia.rp1.view.block.BlockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Rp1HostRunner.class)
public class Rp1CallRulesTest {

	/**
	 * The rules a ringing call goes by: outside an offtime it rings on; in an offtime with soft
	 * block, a caller's first call is ended, and the same caller calling again soon (found by
	 * the stored, encrypted caller id of the blocked call) rings through; an SMS sender gets the
	 * auto-reply once two of their blocked SMS are in the log.
	 */
	@Test
	public void callsRingOutsideAnOfftimeAndASoftBlockLetsACallerThroughTheSecondTimeAndAnSmsSenderIsAnsweredOnceTwoOfTheirSmsAreLogged() throws Exception {
		HostTelephony phone = HostTelephony.install();
		Activity main = Rp1Launcher.toKnob(Rp1Launcher.start());
		phone.ring("+4915112345678");
		phone.idle();
		assertEquals(0, phone.callsEnded);

		main.findViewById(R.id.drawer_menu_main_edit_profile).performClick();
		Activity settings = Rp1Launcher.follow(main);
		// The soft-block switch sits in the advanced settings, reached through this menu item; it
		// starts a new activity, which follow() creates.
		shadowOf(settings).clickMenuItem(R.id.wizardSwitchToAdvanced);
		settings = Rp1Launcher.follow(settings);
		settings.findViewById(R.id.settingProfileSoftblockSwitch).performClick();
		assertTrue(GlobalContext.getCtx().getProfileFromCache().isSoftblock());
		Rp1Launcher.startOnKnob(main);
		assertEquals(BlockActivity.class, Rp1Launcher.follow(main).getClass());

		EventProvider events = new EventProvider(main);
		// The offtime starts off the main thread, so the rings below are made only once its start
		// event is in the log.
		Rp1Launcher.awaitOfftimeStart();
		phone.ring("+4915112345678");
		phone.idle();
		assertEquals(1, phone.callsEnded);
		assertTrue(Rp1Launcher.await(() -> events.search(BlockedCallEvent.class, 0, true, null, null).contains("callerId")));
		phone.ring("+4915112345678");
		// Still 1: the repeat call from the same number was let through, and the log records it as
		// an emulated call event, not a blocked one.
		assertEquals(1, phone.callsEnded);
		assertTrue(Rp1Launcher.await(() -> events.search(EmulatedCallEvent.class, 0, true, null, null).contains("callerId")));

		// an SMS sender's first SMS gets no auto-reply in a short offtime; once two of their
		// blocked SMS are in the log (written by the app's logging thread), the next one gets it
		SmsManager sms = SmsManager.getDefault();
		phone.sms();
		assertTrue(Rp1Launcher.await(() -> events.search(BlockedSmsEvent.class, 0, true, null, null).contains("callerId")));
		// A message went to the caller's number earlier on and is still the last one sent, so the
		// first SMS drew no reply.
		assertEquals("+4915112345678", shadowOf(sms).getLastSentMultipartTextMessageParams().getDestinationAddress());
		phone.sms();
		// Two logged SMS split the text into three or more pieces around the key, so more than 2
		// means both are in.
		assertTrue(Rp1Launcher.await(() -> events.search(BlockedSmsEvent.class, 0, true, null, null).split("callerId").length > 2));
		phone.sms();
		// The third SMS is answered, at its sender's number rather than the caller's.
		assertEquals("+31641600986", shadowOf(sms).getLastSentMultipartTextMessageParams().getDestinationAddress());
	}
}

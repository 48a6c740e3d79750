/*
 * Runs one offtime from the knob to its end, with HostTelephony feeding the ring and SMS and
 * Rp1Launcher waiting for alarms, logs and statistics. The end alarm is fired by hand through
 * Robolectric's AlarmManager, so the test need not wait for the offtime to run out. The statistics
 * are checked only after startServices() has started the app's services.
 */
package com.oblatia.rp1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.event.EventProvider;
import com.oblatia.rp1.core.event.dto.BlockedSmsEvent;
import com.oblatia.rp1.core.profile.ProfileReceiver;
import com.oblatia.rp1.view.block.BlockActivity;
import com.oblatia.rp1.view.event.EventListActivity;
import com.oblatia.rp1.view.event.holder.BlockedCallHolder;
import com.oblatia.rp1.view.event.holder.BlockedSmsHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.HashMap;
import java.util.Map;

@RunWith(Rp1HostRunner.class)
public class Rp1OfftimeLogTest {

	/**
	 * An offtime started on the knob ends a ringing call and holds back an SMS; its alarm ends it
	 * and opens the event log with both; the statistics server gets the screens and the
	 * profile's start and end.
	 */
	@Test
	public void knobOfftimeBlocksACallAndAnSmsAndItsAlarmEndsItOntoTheEventLog() throws Exception {
		HostTelephony phone = HostTelephony.install();
		Activity screen = Rp1Launcher.toKnob(Rp1Launcher.start());
		Rp1Launcher.startOnKnob(screen);
		Rp1Launcher.idle();
		screen = Rp1Launcher.follow(screen);
		assertEquals(BlockActivity.class, screen.getClass());
		Application app = RuntimeEnvironment.getApplication();
		// The offtime starts off the main thread, so this waits for the stop alarm to be set; the
		// alarm is kept to be fired below.
		ScheduledAlarm end = Rp1Launcher.await(() -> Rp1Launcher.alarm(ProfileReceiver.STOP_ACTION));
		assertTrue(GlobalContext.getCtx().getProfileFromCache().isActive());
		// the event log lists from the start event on, which is logged after the alarm is set
		Rp1Launcher.awaitOfftimeStart();

		phone.ring("+4915112345678");
		phone.sms();
		assertEquals(1, phone.callsEnded);
		// the caller gets the profile's auto-reply
		assertEquals("+4915112345678", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());
		// the SMS, the last of the events, is written by the app's logging thread
		Rp1Launcher.await(() -> new EventProvider(app).search(BlockedSmsEvent.class, 0, true, null, null).contains("callerId"));

		shadowOf(app.getSystemService(AlarmManager.class)).fireAlarm(end);
		Rp1Launcher.idle();
		screen = Rp1Launcher.follow(screen);
		assertEquals(EventListActivity.class, screen.getClass());
		ListView log = (ListView) screen.findViewById(R.id.eventListView);
		Rp1Launcher.await(() -> log.getAdapter());
		// each row in its holder's view, with the caller's number
		Map<Class<?>, String> rows = new HashMap<Class<?>, String>();
		for (int i = 0; i < log.getAdapter().getCount(); i++) {
			View row = log.getAdapter().getView(i, null, log);
			rows.put(log.getAdapter().getItem(i).getClass(), Rp1Launcher.find(row, TextView.class).getText().toString());
		}
		assertEquals("+4915112345678", rows.get(BlockedCallHolder.class));
		// The SMS row carries its sender's number, which differs from the caller's.
		assertEquals("+31641600986", rows.get(BlockedSmsHolder.class));

		Rp1Launcher.startServices();
		String received = Rp1Launcher.await(() -> {
			String events = Rp1Launcher.statistics.events().toString();
			// Returning null keeps await waiting until the profile's end has reached the server.
			return events.contains("profileEnd") ? events : null;
		});
		// The whole received text is the failure message.
		assertTrue(received, received.contains("\"ev_value\":\"EventList\"") && received.contains("\"ev_action\":\"profileStart\""));
	}
}

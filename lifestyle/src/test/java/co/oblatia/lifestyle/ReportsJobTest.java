package co.oblatia.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import co.oblatia.lifestyle.core.sendToServer.ReportingService;
import co.oblatia.lifestyle.core.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.HashMap;

/**
 * A report queued through ReportingService and sent at once: the service only speaks HTTPS with
 * the app's trust store, which can't be opened (its password is hidden), so nothing reaches the
 * reports stand-in and the report stays queued in its file for the next try, 10 minutes on.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsJobTest {

	@Test
	public void reportStaysQueuedWhenTheServerCannotBeReached() throws Exception {
		LifestyleLauncher.saveProfile();
		Activity main = LifestyleLauncher.start();

		ReportingService.sendToServer(new HashMap<String, Object>(Collections.singletonMap("event", "offtime")));
		ReportingService.forceSend(main);
		// the service gets the started intents in order, on its worker thread
		ServiceController<ReportingService> service = Robolectric.buildService(ReportingService.class).create();
		ShadowApplication app = Shadow.extract(RuntimeEnvironment.getApplication());
		for (Intent started = app.getNextStartedService(); started != null; started = app.getNextStartedService()) {
			if (ReportingService.class.getName().equals(started.getComponent().getClassName())) {
				service.withIntent(started).startCommand(0, 0);
			}
		}
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (looper.getThread().getName().startsWith("IntentService[Reporting Service]")) {
				Shadow.<ShadowLooper>extract(looper).idle();
			}
		}

		assertTrue(LifestyleLauncher.REPORTS.events().isEmpty());
		assertEquals(Collections.singletonList("{\"event\":\"offtime\"}"),
				Util.IO.readInLines(new FileInputStream(new File(main.getFilesDir(), "reports"))));
		// the next try in 10 minutes
		ShadowAlarmManager alarms = Shadow.extract(main.getSystemService(Context.ALARM_SERVICE));
		assertEquals(SystemClock.elapsedRealtime() + 10 * 60 * 1000, alarms.peekNextScheduledAlarm().triggerAtTime);
	}
}

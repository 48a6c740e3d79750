/*
 * Queues two reports and asks ReportingService to send them. It delivers the recorded service
 * intents to one created service and idles that service's worker looper so the sending runs. The
 * checks then read the server's received events and the emptied reports file.
 */
package co.oblatia.lifestyle;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import co.oblatia.lifestyle.core.sendToServer.ReportingService;
import co.oblatia.lifestyle.core.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.HashMap;

/**
 * Two reports queued through ReportingService and sent at once: the service posts them over HTTPS
 * to the reports stand-in, trusted through the platform's default trust store (the app's own store
 * can't be opened: its password is hidden), and empties its file of queued reports.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsJobTest {

	@Test
	public void reportsReachTheServer() throws Exception {
		LifestyleLauncher.saveProfile();
		Activity main = LifestyleLauncher.start();

		ReportingService.sendToServer(new HashMap<String, Object>(Collections.singletonMap("event", "offtime")));
		ReportingService.sendToServer(new HashMap<String, Object>(Collections.singletonMap("event", "insights")));
		// Robolectric's application shadow only records the service start; nothing runs until the
		// intents are delivered below.
		ReportingService.forceSend(main);
		// the service gets the started intents in order, on its worker thread
		ServiceController<ReportingService> service = Robolectric.buildService(ReportingService.class).create();
		ShadowApplication app = Shadow.extract(RuntimeEnvironment.getApplication());
		// Every recorded start is taken off the queue, but only those for ReportingService reach
		// the service, with flags 0 and start id 0.
		for (Intent started = app.getNextStartedService(); started != null; started = app.getNextStartedService()) {
			if (ReportingService.class.getName().equals(started.getComponent().getClassName())) {
				service.withIntent(started).startCommand(0, 0);
			}
		}
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			// An IntentService names its worker thread "IntentService[" plus its name, so this
			// finds the service's own looper; idling it runs the queued intents in order.
			if (looper.getThread().getName().startsWith("IntentService[Reporting Service]")) {
				Shadow.<ShadowLooper>extract(looper).idle();
			}
		}

		// The server's events must arrive in the order the reports were queued.
		assertEquals("[{\"event\":\"offtime\"}, {\"event\":\"insights\"}]", LifestyleLauncher.REPORTS.events().toString());
		assertEquals(Collections.emptyList(), Util.IO.readInLines(new FileInputStream(new File(main.getFilesDir(), "reports"))));
	}
}

/*
 * A runnable entry rather than a check: it starts the app, prints the running services and the
 * landing screen's texts, and saves a picture of that screen. It then waits until the statistics
 * server has received events, and only then destroys the services. NATIVE graphics mode is what
 * lets writePng draw real pixels.
 */
package com.oblatia.rp1;

import android.app.Activity;
import android.app.Service;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: runs the program in Robolectric (GlobalContext, then StartActivity), prints
 * the screen it lands on with its texts and writes target/rp1-start.png; then waits for the
 * statistics stand-in to receive the first events.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRp1Program {

	@Test
	public void start() throws Exception {
		Activity screen = Rp1Launcher.start();
		List<ServiceController<? extends Service>> services = Rp1Launcher.startServices();
		for (ServiceController<? extends Service> service : services) {
			System.out.println("service running: " + service.get().getClass().getName());
		}
		System.out.println("rp1 landed on: " + screen.getClass().getName());
		for (String text : Rp1Launcher.texts(screen)) {
			System.out.println("  " + text);
		}
		Rp1Launcher.writePng(screen, "target/rp1-start.png");
		System.out.println("screen written to target/rp1-start.png");
		// the statistics' first send comes 20 s after SendToServerQueued starts
		Rp1Launcher.await(() -> !Rp1Launcher.statistics.events().isEmpty());
		System.out.println("statistics stand-in at " + Rp1Launcher.statistics.getUrl() + " received "
				+ Rp1Launcher.statistics.events().size() + " events");
		// The services are destroyed only after the wait, so they stay alive while the statistics
		// are sent.
		for (ServiceController<? extends Service> service : services) {
			service.destroy();
		}
	}
}

/*
 * A runnable entry rather than a check: it asserts nothing and fails only on an exception. It
 * installs the store package first so the start can see it. It then prints the landing screen's
 * class and texts, saves a render, and prints the hosts and URLs that LifestyleLauncher points at.
 */
package co.oblatia.lifestyle;

import android.app.Activity;

import co.oblatia.stubs.store.PlayStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: runs the program in Robolectric (GlobalContext, then StartActivity) on a
 * host with the store stand-in (stubs/store) installed, prints the screen it lands on with its
 * texts and writes target/lifestyle-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLifestyleProgram {

	@Test
	public void start() throws Exception {
		PlayStore.install(RuntimeEnvironment.getApplication());
		Activity screen = LifestyleLauncher.start();
		System.out.println("lifestyle landed on: " + screen.getClass().getName());
		for (String text : LifestyleLauncher.texts(screen)) {
			System.out.println("  " + text);
		}
		// The path is relative to the working directory; the image is drawn under the NATIVE
		// graphics mode set on the class.
		LifestyleLauncher.writePng(screen, "target/lifestyle-start.png");
		System.out.println("screen written to target/lifestyle-start.png");
		System.out.println("backend stand-in: " + LifestyleLauncher.BACKEND.getHost());
		System.out.println("ranking stand-in: " + LifestyleLauncher.RANKING.getUrl() + ", reports stand-in: " + LifestyleLauncher.REPORTS.getHttpsUrl());
		System.out.println("store stand-in: " + PlayStore.PACKAGE);
	}
}

/*
 * Launches the app once and checks what a first start sets up: the landing activity, the fragment
 * in drawer_content, the first tip's overlay, the cached profile's name and the services then
 * running. The services are read from the controllers that Rp1Launcher.startServices returns.
 */
package com.oblatia.rp1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import com.oblatia.rp1.core.blocker.BlockerService;
import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.service.InitializeBackendService;
import com.oblatia.rp1.view.main.MainActivity;
import com.oblatia.rp1.view.main.frag.HabitLabMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Rp1StartTest {

	/**
	 * A fresh install: GlobalContext makes the custom profile and starts the backend (which
	 * starts the blocker), StartActivity routes to MainActivity, which shows the insights with the
	 * first of the initial tips.
	 */
	@Test
	public void freshInstallLandsOnTheInsightsWithTheFirstTip() {
		Activity screen = Rp1Launcher.start();

		assertEquals(MainActivity.class, screen.getClass());
		MainActivity main = (MainActivity) screen;
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.drawer_content) instanceof HabitLabMainFragment);
		// The overlay being VISIBLE is the sign that the first tip is showing.
		assertEquals(View.VISIBLE, main.findViewById(R.id.habitlab_overlay_1).getVisibility());
		// The name is compared with the string resource, so the check holds in any locale.
		assertEquals(main.getString(R.string.profile_default_name_custom),
				GlobalContext.getCtx().getProfileFromCache().getName());

		List<Class<?>> running = new ArrayList<Class<?>>();
		for (ServiceController<? extends Service> service : Rp1Launcher.startServices()) {
			running.add(service.get().getClass());
		}
		// containsAll rather than equality lets other services run too; the list's text becomes
		// the failure message, naming what did start.
		assertTrue(running.toString(), running.containsAll(Arrays.asList(InitializeBackendService.class, BlockerService.class)));
	}
}

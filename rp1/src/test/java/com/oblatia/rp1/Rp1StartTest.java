package com.oblatia.rp1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.view.main.MainActivity;
import com.oblatia.rp1.view.main.frag.HabitLabMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Rp1StartTest {

	/**
	 * A fresh install: GlobalContext makes the custom profile, StartActivity routes to
	 * MainActivity, which shows the insights with the first of the initial tips.
	 */
	@Test
	public void freshInstallLandsOnTheInsightsWithTheFirstTip() {
		Activity screen = Rp1Launcher.start();

		assertEquals(MainActivity.class, screen.getClass());
		MainActivity main = (MainActivity) screen;
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.drawer_content) instanceof HabitLabMainFragment);
		assertEquals(View.VISIBLE, main.findViewById(R.id.habitlab_overlay_1).getVisibility());
		assertEquals(main.getString(R.string.profile_default_name_custom),
				GlobalContext.getCtx().getProfileFromCache().getName());
	}
}

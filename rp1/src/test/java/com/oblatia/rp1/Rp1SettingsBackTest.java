/*
 * Builds the settings screen by hand with an ActivityController, so the test drives its lifecycle:
 * pause and stop as the app list opens over it, then restart and resume once the app list
 * finishes, as a back press would. The spinner is looked up once and checked after the return, so
 * the same view must keep its position.
 */
package com.oblatia.rp1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.profile.Profile.PersistenceLevel;
import com.oblatia.rp1.view.app.AppListActivity;
import com.oblatia.rp1.view.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Rp1SettingsBackTest {

	/**
	 * The settings screen, back from the app list it opened, shows the profile's persistence level
	 * again and leaves it as it was: the no-exit level picked before stays the profile's.
	 */
	@Test
	public void settingsBackFromTheAppListKeepTheProfilesLevel() throws Exception {
		Activity main = Rp1Launcher.toKnob(Rp1Launcher.start());
		main.findViewById(R.id.drawer_menu_main_edit_profile).performClick();
		Activity wizard = Rp1Launcher.follow(main);
		shadowOf(wizard).clickMenuItem(R.id.wizardSwitchToAdvanced);
		// The started intent is taken rather than followed, so the settings activity can be built
		// from it under a controller.
		Intent advanced = shadowOf(wizard).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), advanced.getComponent().getClassName());
		ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class, advanced).setup();
		Rp1Launcher.idle();
		Spinner persistence = (Spinner) settings.get().findViewById(R.id.settingProfilePersistence);
		persistence.setSelection(2);
		Rp1Launcher.idle();
		assertEquals(PersistenceLevel.NO_EXIT, GlobalContext.getCtx().getProfileFromCache().getPersistenceLevel());

		// the app list opens over the settings; back closes it and the settings come back
		settings.get().findViewById(R.id.settingProfileAppWhitelist).performClick();
		// Pause before the new screen and stop after it is the order Android gives when one
		// activity opens over another.
		settings.pause();
		Activity appList = Rp1Launcher.follow(settings.get());
		assertEquals(AppListActivity.class, appList.getClass());
		settings.stop();
		appList.finish();
		// Restart then resume is a stopped activity's way back; onCreate does not run again, so
		// the spinner held above is still the live view.
		settings.restart().resume();
		Rp1Launcher.idle();
		// Position 2 is the NO_EXIT pick from above; anything on resume that reset the spinner
		// would fail both this assert and the next.
		assertEquals(2, persistence.getSelectedItemPosition());
		assertEquals(PersistenceLevel.NO_EXIT, GlobalContext.getCtx().getProfileFromCache().getPersistenceLevel());
	}
}

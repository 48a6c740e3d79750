/*
 * Allows one launcher app in the selected profile, switches the block screen to the hub through
 * the settings list, and starts an offtime from the knob. It then runs the blocker service and
 * brings a blocked app to the front, expecting the hub to be launched over it. From the hub's apps
 * overview, the first grid item must launch the allowed app's main activity. The knob start, the
 * service and the front-app steps come from BlockScreenTest's helpers, and the launcher install
 * comes from ProfileSettingsTest.
 */
package co.oblatia.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.widget.GridView;
import android.widget.ListView;

import co.oblatia.lifestyle.activities.block.BlockActivity2_;
import co.oblatia.lifestyle.core.blocker.BlockScreen;
import co.oblatia.lifestyle.core.blocker.BlockerService;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.settings.GlobalSettingsPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * The blocker's other screen (BlockScreen.HUB), picked on the settings screen, with the knob start
 * as BlockScreenTest drives it: the hub comes up over a blocked app, and from its apps overview the
 * details list starts an allowed app.
 */
@RunWith(RobolectricTestRunner.class)
public class HubBlockScreenTest {
	private static final String MAPS = "com.example.maps";

	@Test
	public void hubPickedInTheSettingsComesUpOverABlockedAppAndStartsAnAllowedApp() throws Exception {
		LifestyleLauncher.saveProfile();
		// The app is installed with a launcher entry, so it can appear in the hub's apps grid.
		ProfileSettingsTest.installLauncherApp(MAPS);
		Profile profile = ProfileProvider.getInstance().getSelectedProfile();
		profile.addAllowedApp(MAPS);
		ProfileProvider.getInstance().updateBlackList(profile);

		Activity main = LifestyleLauncher.start();
		main.findViewById(R.id.menu_global_settings).performClick();
		Activity settings = LifestyleLauncher.follow(main);
		ListView list = (ListView) settings.findViewById(android.R.id.list);
		// One click on the block-screen preference must switch it to HUB, as the check after the
		// loop requires.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (GlobalSettingsPrefs.BLOCK_SCREEN.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
				list.performItemClick(null, i, i);
			}
		}
		assertEquals(BlockScreen.HUB, GlobalSettingsPrefs.getInstance().getBlockScreen());
		LifestyleLauncher.leave(settings);
		// the user leaves the block screen: the app is no longer in front
		LifestyleLauncher.leave(BlockScreenTest.startFromTheKnob());

		// The blocker service runs only while the hub's start is awaited, and it is destroyed once
		// the hub activity is built.
		ServiceController<BlockerService> service = BlockScreenTest.runBlockerService();
		BlockScreenTest.bringToFront(BlockScreenTest.GAME);
		Intent hubStart = BlockScreenTest.awaitStartedActivity(BlockActivity2_.class.getName(), 100);
		Activity hub = Robolectric.buildActivity(BlockActivity2_.class, hubStart).setup().get();
		service.destroy();
		BlockScreenTest.assertShowsInfoAndTimes(hub);

		LifestyleLauncher.click(hub, R.id.apps_overview);
		GridView apps = (GridView) hub.findViewById(R.id.grid);
		// The first grid item is expected to be the one allowed app.
		apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
		// MAPS + ".Main" is the class name that the allowed app's launch is expected to name.
		assertNotNull(BlockScreenTest.awaitStartedActivity(MAPS + ".Main", 10));
	}
}

package co.oblatia.lifestyle;

import android.content.Intent;

import co.oblatia.lifestyle.activities.block.BlockActivity2_;
import co.oblatia.lifestyle.core.blocker.BlockScreen;
import co.oblatia.lifestyle.core.blocker.BlockerService;
import co.oblatia.lifestyle.core.settings.GlobalSettingsPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** The blocker's other screen (BlockScreen.HUB), as BlockScreenTest drives the knob start. */
@RunWith(RobolectricTestRunner.class)
public class HubBlockScreenTest {

	/** With the hub screen set, the service brings BlockActivity2_ up over the blocked app. */
	@Test
	public void hubScreenComesUpOverABlockedApp() throws Exception {
		GlobalSettingsPrefs.getInstance().setBlockScreen(BlockScreen.HUB);
		// the user leaves the block screen: the app is no longer in front
		LifestyleLauncher.leave(BlockScreenTest.startFromTheKnob());

		ServiceController<BlockerService> service = BlockScreenTest.runBlockerService();
		BlockScreenTest.bringToFront(BlockScreenTest.GAME);
		Intent hub = BlockScreenTest.awaitStartedActivity(BlockActivity2_.class.getName(), 100);
		BlockScreenTest.assertShowsInfoAndTimes(Robolectric.buildActivity(BlockActivity2_.class, hub).setup().get());
		service.destroy();
	}
}

/*
 * Opens the settings from the main screen's drawer entry and clicks the habit-logging preference
 * in the list. It then checks both the stored switch and that the habit logger refuses a new
 * event.
 */
package co.oblatia.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.preference.Preference;
import android.widget.ListView;

import co.oblatia.lifestyle.activities.GlobalSettingsActivity;
import co.oblatia.lifestyle.core.habitlab.HabitLogger;
import co.oblatia.lifestyle.core.habitlab.event.DevStartEvent;
import co.oblatia.lifestyle.core.settings.GlobalSettingsPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The drawer's settings entry opens the settings; turning habit logging off there stops the
 * habit log (no event is taken any more), not only the stored switch.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalSettingsTest {

	@Test
	public void habitLoggingSwitchStopsTheHabitLog() throws Exception {
		LifestyleLauncher.saveProfile();
		Activity main = LifestyleLauncher.start();

		main.findViewById(R.id.menu_global_settings).performClick();
		Activity settings = LifestyleLauncher.follow(main);
		assertEquals(GlobalSettingsActivity.class, settings.getClass());
		ListView list = (ListView) settings.findViewById(android.R.id.list);
		// The preference is found by its key rather than its position in the list. One click must
		// leave logging off, so the test relies on logging being on at the start.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (GlobalSettingsPrefs.HABIT_LOGGING.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
				list.performItemClick(null, i, i);
			}
		}

		assertFalse(GlobalSettingsPrefs.getInstance().isHabitLogging());
		// log returns false when it does not take the event, which shows that the switch reaches
		// the logger itself and not only the stored setting.
		assertFalse(HabitLogger.log(new DevStartEvent()));
	}
}

/*
 * Opens a profile's settings from the main screen's spinner long press and changes them there and
 * in the app and contact lists. Each list is reached through follow and left with back; the test
 * then reads the selected profile and opens the settings again. installLauncherApp registers a
 * launcher activity in the package manager's shadow so that the app list has the notes package to
 * show. The polling loops wait for the list's background loading and for its write on the app's
 * executor.
 */
package co.oblatia.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import co.oblatia.lifestyle.activities.AppListActivity;
import co.oblatia.lifestyle.activities.ContactListActivity;
import co.oblatia.lifestyle.activities.ProfileSettingsActivity;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * A profile's settings from the knob's edit (a long press on the profile spinner): its name and
 * call blocking on the settings screen, an app allowed in the app list, unknown callers let through
 * in the contact list; all saved to the profile, and the settings screen opened again shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {
	/**
	 * A package name known to the package manager only through installLauncherApp.
	 */
	private static final String NOTES = "com.example.notes";

	@Test
	public void knobEditSavesTheProfileSettings() throws Exception {
		LifestyleLauncher.saveProfile();
		// Registered before the app list opens, so that list can find it.
		installLauncherApp(NOTES);
		Activity settings = openSettings();
		assertEquals(ProfileSettingsActivity.class, settings.getClass());

		LifestyleLauncher.click(settings, R.id.basics_header);
		((EditText) settings.findViewById(R.id.settingProfileNameEdit)).setText("Deep work");
		LifestyleLauncher.click(settings, R.id.calls_and_sms_header);
		// One click must leave calls unblocked: the wizard in saveProfile chose blocking, and the
		// checks below assert that call blocking is off.
		LifestyleLauncher.click(settings, R.id.settingProfileBlockCallsSwitch);

		LifestyleLauncher.click(settings, R.id.apps_header);
		((ViewGroup) settings.findViewById(R.id.apps_body)).getChildAt(1).performClick(); // allowed apps
		Activity apps = LifestyleLauncher.follow(settings);
		assertEquals(AppListActivity.class, apps.getClass());
		ListView appList = (ListView) apps.findViewById(R.id.applistView);
		// Idling on each turn runs the result that the background load posts to the main looper.
		for (int i = 0; i < 300 && appList.getAdapter() == null; i++) { // the apps load in the background (30 s at most)
			Thread.sleep(100);
			LifestyleLauncher.idle();
		}
		((Spinner) apps.findViewById(R.id.appType)).setSelection(1); // all apps
		LifestyleLauncher.idle();
		// Row 0 is expected to be the notes app; getView builds its row to pass as the clicked
		// view.
		appList.performItemClick(appList.getAdapter().getView(0, null, appList), 0, 0);
		LifestyleLauncher.back(apps, settings);

		((ViewGroup) settings.findViewById(R.id.calls_and_sms_body)).getChildAt(2).performClick(); // allowed contacts
		Activity contacts = LifestyleLauncher.follow(settings);
		assertEquals(ContactListActivity.class, contacts.getClass());
		LifestyleLauncher.click(contacts, R.id.contacts_bottom_header);
		LifestyleLauncher.click(contacts, R.id.contact_allow_from_unknown);
		LifestyleLauncher.back(contacts, settings);
		// The profile is read only after settings has been paused and stopped.
		LifestyleLauncher.leave(settings);

		Profile saved = ProfileProvider.getInstance().getSelectedProfile();
		// The poll ends as soon as the app shows as allowed, so the other fields are asserted once
		// that write has landed.
		for (int i = 0; i < 300 && !saved.isAppAllowed(NOTES); i++) { // the app list writes on the app's executor (30 s at most)
			Thread.sleep(100);
		}
		assertEquals("Deep work", saved.getName());
		assertFalse(saved.isCallBlocked());
		assertTrue(saved.isAppAllowed(NOTES));
		assertTrue(saved.acceptUnknownCalls());

		// A fresh start and long press, so the fields shown come from the saved profile.
		Activity again = openSettings();
		assertEquals("Deep work", ((EditText) again.findViewById(R.id.settingProfileNameEdit)).getText().toString());
		assertFalse(((CheckBox) again.findViewById(R.id.settingProfileBlockCallsSwitch)).isChecked());
	}

	/** The knob's edit, from the start. */
	private static Activity openSettings() {
		Activity main = LifestyleLauncher.start();
		// The long press starts the settings activity, which follow then builds.
		main.findViewById(R.id.spinner).performLongClick();
		return LifestyleLauncher.follow(main);
	}

	static void installLauncherApp(String packageName) throws Exception {
		ShadowPackageManager packages = Shadow.extract(GlobalContext.getCtx().getPackageManager());
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		// The activity and its MAIN/LAUNCHER filter together make the package answer a query for
		// launcher activities.
		packages.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(main, launcher);
	}
}

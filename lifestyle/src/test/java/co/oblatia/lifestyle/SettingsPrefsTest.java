/*
 * Tests the settings dialogs. Each one is opened by going from the main screen's drawer to the
 * settings list, finding the preference by class and clicking its position, so the preference
 * builds its own dialog. Results are read back through GlobalSettingsPrefs, AccessControl, the
 * shadowed system services and FactManager, not from the screen. The app-detection step first
 * fills both executor threads, so the delayed restart stays queued and can be inspected after
 * shutdownNow.
 */
package co.oblatia.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import co.oblatia.lifestyle.core.access.AccessControl;
import co.oblatia.lifestyle.core.blocker.AppDetector;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.habitlab.FactManager;
import co.oblatia.lifestyle.core.habitlab.fact.FactPeriod;
import co.oblatia.lifestyle.core.receiver.OfftimeAdminReceiver;
import co.oblatia.lifestyle.core.settings.GlobalSettingsPrefs;
import co.oblatia.lifestyle.core.util.Util;
import co.oblatia.lifestyle.views.prefs.AppDetectionMethodPreference;
import co.oblatia.lifestyle.views.prefs.DeviceAdminPreference;
import co.oblatia.lifestyle.views.prefs.PINPreference;
import co.oblatia.lifestyle.views.prefs.ResetInsightsPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDevicePolicyManager;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

/**
 * The settings' own dialog preferences, from the drawer: a PIN set there is asked when the main
 * screen opens again, takes four digits, and disabling it unlocks the app; device admin (asked of
 * the system, then shown as on), app detection and the insights reset.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPrefsTest {

	@Test
	public void pinSetInTheSettingsIsAskedWhenTheMainScreenOpensAgain() throws Exception {
		LifestyleLauncher.saveProfile();
		Activity main = LifestyleLauncher.start();
		// Every call to open follows a new settings activity from the drawer, so each dialog
		// starts from a fresh screen.
		AlertDialog dialog = open(main, PINPreference.class);
		((EditText) dialog.findViewById(R.id.pin)).setText("1234");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		LifestyleLauncher.idle();
		assertEquals("1234", GlobalSettingsPrefs.getInstance().getPIN());

		// Closing and restarting the main screen is what shows the lock view with its own PIN
		// field and unlock button.
		LifestyleLauncher.close(main);
		main = LifestyleLauncher.start();
		EditText pin = (EditText) main.findViewById(R.id.pin);
		pin.setText("4321");
		// A wrong PIN leaves the lock view in place.
		main.findViewById(R.id.unlock_button).performClick();
		assertNotNull(main.findViewById(R.id.unlock_main));
		pin.setText("1234");
		main.findViewById(R.id.unlock_button).performClick();
		assertNull(main.findViewById(R.id.unlock_main));
		assertFalse(AccessControl.isLocked());
	}

	@Test
	public void pinNeedsFourDigitsAndDisablingItUnlocks() throws Exception {
		LifestyleLauncher.saveProfile();
		// The PIN is stored and the app locked before the dialog opens, so the dialog shows the
		// stored PIN.
		GlobalSettingsPrefs.getInstance().setPIN("1234");
		AccessControl.lock();
		AlertDialog dialog = open(LifestyleLauncher.start(), PINPreference.class);
		EditText pin = (EditText) dialog.findViewById(R.id.pin);
		assertEquals("1234", pin.getText().toString());
		pin.setText("123");
		// Three digits keep the positive button disabled; four are required.
		assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		// The negative button turns the PIN off: it clears the stored PIN and unlocks the app.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		LifestyleLauncher.idle();
		assertNull(GlobalSettingsPrefs.getInstance().getPIN());
		assertFalse(AccessControl.isLocked());
	}

	@Test
	public void deviceAdminAppDetectionAndInsightsReset() throws Exception {
		Context ctx = GlobalContext.getCtx();
		LifestyleLauncher.saveProfile();
		// Records a day of use so the reset at the end has data to clear.
		InsightsTest.logDay();
		Activity main = LifestyleLauncher.start();

		// The positive button asks the system for device admin rather than granting it, so an
		// activity start is expected.
		open(main, DeviceAdminPreference.class).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		LifestyleLauncher.idle();
		Intent asked = Shadow.<ShadowApplication>extract(ctx).getNextStartedActivity();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, asked.getAction());
		ComponentName receiver = new ComponentName(ctx, OfftimeAdminReceiver.class);
		assertEquals(receiver, asked.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
		// the user grants it in the system's screen
		Shadow.<ShadowDevicePolicyManager>extract(ctx.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(receiver);
		// Reopened so the list reflects the new admin state; once granted, the preference shows as
		// on and is disabled.
		Preference admin = preference(open(main), DeviceAdminPreference.class);
		assertEquals(ctx.getString(R.string.gsDeviceAdmin_summary_on), admin.getSummary());
		assertFalse(admin.isEnabled());

		AlertDialog detection = open(main, AppDetectionMethodPreference.class);
		((RadioButton) detection.findViewById(R.id.method_tasks)).setChecked(true);
		// the restart, due 2 s after the change, is queued; it is not run, as it would end the test's
		// process: the executor's two threads are held meanwhile, however long this machine takes
		CountDownLatch held = new CountDownLatch(2), never = new CountDownLatch(1);
		// One task per thread; each counts down and then blocks on never, which nothing counts
		// down.
		for (int i = 0; i < 2; i++) {
			Util.getScheduledExecutorService().execute(() -> {
				held.countDown();
				try {
					never.await();
				} catch (InterruptedException e) { // by the shutdown below
				}
			});
		}
		// Waits until both tasks are really running, so the pool is full before the change queues
		// the restart.
		assertTrue(held.await(30, TimeUnit.SECONDS));
		detection.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		LifestyleLauncher.idle();
		// Interrupts the two blocked tasks and returns the queued ones, the restart among them.
		List<Runnable> queued = Util.getScheduledExecutorService().shutdownNow();
		// Tasks queued on a scheduled executor are Delayed; one due within 2000 ms is taken as the
		// restart.
		assertTrue(queued.stream().anyMatch(task -> ((Delayed) task).getDelay(TimeUnit.MILLISECONDS) <= 2000));
		assertEquals(AppDetector.Method.Tasks, GlobalSettingsPrefs.getInstance().getAppDetectionMethod());

		AlertDialog reset = open(main, ResetInsightsPreference.class);
		reset.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		LifestyleLauncher.idle();
		// After the reset, today's total app use reads zero.
		assertEquals(0, FactManager.getInstance(ctx).getTotalAppsUse(FactPeriod.Day(new Date())));
	}

	/** The settings screen, opened from the main screen's drawer. */
	private static ListView open(Activity main) {
		main.findViewById(R.id.menu_global_settings).performClick();
		return (ListView) LifestyleLauncher.follow(main).findViewById(android.R.id.list);
	}

	/** The dialog of the settings' preference of that class, as a tap on it opens it. */
	private static AlertDialog open(Activity main, Class<? extends DialogPreference> type) {
		ListView list = open(main);
		DialogPreference preference = (DialogPreference) preference(list, type);
		// Matches the item by identity; clicking its position runs the preference's click, which
		// shows its dialog.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) == preference) {
				list.performItemClick(null, i, i);
			}
		}
		return (AlertDialog) preference.getDialog();
	}

	private static Preference preference(ListView list, Class<? extends Preference> type) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (type.isInstance(list.getAdapter().getItem(i))) {
				return (Preference) list.getAdapter().getItem(i);
			}
		}
		// Fails the test, naming the class, if no listed item is of that type.
		throw new AssertionError(type);
	}
}

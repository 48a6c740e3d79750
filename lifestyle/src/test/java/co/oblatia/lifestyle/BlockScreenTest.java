/*
 * Drives a profile start through the main screen's knob, then checks the block screen, the blocker
 * service and the ways the profile stops. startFromTheKnob saves the wizard's profile, grants
 * usage access, turns and taps the knob, and follows the activity that the profile's thread
 * starts. runBlockerService builds the service from the start intent the program queued.
 * bringToFront adds usage stats for the service to read, and awaitStartedActivity polls for the
 * home screen the service then starts. Each test that runs the service ends with destroy, which
 * waits for the worker thread to end so the next start in this class creates the service again.
 */
package co.oblatia.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.oblatia.lifestyle.activities.block.BlockActivity3_;
import co.oblatia.lifestyle.core.blocker.BlockerService;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.schedule.ScheduledProfileReceiver;
import co.oblatia.lifestyle.core.util.Util;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsageStatsManager;

/**
 * Blocking from the knob: after the wizard (apps restricted, calls and SMS blocked) the user turns
 * the knob to three hours and taps its centre; the program shows the block screen it picks, with
 * the allowed apps and contacts, the time left and the end; the blocker service runs, and a
 * black-listed app brought to the front is blocked, an alarm clock is not; at its end the profile
 * stops. The block screen tells how to stop the profile, and a long press stops it as the profile's
 * persistence level says.
 */
@RunWith(RobolectricTestRunner.class)
// the knob test first: ProfileManager keeps the first method's context, so a later method's stop
// alarm is set in that context's alarm manager, which the test can't fire
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BlockScreenTest {
	/**
	 * Package that the tests put in front and expect the service to send home; EventLogTest uses
	 * it too.
	 */
	static final String GAME = "com.example.game";

	@Test
	public void knobStartShowsTheBlockScreenAndTheServiceBlocksAnAppInFront() throws Exception {
		Activity block = startFromTheKnob();
		assertEquals(BlockActivity3_.class, block.getClass());
		assertShowsInfoAndTimes(block);
		// Only whether the dialog shows is checked, not what it lists.
		LifestyleLauncher.click(block, R.id.block_buttonInfo); // what the profile blocks
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		ServiceController<BlockerService> service = runBlockerService();
		bringToFront("com.android.deskclock"); // an alarm clock (known_apps.json) is spared
		// Twenty tenths, so at most two seconds: null means the service started no home screen for
		// the alarm clock.
		assertNull(awaitStartedActivity(Intent.CATEGORY_HOME, 20));
		bringToFront(GAME);
		// Up to ten seconds for the service's thread to start the home screen over the game.
		assertNotNull(awaitStartedActivity(Intent.CATEGORY_HOME, 100));

		// the profile's end: the host fires the alarm that the start set for it (on its thread, after the block screen)
		BackendSteps.await(() -> LifestyleLauncher.alarm(ScheduledProfileReceiver.ACTION_STOP) != null);
		// Only the alarm for the profile's end is fired: its trigger time must equal the
		// provider's end time floored to the minute, and other scheduled alarms stay untouched.
		ShadowAlarmManager alarms = Shadow.extract(GlobalContext.getCtx().getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			if (alarm.triggerAtTime == Util.getTimeFloorToMinute(ProfileProvider.getEndTime())) {
				alarms.fireAlarm(alarm);
			}
		}
		// Runs what the receiver posted, so the profile has stopped before the check.
		LifestyleLauncher.idle();
		assertFalse(ProfileProvider.isProfileActive());
		// Waits for the worker thread to end, so that a later test's start creates the service
		// anew.
		destroy(service);
	}

	@Test
	public void longPressProfileTellsHowToStopAndStopsAfterTheDialog() throws Exception {
		// startFromTheKnob saves the wizard's profile again, and the assertions below rely on the
		// level saved here surviving that.
		Profile profile = saveProfileWithLevel(Profile.PersistenceLevel.LONG_PRESS);
		Activity block = startFromTheKnob();
		assertEquals(block.getString(R.string.block_bottom_stop_label_longpress), text(block, R.id.block_instructions));
		assertEquals(block.getString(R.string.block_ProfileName_Text, profile.getName()), text(block, R.id.block_profileName));
		// Only that the total offtime is filled in; its wording isn't checked.
		assertTrue(text(block, R.id.block_totalOfftime).length() > 0);

		// With LONG_PRESS alone the gesture brings up the stop dialog at once, and its positive
		// button stops the profile.
		confirmStop(longPress(block));
		assertFalse(ProfileProvider.isProfileActive());
	}

	@Test
	public void longPressOnACableProfileOffersTheStopOnlyWithTheChargerIn() throws Exception {
		saveProfileWithLevel(Profile.PersistenceLevel.CABLE_AND_LONG_PRESS);
		Activity block = startFromTheKnob();
		assertEquals(block.getString(R.string.block_bottom_stop_label_cable), text(block, R.id.block_instructions));
		ServiceController<BlockerService> service = runBlockerService();

		GlobalContext.getCtx().sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
		// With the charger out, the long press brings up no new dialog, so longPress returns null.
		assertNull(longPress(block));
		GlobalContext.getCtx().sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
		// Once the charger is in, the same gesture offers the stop dialog.
		confirmStop(longPress(block));
		assertFalse(ProfileProvider.isProfileActive());
		destroy(service);
	}

	/** The wizard's profile, with the given persistence level saved. */
	private static Profile saveProfileWithLevel(Profile.PersistenceLevel level) throws Exception {
		LifestyleLauncher.saveProfile();
		// The profile selected after the wizard save is the one whose level is changed and saved
		// for the knob start.
		Profile profile = ProfileProvider.getInstance().getSelectedProfile();
		ProfileProvider.getInstance().updateProfile(profile.setPersistenceLevel(level));
		return profile;
	}

	private static String text(Activity activity, int id) {
		// The id must name a TextView, or the cast fails.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A long press on the block screen, below its buttons; the dialog it brings up, or null. */
	private static Dialog longPress(Activity block) {
		// Kept to tell a new dialog from the one that was already the latest; if no dialog opens,
		// the same object comes back and null is returned.
		Dialog before = ShadowDialog.getLatestDialog();
		View screen = block.getWindow().getDecorView();
		// Ten pixels in from the left and from the bottom of the decor view, a point the test
		// takes as below the buttons.
		touch(screen, MotionEvent.ACTION_DOWN, 10, screen.getHeight() - 10);
		// Draining the looper runs the long-press callback that DOWN posted before UP arrives;
		// without it, UP would end a plain tap.
		LifestyleLauncher.idle(); // past the long press time
		touch(screen, MotionEvent.ACTION_UP, 10, screen.getHeight() - 10);
		Dialog latest = ShadowDialog.getLatestDialog();
		// A dialog counts only if it differs from the one before and is still showing.
		return latest != before && latest.isShowing() ? latest : null;
	}

	private static void confirmStop(Dialog stop) {
		((AlertDialog) stop).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		LifestyleLauncher.idle();
	}

	static Activity startFromTheKnob() throws Exception {
		LifestyleLauncher.saveProfile();
		Application app = GlobalContext.getCtx();
		// granted from the usage access dialog the knob shows for an app-blocking profile
		Shadow.<ShadowAppOpsManager>extract(app.getSystemService(Context.APP_OPS_SERVICE))
			.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
		// The knob's measured size gives the touch points, so it is read after the main screen has
		// started.
		Activity main = LifestyleLauncher.start();
		View knob = main.findViewById(R.id.knob);
		// Centre in the knob's own coordinates: for a knob 400 px wide, cx is 200 and the first
		// touch lands at x 360, 0.8 of the radius right of the centre.
		float cx = knob.getWidth() / 2f, cy = knob.getHeight() / 2f;
		touch(knob, MotionEvent.ACTION_DOWN, cx + cx * 0.8f, cy); // a quarter turn: three hours
		touch(knob, MotionEvent.ACTION_UP, cx + cx * 0.8f, cy);
		// A DOWN/UP pair at the centre is the tap that starts the profile.
		touch(knob, MotionEvent.ACTION_DOWN, cx, cy);
		touch(knob, MotionEvent.ACTION_UP, cx, cy);
		// the profile starts on its own thread, which then routes to the block screen
		BackendSteps.await(() -> Shadow.<ShadowActivity>extract(main).peekNextStartedActivity() != null);
		// The idle lets the main looper handle the start before follow takes the started block
		// screen.
		LifestyleLauncher.idle();
		return LifestyleLauncher.follow(main);
	}

	private static void touch(View view, int action, float x, float y) {
		// Down time and event time are both now, with a fresh event and meta state 0 on each call.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	static void assertShowsInfoAndTimes(Activity block) {
		// Both lists need at least one row for the wizard profile's allowed apps and contacts.
		assertTrue(((ViewGroup) block.findViewById(R.id.block_appInfo)).getChildCount() > 0);
		assertTrue(((ViewGroup) block.findViewById(R.id.block_contactsInfo)).getChildCount() > 0);
		// The expected text uses the same formatter on the provider's end time, so the label's
		// wording and the time are what is compared.
		String endTime = Util.DateTime.formatTime(block, ProfileProvider.getEndTime());
		assertEquals(block.getString(R.string.block_running_until, endTime), ((TextView) block.findViewById(R.id.block_endTime)).getText().toString());
		// Three hours are left, so the remaining time contains the hour label.
		assertTrue(((TextView) block.findViewById(R.id.block_timeRemaining)).getText().toString().contains(block.getString(R.string.block_label_hour)));
	}

	/** The service start the program asked for, run by the host. */
	static ServiceController<BlockerService> runBlockerService() {
		ShadowApplication shadowApp = Shadow.extract(GlobalContext.getCtx());
		// Started services wait in the shadow application's queue; any start ahead of the
		// blocker's is taken off and dropped.
		Intent start = shadowApp.getNextStartedService();
		while (start != null && !BlockerService.class.getName().equals(start.getComponent().getClassName())) {
			start = shadowApp.getNextStartedService();
		}
		assertNotNull(start);
		// Runs onCreate and one onStartCommand, with flags 0 and start id 1, on the program's own
		// intent.
		return Robolectric.buildService(BlockerService.class, start).create().startCommand(0, 1);
	}

	/**
	 * Destroys the service as the host does, and waits until its thread has seen it and ended, so
	 * that the next profile start in this class starts the service again.
	 */
	static void destroy(ServiceController<BlockerService> service) throws InterruptedException {
		service.destroy();
		// Polls until no live thread named BlockerServiceArguments is left.
		BackendSteps.await(() -> !workerRuns());
	}

	private static boolean workerRuns() {
		// Thread.getAllStackTraces lists only live threads, so an ended worker no longer matches.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if ("BlockerServiceArguments".equals(thread.getName())) {
				return true;
			}
		}
		return false;
	}

	static void bringToFront(String packageName) {
		UsageStatsManager usage = (UsageStatsManager) GlobalContext.getCtx().getSystemService(Context.USAGE_STATS_SERVICE);
		long now = System.currentTimeMillis();
		// One usage record for the package, covering the last second and last used now, which the
		// test expects the service to read as the app in front.
		Shadow.<ShadowUsageStatsManager>extract(usage).addUsageStats(UsageStatsManager.INTERVAL_BEST,
			ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(packageName).setFirstTimeStamp(now - 1000)
				.setLastTimeStamp(now).setLastTimeUsed(now).build());
	}

	/**
	 * Waits (tenths of a second at most) for the service's thread to start the given activity, or
	 * the home screen; null if it starts none.
	 */
	static Intent awaitStartedActivity(String classNameOrHome, int tenths) throws InterruptedException {
		ShadowApplication shadowApp = Shadow.extract(GlobalContext.getCtx());
		// Each of the rounds either takes one started intent or, when none is queued, sleeps 100
		// ms; for 20 that is at most two seconds of sleep, and a non-matching intent is dropped
		// but uses up a round.
		for (int i = 0; i < tenths; i++) {
			Intent started = shadowApp.getNextStartedActivity();
			// Matches on category or on the component's class name, so the one argument serves
			// both the home screen and a named activity.
			if (started != null && (started.hasCategory(classNameOrHome)
				|| started.getComponent() != null && classNameOrHome.equals(started.getComponent().getClassName()))) {
				return started;
			}
			if (started == null) {
				Thread.sleep(100);
			}
		}
		return null;
	}
}

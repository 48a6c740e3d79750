/*
 * Drives the rp1 app under Robolectric from its knob screen through a full profile round: it edits
 * settings, saves an app pick, starts and stops an offtime, and reads the event log. Nothing
 * checks view state alone: each setting is checked through GlobalContext's cached profile, and the
 * blocker's verdicts through EventProvider. The static helpers write host state that the app only
 * reads: install fills the package manager, and foreground sets the running task. So each must run
 * before the screen or service that queries it. rowOf finds a row type in the log's adapter.
 */
package com.oblatia.rp1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.oblatia.rp1.core.app.App;
import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.event.EventProvider;
import com.oblatia.rp1.core.event.dto.ForegroundAppEvent;
import com.oblatia.rp1.core.event.dto.KilledAppEvent;
import com.oblatia.rp1.core.event.dto.StopProfileEvent;
import com.oblatia.rp1.core.profile.Profile.PersistenceLevel;
import com.oblatia.rp1.core.profile.ProfileReceiver;
import com.oblatia.rp1.view.app.AppListActivity;
import com.oblatia.rp1.view.block.BlockActivity;
import com.oblatia.rp1.view.event.holder.BlockedAppHolder;
import com.oblatia.rp1.view.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class Rp1ProfileSettingsTest {

	/**
	 * The profile's settings from the knob's edit wizard: a switch and a spinner save their
	 * setting, the app list shows the two launchable apps installed, and the one picked is saved
	 * to the profile's black list; back on the knob, the profile, now no-exit, starts once the
	 * user confirms it, and the blocker lets the picked app run and closes the other; its end
	 * opens the event log, which lists the closed app when the blocked-apps toggle is tapped.
	 */
	@Test
	public void settingsAndAppListSaveToTheProfileAndANoExitOfftimeAsksFirst() throws Exception {
		// Both apps must be in the package manager before the app list opens; the wait below
		// expects exactly two entries, so no other launchable app may be added here.
		install("org.example.chess", "Chess");
		install("org.example.news", "News");
		Activity main = Rp1Launcher.toKnob(Rp1Launcher.start());
		Activity screen = main;
		// the profile's edit wizard, and from it the advanced settings
		screen.findViewById(R.id.drawer_menu_main_edit_profile).performClick();
		screen = Rp1Launcher.follow(screen);
		shadowOf(screen).clickMenuItem(R.id.wizardSwitchToAdvanced);
		screen = Rp1Launcher.follow(screen);
		assertEquals(SettingActivity.class, screen.getClass());
		// its switches save the setting to the profile
		boolean callsBlocked = GlobalContext.getCtx().getProfileFromCache().getBlockages().isCallBlocked();
		screen.findViewById(R.id.settingProfileBlockCallsSwitch).performClick();
		assertEquals(!callsBlocked, GlobalContext.getCtx().getProfileFromCache().getBlockages().isCallBlocked());
		((Spinner) screen.findViewById(R.id.settingProfilePersistence)).setSelection(2);
		// A spinner's selection callback is posted rather than called at once; this idle step lets
		// it run and save NO_EXIT before the assert reads the profile.
		Rp1Launcher.idle();
		assertEquals(PersistenceLevel.NO_EXIT, GlobalContext.getCtx().getProfileFromCache().getPersistenceLevel());
		screen.findViewById(R.id.settingProfileAppWhitelist).performClick();
		screen = Rp1Launcher.follow(screen);
		assertEquals(AppListActivity.class, screen.getClass());

		((Spinner) screen.findViewById(R.id.appType)).setSelection(1);
		// Position 1 of appType is the choice under which the two installed apps are listed.
		ListView apps = (ListView) screen.findViewById(R.id.applistView);
		// The adapter may be unset or still filling, so its count is waited for rather than read
		// at once.
		Rp1Launcher.await(() -> apps.getAdapter() != null && apps.getAdapter().getCount() == 2);
		assertTrue(Rp1Launcher.texts(screen).containsAll(Arrays.asList("Chess", "News")));
		// The saved-list assert below relies on row 0 being the chess app.
		apps.performItemClick(apps.getChildAt(0), 0, 0);
		// The lambda gives null while the black list is empty, so the wait lasts until the pick is
		// saved; the expected text assumes App's toString gives the package name.
		assertEquals("[org.example.chess]", Rp1Launcher.await(() -> {
			Set<App> blocked = GlobalContext.getCtx().getProfileFromCache().getBlackList().getList();
			return blocked.isEmpty() ? null : blocked.toString();
		}));

		// back on the knob, the no-exit profile asks before it starts
		Rp1Launcher.startOnKnob(main);
		// Because the profile is NO_EXIT, starting it raises a confirmation dialog; its positive
		// button is what lets the start go ahead.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Rp1Launcher.idle();
		// BlockActivity is only started after the confirmation, so following main now must land
		// there.
		assertEquals(BlockActivity.class, Rp1Launcher.follow(main).getClass());

		// the blocker lets the allowed app run and closes the other
		Rp1Launcher.startServices();
		EventProvider events = new EventProvider(main);
		// The offtime must be running before any task is faked, so the blocker judges each app
		// against the started profile.
		Rp1Launcher.awaitOfftimeStart();
		// Each call replaces the whole task list, so only one app is ever in front; the wait for
		// the chess event before switching makes sure the blocker saw chess at all.
		foreground("org.example.chess");
		assertTrue(Rp1Launcher.await(() -> events.search(ForegroundAppEvent.class, 0, true, null, null).contains("org.example.chess")));
		foreground("org.example.news");
		assertTrue(Rp1Launcher.await(() -> events.search(KilledAppEvent.class, 0, true, null, null).contains("org.example.news")));
		// This is checked after the news kill is seen, so chess was already judged by then and was
		// not killed.
		assertFalse(events.search(KilledAppEvent.class, 0, true, null, null).contains("org.example.chess"));

		// its alarm ends it onto the event log, whose toggle shows and, tapped, lists the closed app
		shadowOf(main.getSystemService(AlarmManager.class)).fireAlarm(Rp1Launcher.alarm(ProfileReceiver.STOP_ACTION));
		// Firing the STOP_ACTION alarm ends the profile at once, instead of after its set length;
		// the idle step runs what the receiver posts.
		Rp1Launcher.idle();
		// the log's first load lists the stop event, which the app's logging thread writes
		Rp1Launcher.await(() -> events.search(StopProfileEvent.class, 0, false, null, null).contains("profileName"));
		// The log screen is followed only after the stop event exists, since its first load is
		// what lists it.
		screen = Rp1Launcher.follow(main);
		ListView log = (ListView) screen.findViewById(R.id.eventListView);
		Rp1Launcher.await(() -> log.getAdapter());
		View toggle = screen.findViewById(R.id.eventListVisibilityCheckBox);
		// A non-zero size shows the toggle is laid out, not merely flagged visible.
		assertTrue(toggle.isShown() && toggle.getWidth() > 0 && toggle.getHeight() > 0);
		// Before the tap no blocked-app row exists, so a row found later comes from the toggle.
		assertEquals(-1, rowOf(log, BlockedAppHolder.class));
		toggle.performClick();
		assertTrue(Rp1Launcher.await(() -> rowOf(log, BlockedAppHolder.class) >= 0));
		// getView builds the row from the adapter, because the list may hold no laid-out child for
		// that position.
		View row = log.getAdapter().getView(rowOf(log, BlockedAppHolder.class), null, log);
		// The title is the label set in install, not the package name.
		assertEquals("News", ((TextView) row.findViewById(R.id.eventListItemTitle)).getText().toString());
	}

	/** The position of the event log's first row of the holder class, or -1. */
	private static int rowOf(ListView log, Class<?> holder) {
		// The scan goes by item class in the adapter; an empty adapter or no match gives -1.
		for (int i = 0; i < log.getAdapter().getCount(); i++) {
			if (holder.isInstance(log.getAdapter().getItem(i))) {
				return i;
			}
		}
		return -1;
	}

	/** The app in front, as the host's task list gives it. */
	private static void foreground(String pkg) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = new ComponentName(pkg, pkg + ".Main");
		// Only the package in baseActivity ties the task to an installed app; the class name after
		// it need not exist.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setTasks(Arrays.asList(task));
	}

	/** An app with a launcher entry, as the app list selects them. */
	private static void install(String pkg, String label) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(main);
		// An activity with an ACTION_MAIN filter in CATEGORY_LAUNCHER is what a query for
		// launchable apps returns.
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, launcher);
		// With no label resource, loadLabel gives nonLocalizedLabel, e.g. "Chess".
		pm.getInternalMutablePackageInfo(pkg).applicationInfo.nonLocalizedLabel = label;
	}
}

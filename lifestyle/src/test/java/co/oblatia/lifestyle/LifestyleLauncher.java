/*
 * Drives the app under Robolectric for this package's tests, all through static state. start
 * builds the launcher activity, and follow turns each intent the current activity started into the
 * next activity; keep records every controller in a static map so that leave, close and back can
 * later move those activities through their lifecycle. After each step that posts to the main
 * looper, idle advances its clock so the posted work runs. Static initializers run in order when
 * the class is first used: they set the system properties the app reads and start the local
 * servers. The waiting helpers poll other threads every 100 ms for at most 30 s.
 */
package co.oblatia.lifestyle;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import co.oblatia.api.ProfileStarter;
import co.oblatia.lifestyle.activities.StartActivity;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.event.BaseEvent;
import co.oblatia.lifestyle.core.event.EventProvider;
import co.oblatia.lifestyle.core.other.TOS;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.schedule.ScheduledProfileReceiver;
import co.oblatia.lifestyle.core.util.Util;
import co.oblatia.stubs.eventsserver.EventsServer;
import co.oblatia.stubs.lifestylebackend.LifestyleBackend;
import co.oblatia.stubs.rankingserver.RankingServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowSettings;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Starts the program as Android does: Robolectric has created the manifest's Application
 * (GlobalContext), then the launcher StartActivity comes up; every activity that the one on
 * screen starts is created in turn (the Router sends each route through StartActivity), until one
 * starts no other. (The shadows are taken with Shadow.extract: the module compiles against API
 * 25, where Shadows.shadowOf's overloads name classes it lacks.) The backend is the stand-in started below.
 */
final class LifestyleLauncher {
	private LifestyleLauncher() {
	}

	static {
		// spinners select as Android's do (no selection callback for an invalid position)
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	/** The activity the start lands on. */
	static Activity start() {
		// keep runs setup (create, start, post-create, resume, visible) before get. The idle that
		// follows lets the splash's delayed posts run, so whatever StartActivity routes to is
		// queued for follow.
		Activity current = keep(Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN))).get();
		idle();
		return follow(current);
	}

	/**
	 * The activity that the given one leads to, through the activities each one starts; as on a
	 * device, an activity that starts another goes to the background.
	 */
	static Activity follow(Activity current) {
		// At most ten hops: after the tenth, the current activity is returned even if it started
		// yet another one.
		for (int hop = 0; hop < 10; hop++) {
			// getNextStartedActivity takes the intent off the shadow's queue, so each started
			// intent is followed once; null means the current activity started nothing more.
			Intent next = Shadow.<ShadowActivity>extract(current).getNextStartedActivity();
			if (next == null) {
				break;
			}
			// The activity being left is paused and stopped but stays in the controller map, so
			// back can restart it later.
			leave(current);
			// The intent must name an explicit component, since component reads its class name.
			current = keep(Robolectric.buildActivity(LifestyleLauncher.<Activity>component(next), next)).get();
			idle();
		}
		return current;
	}

	/** The started activities' controllers, so that a test can close one as Android does. */
	private static final Map<Activity, ActivityController<?>> controllers = new HashMap<Activity, ActivityController<?>>();

	/**
	 * Only this method fills the controller map, and close, leave and back look activities up
	 * there. An activity that never went through keep has no controller, and those methods fail on
	 * the null lookup; entries stay after close.
	 */
	static ActivityController<? extends Activity> keep(ActivityController<? extends Activity> controller) {
		controllers.put(controller.setup().get(), controller);
		return controller;
	}

	/** Closes the activity as Android does when the user leaves it (pause, stop, destroy). */
	static void close(Activity activity) {
		controllers.get(activity).pause().stop().destroy();
	}

	/** As Android does when another activity covers it or the user leaves it: pause, stop. */
	static void leave(Activity activity) {
		controllers.get(activity).pause().stop();
	}

	/** Back from the top activity: it goes to the background and the one below comes back. */
	static void back(Activity top, Activity below) {
		leave(top);
		// restart then resume brings the covered activity back to the foreground only after the
		// top one has been stopped, in the order a device uses.
		controllers.get(below).restart().resume();
		idle();
	}

	/**
	 * A new user's way through the wizard (WizardActivity), page by page: the welcome page's start
	 * (the terms accepted), a first name, the first profile type and its name, notifications left
	 * on, calls and SMS blocked, apps restricted, the permissions those pages ask for granted in the
	 * system's screens, then finish, which activates the profile. After the background start, which
	 * makes the profile. The app's statics (ProfileProvider) outlive a test method, so in a class's
	 * later methods the profile an earlier one made is there and the start no longer lands on the
	 * wizard: then only the terms, kept in the preferences each method starts without, are accepted
	 * again.
	 */
	static void saveProfile() throws InterruptedException {
		// The wait comes first so that the count read below reflects the profile the background
		// start makes. Permissions are granted before the wizard so that its permission pages find
		// them granted.
		awaitBackgroundStart();
		grantPermissions();
		// A positive count means an earlier method of the same class left its profile in the
		// statics.
		if (ProfileProvider.getInstance().getNumActiveProfiles() > 0) {
			new TOS(GlobalContext.getCtx()).acceptTOS();
			return;
		}
		Activity wizard = start();
		click(wizard, R.id.startButton);
		((EditText) wizard.findViewById(R.id.firstName)).setText("Ada");
		click(wizard, R.id.nextButton); // names
		click(wizard, R.id.nextButton); // picture
		((ListView) wizard.findViewById(R.id.wizard_profile_list)).performItemClick(null, 0, 0);
		idle();
		click(wizard, R.id.nextButton); // profile name
		click(wizard, R.id.wizard_profile_edit_dohidenotif_no);
		click(wizard, R.id.wizard_profile_edit_doesblock_yes);
		click(wizard, R.id.nextButton); // contacts
		click(wizard, R.id.wizard_profile_edit_doesrestrictappaccess_yes);
		click(wizard, R.id.nextButton); // apps
		click(wizard, R.id.nextButton); // permissions
		click(wizard, R.id.nextButton); // finish
		// The wizard is paused and stopped so it no longer sits in the foreground when a test
		// starts the app again.
		leave(wizard);
		// the start's temporary account (Api.initUser) is signed up on OkHttp's thread: stored now,
		// it can no longer take the place of an account that a test signs in
		BackendSteps.await(() -> BackendSteps.account() != null && !TextUtils.isEmpty(BackendSteps.account().token));
	}

	/** What the user grants when the wizard's permission page sends them to the system's screens. */
	private static void grantPermissions() {
		Application app = GlobalContext.getCtx();
		// Granted on the Application's shadow, so permission checks pass without the runtime
		// dialogs.
		Shadow.<ShadowApplication>extract(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
			Manifest.permission.READ_CALL_LOG, Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.SEND_SMS,
			Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS);
		ShadowSettings.setCanDrawOverlays(true);
		// On Android, WRITE_SETTINGS is an app-op, so it is allowed through AppOpsManager's mode
		// for this uid and package rather than as a runtime grant.
		Shadow.<ShadowAppOpsManager>extract(app.getSystemService(Context.APP_OPS_SERVICE))
			.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
	}

	/** Clicks the view with the given id and runs the main looper past what the click posts. */
	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/**
	 * Waits (30 s at most) until GlobalContext's background start (profiles, schedules, scores on
	 * the app's executor) has run, so a test's own use of the profiles does not race it.
	 */
	private static void awaitBackgroundStart() throws InterruptedException {
		ThreadPoolExecutor executor = (ThreadPoolExecutor) Util.getExecutorService();
		// Waits while nothing has completed yet or a task is still active. It stops once at least
		// one task has completed and none is running, or after 300 sleeps of 100 ms (30 s),
		// returning without failing either way.
		for (int i = 0; i < 300 && (executor.getCompletedTaskCount() == 0 || executor.getActiveCount() > 0); i++) {
			Thread.sleep(100);
		}
	}

	/** Runs the main looper past the 2 s splash and the tasks it posts. */
	static void idle() {
		// idleFor moves the paused main looper's clock on by 3 s, one more than the splash's 2 s,
		// and runs every task due by then; tasks posted further ahead stay queued.
		Shadow.<ShadowLooper>extract(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	@SuppressWarnings("unchecked")
	private static <T> Class<? extends T> component(Intent intent) {
		try {
			// The unchecked cast lets callers pick T; nothing checks that the loaded class really
			// is one.
			return (Class<? extends T>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The texts of the views that are shown, in layout order. */
	static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		// Starts at the decor view, so texts outside the content view, such as a title bar, are
		// included too.
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	static void collect(View view, List<String> texts) {
		// isShown is false when this view or any ancestor is not visible or not attached, so a
		// hidden subtree is skipped whole.
		if (!view.isShown()) {
			return;
		}
		// EditText is a TextView, so typed text counts, while empty texts are left out. A parent's
		// text comes before its children's, and the children follow in index order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	static void writePng(Activity activity, String path) throws IOException {
		View decor = activity.getWindow().getDecorView();
		// The decor must already have a size: createBitmap throws IllegalArgumentException for a
		// zero width or height, as before layout.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * The backend stand-in (stubs/lifestyle-backend) on a free loopback port; lifestyle.api.url
	 * points the app's Api at it, before Api is loaded.
	 */
	static final LifestyleBackend BACKEND = startBackend();

	private static LifestyleBackend startBackend() {
		try {
			LifestyleBackend backend = LifestyleBackend.start();
			System.setProperty("lifestyle.api.url", backend.getHost());
			return backend;
		} catch (IOException e) {
			// Thrown from the static initializer, this fails the class's initialization: the first
			// use reports ExceptionInInitializerError, and later uses report NoClassDefFoundError.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Waits (30 s at most) until the profile start that ProfileManager hands to its own thread has
	 * run (the main looper running meanwhile): the profile is active and the alarm that stops it
	 * is set, anew (an earlier offtime's stop alarm stays set after that offtime's stop, and the
	 * start's thread sets its own last). Returns that alarm.
	 */
	static ShadowAlarmManager.ScheduledAlarm awaitProfileStart() throws InterruptedException {
		// The stop alarm already set, if any, is taken before waiting, so an alarm left from an
		// earlier offtime is not mistaken for this start's; alarms are compared by reference
		// below.
		ShadowAlarmManager.ScheduledAlarm earlier = alarm(ScheduledProfileReceiver.ACTION_STOP);
		for (int i = 0; i < 300; i++) {
			idle();
			ShadowAlarmManager.ScheduledAlarm stop = alarm(ScheduledProfileReceiver.ACTION_STOP);
			if (stop != null && stop != earlier && ProfileProvider.isProfileActive()) {
				return stop;
			}
			Thread.sleep(100);
		}
		return null;
	}

	/** The alarm set whose intent has the given action or goes to the given class; null if none. */
	static ShadowAlarmManager.ScheduledAlarm alarm(String actionOrClass) {
		ShadowAlarmManager alarms = Shadow.extract(GlobalContext.getCtx().getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			Intent intent = Shadow.<ShadowPendingIntent>extract(alarm.operation).getSavedIntent();
			// && binds before ||: a match is the action, or, when the intent names a component,
			// that component's class name.
			if (actionOrClass.equals(intent.getAction()) || intent.getComponent() != null && actionOrClass.equals(intent.getComponent().getClassName())) {
				return alarm;
			}
		}
		return null;
	}

	/**
	 * Saves the profile's settings and runs it for an hour through the external API, as another app
	 * would (co.oblatia.api); returns the time it was asked to start.
	 */
	static long runProfile(Profile profile) throws InterruptedException {
		// The settings are saved before the start is requested by the profile's id.
		ProfileProvider.getInstance().updateProfile(profile);
		// Read before the request, so anything the start logs is at or after this time.
		long start = System.currentTimeMillis();
		new ProfileStarter(GlobalContext.getCtx()).start(profile.getId(), 60 * 60 * 1000L);
		awaitProfileStart();
		return start;
	}

	/** The phone receives the SMS "hi" from the given international number, as Android sends it. */
	static void receiveSms(String sender) {
		// The sender is a leading sign followed by digits, and those digits are padded with F to
		// an even count. For "+4912345" (length 8), the seven digits become "4912345F"; for
		// "+491234" (length 7), the six digits stay as they are.
		String digits = sender.substring(1) + (sender.length() % 2 == 0 ? "F" : "");
		// The address length counts the digits without the sign or the padding: "+4912345" gives
		// 7, written "07".
		StringBuilder pdu = new StringBuilder("0004").append(String.format("%02X", sender.length() - 1)).append("91");
		for (int i = 0; i < digits.length(); i += 2) {
			// Each pair is written swapped: "4912345F" becomes "942143F5".
			pdu.append(digits.charAt(i + 1)).append(digits.charAt(i));
		}
		// protocol, 7-bit coding, time stamp, then "hi" packed in 7 bits
		pdu.append("0000").append("21010101000000").append("02E834");
		// Every part appended has an even number of hex digits, so the length halves exactly into
		// bytes.
		byte[] bytes = new byte[pdu.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// Each two hex digits make one byte; values above 7F wrap to negative bytes through
			// the cast.
			bytes[i] = (byte) Integer.parseInt(pdu.substring(2 * i, 2 * i + 2), 16);
		}
		// Sent as an ordered broadcast, like the system's SMS delivery, with no receiver
		// permission. The "pdus" extra holds one byte array, and "format" names the 3GPP encoding.
		GlobalContext.getCtx().sendOrderedBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
				.putExtra("pdus", new Object[] {bytes}).putExtra("format", "3gpp"), null);
		idle();
	}

	/** The phone rings with a call from the given number (null: a private caller). */
	static void ring(String caller) {
		GlobalContext.getCtx().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, caller));
		idle();
	}

	/**
	 * The events of the type logged since the given time, once the app's logging thread has
	 * written as many as expected (30 s at most).
	 */
	static List<BaseEvent> loggedEvents(long since, String type, int expected) throws InterruptedException {
		// A new EventProvider reads on each turn. The wait ends once at least the expected count
		// is there or after 30 s, and the list is returned as it is, with fewer or more events
		// than expected.
		List<BaseEvent> events = new EventProvider().getEventsSince(since, type);
		for (int i = 0; i < 300 && events.size() < expected; i++) {
			Thread.sleep(100);
			events = new EventProvider().getEventsSince(since, type);
		}
		return events;
	}

	/**
	 * The ranking and reports servers' stand-ins on loopback, where the settings point the app. The
	 * reports go over HTTPS, trusted through the platform's default trust store (SSLUtils' fallback),
	 * which is pointed at the stand-in's certificate before the first TLS use.
	 */
	static final RankingServer RANKING;
	static final EventsServer REPORTS;

	static {
		try {
			// The JSSE default trust manager reads these properties when it is first built, so
			// they are set before the servers start and before any TLS use.
			System.setProperty("javax.net.ssl.trustStore", EventsServer.trustStore());
			System.setProperty("javax.net.ssl.trustStorePassword", EventsServer.STORE_PASSWORD);
			System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
			RANKING = RankingServer.start();
			REPORTS = EventsServer.start();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// The URLs are set only once the servers are up, taken from the servers themselves.
		System.setProperty("lifestyle.ranking.url", RANKING.getUrl());
		System.setProperty("lifestyle.reports.url", REPORTS.getHttpsUrl());
	}
}

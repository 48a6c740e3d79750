/*
 * Serves as the process-wide Application object. onCreate installs a crash handler, builds
 * RuntimeFlags from package info and stored prefs, registers system receivers and content
 * observers, and sets up analytics. It then updates prefs and hands the heavier startup work to a
 * background executor, which resumes or schedules profiles and starts the blocker. A static
 * instance, set in the constructor, lets static helpers such as getCtx, getFlags, goToHome,
 * goToMain and exit reach the router and flags from anywhere. Navigation goes through the shared
 * Router, which showBlockScreen and goToMain feed with intents.
 */
package co.oblatia.lifestyle.core.ctx;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SyncStatusObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;

import co.oblatia.lifestyle.activities.MainActivity;
import co.oblatia.lifestyle.activities.MainActivity_;
import co.oblatia.lifestyle.activities.block.BlockActivity3;
import co.oblatia.lifestyle.core.CrashHandler;
import co.oblatia.lifestyle.core.access.AccessControl;
import co.oblatia.lifestyle.core.access.AppturboUnlockTools;
import co.oblatia.lifestyle.core.app.AppImageLoader;
import co.oblatia.lifestyle.core.billing.PaymentProcessor;
import co.oblatia.lifestyle.core.blocker.BlockScreen;
import co.oblatia.lifestyle.core.blocker.BlockerService;
import co.oblatia.lifestyle.core.calendar.CalendarObserver;
import co.oblatia.lifestyle.core.contact.ContactImageLoader;
import co.oblatia.lifestyle.core.goals.Goal;
import co.oblatia.lifestyle.core.habitlab.FactManager;
import co.oblatia.lifestyle.core.habitlab.HabitLogger;
import co.oblatia.lifestyle.core.habitlab.fact.OfftimeScoreCalculator;
import co.oblatia.lifestyle.core.localization.TranslationsManager;
import co.oblatia.lifestyle.core.notification.TopNotificationController;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.other.analytics.GA;
import co.oblatia.lifestyle.core.other.analytics.SentryAnalytics;
import co.oblatia.lifestyle.core.profile.ProfileManager;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.receiver.DaydreamReceiver;
import co.oblatia.lifestyle.core.receiver.DeviceStorageReceiver;
import co.oblatia.lifestyle.core.receiver.MidnightReceiver;
import co.oblatia.lifestyle.core.receiver.NetworkChangeReceiver;
import co.oblatia.lifestyle.core.receiver.RingerModeReceiver;
import co.oblatia.lifestyle.core.receiver.ScreenStateReceiver;
import co.oblatia.lifestyle.core.receiver.SmsOutgoingObserver;
import co.oblatia.lifestyle.core.schedule.ProfileScheduler;
import co.oblatia.lifestyle.core.sendToServer.ReportingService;
import co.oblatia.lifestyle.core.settings.AppPrefs;
import co.oblatia.lifestyle.core.settings.GlobalSettingsPrefs;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.Util;

public class GlobalContext extends Application {
	public final static String TAG = "Application";
	/**
	 * Created in onCreate and null before that, so any helper that uses instance.router must run
	 * after the Application has been created.
	 */
	public Router router = null;
	/**
	 * Snapshot of version and install flags, taken once in onCreate and read through getFlags.
	 */
	private RuntimeFlags rtf;
	/**
	 * Assigned in the constructor, which Android runs once per process before onCreate, so getCtx
	 * returns it from then on.
	 */
	private static GlobalContext instance;
	private AppPrefs prefs;
	private GlobalSettingsPrefs gPrefs;
	private ActivityLifecycleHandler activityLifecycleHandler;
	private static final int RESTART_DELAY = 1000;// How long to wait after rescheduling main intent. 1000=1s

	public GlobalContext() {
		instance = this;
	}

	public static GlobalContext getCtx() {
		return instance;
	}

	public boolean appIsInForeground() {
		return ActivityLifecycleHandler.isApplicationInForeground();
	}

	/**
	 * Returns null when the package manager cannot find this app's own package, and the
	 * RuntimeFlags constructor receives that null.
	 */
	public PackageInfo getPackageInfo() {
		PackageInfo pi = null;
		try {
			pi = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "Package name not found?", e);
		}
		return pi;
	}

	@Override
	public void onCreate() {
		Log.i(TAG, "Global Context creation");

		// The crash handler is installed first, so exceptions thrown in the rest of onCreate reach
		// it, as do later ones on threads without their own handler. It is also passed to GA.init.
		CrashHandler crashHandler = new CrashHandler(this);
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);

		prefs = new AppPrefs();
		router = new Router(this);
		// RuntimeFlags must be built before updatePrefs runs, because updatePrefs clears the
		// Crashed and FreshInstall flags and may rewrite the stored app version. Reading them here
		// keeps the values from the previous launch.
		rtf = new RuntimeFlags(
			getPackageInfo(), 
			prefs.get(AppPrefs.Flag.Crashed),
			prefs.get(AppPrefs.Flag.FreshInstall),
			prefs.lastAppVersion()
		);

		// StrictMode logging applies only on dev builds. Beta builds instead turn on comparison in
		// the global settings when it has not been set yet.
		if (rtf.IS_DEV_VERSION) setStrictMode();
		gPrefs = GlobalSettingsPrefs.getInstance();
		if (rtf.IS_BETA_VERSION) gPrefs.forceEnableComparisonIfNotSet();

		TranslationsManager.setEnabled(gPrefs.showCommunityTranslations());
		TranslationsManager.register(this);
		
		// register system broadcast listeners
		ScreenStateReceiver.register(this);
		DaydreamReceiver.register(this);
		RingerModeReceiver.register(this);
		DeviceStorageReceiver.register(this);
		NetworkChangeReceiver.register(this);

		// update the master sync state whenever the sync settings change
		ContentResolver.addStatusChangeListener(ContentResolver.SYNC_OBSERVER_TYPE_SETTINGS,
			new SyncStatusObserver() {
				@Override
				public void onStatusChanged(int which) {
					// Re-reads the master sync setting on every settings change and stores it in
					// PhoneState; the which mask is not inspected.
					PhoneState.set(PhoneState.Event.MasterSyncOn, ContentResolver.getMasterSyncAutomatically());
				}
			});

		// watch outgoing SMS and calendar events
		getContentResolver().registerContentObserver(SmsOutgoingObserver.SMS_CONTENT_URI, true, new SmsOutgoingObserver(this));
		// With notifyForDescendants false, only changes to the event_entities URI itself are
		// observed, not URIs below it.
		getContentResolver().registerContentObserver(Uri.parse("content://com.android.calendar/event_entities"), false, CalendarObserver.getInstance());

		SentryAnalytics.init();
		GA.init(this,crashHandler);
		// Analytics follow the user's statistics preference, and debug logging is on for every
		// build that is not live.
		AnalyticsFactory.getAnalytics().setEnabled(gPrefs.isAllowingStatistics());
		Log.setDebugMode(!rtf.IS_LIVE_VERSION);
		Log.i(TAG, "APP_VERSION: " + rtf.APP_VERSION + ", APP_VERSION_CODE: " + rtf.APP_VERSION_CODE);
		
		// updatePrefs and the background launch share one try, so a failure in either is reported
		// as a WriteToDisk exception and super.onCreate is then skipped.
		try {
			updatePrefs();
			// spawn a thread to initialize background jobs (contains internal writes & reads to DBs)
			backgroundInitialization();
			super.onCreate();
		} catch (Exception ex) {
				AnalyticsFactory.getAnalytics().exception("WriteToDisk", ex.getMessage(), ex);
		}

		// Registered after the try block, so activity callbacks are tracked even when the startup
		// steps above throw.
		activityLifecycleHandler = new ActivityLifecycleHandler();
		registerActivityLifecycleCallbacks(activityLifecycleHandler);
	}

	@TargetApi(16)
	private void setStrictMode() {
		// The thread policy logs disk writes, network use and calls marked with noteSlowCall. The
		// VM policy logs leaks and any second live instance of the listed classes, for example two
		// ProfileProvider objects at once.
		StrictMode.noteSlowCall("SlowCall");
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
			.detectDiskWrites()
			.detectNetwork()
			.penaltyLog()
			.detectCustomSlowCalls()
			.build());
		StrictMode.VmPolicy.Builder templateStrictModeBuilder = new StrictMode.VmPolicy.Builder()
			.detectLeakedSqlLiteObjects()
			.detectLeakedClosableObjects()
			.detectActivityLeaks()
			.setClassInstanceLimit(ProfileProvider.class, 1)
			.setClassInstanceLimit(BlockerService.class, 1)
			.setClassInstanceLimit(ReportingService.class, 1)
			.setClassInstanceLimit(FactManager.class, 1)
			.setClassInstanceLimit(MainActivity_.class, 1)
			.penaltyLog();

		// detectLeakedRegistrationObjects needs API 16, and this check keeps older devices from
		// calling it.
		if (Build.VERSION.SDK_INT >= 16) {
			templateStrictModeBuilder.detectLeakedRegistrationObjects();
		}

		StrictMode.setVmPolicy(templateStrictModeBuilder
			.build());
	}

	/**
	 * Clears the crash flag and records this launch's start time. A fresh install is marked as
	 * having a reset database and the FreshInstall flag is cleared, so that branch runs only while
	 * the stored flag is still set.
	 */
	private void updatePrefs() {
		prefs.set(AppPrefs.Flag.Crashed, false);
		prefs.set(AppPrefs.Values.OTAppStartTime, System.currentTimeMillis());
		if (rtf.IS_FRESH_INSTALL) {
			Log.i(TAG, "Fresh Install");
			prefs.set(AppPrefs.Flag.DatabaseResetted, true); // treat all fresh installs as a resetted db
			prefs.set(AppPrefs.Flag.FreshInstall, false);
		}

		// support app-turbo unlocker
		if (!AccessControl.hasProAccess() && AppturboUnlockTools.isAppturboUnlockable(this)) {
			AppturboUnlockTools.showThankYouMessage();
			AccessControl.giveProAccess("app-turbo");
		}

		// give beta users pro access
		if (rtf.IS_BETA_VERSION && !AccessControl.hasProAccess()) {
			AccessControl.giveProAccess("beta-user");
		}

		// Logs an upgrade event with the previous version followed by '-' and the new version code
		// (for example '41-' and 42), then stores the new code as the last app version.
		if (rtf.IS_UPDATED_INSTALL) { //sending upgrade information also on dev-builds
			AnalyticsFactory.getAnalytics().customEvent("upgrade", prefs.lastAppVersion() + "-", rtf.APP_VERSION_CODE);
			prefs.setAppVersion(rtf.APP_VERSION_CODE);
		}
	}

	/**
	 * Initialize long-running or IO-intensive tasks in a background thread, so
	 * we don't block the UI
	 */
	void backgroundInitialization() {
		Log.d(TAG, "backgroundInitialization");

		// The runnable goes to the shared executor from Util, so onCreate returns before
		// initializeServices runs, and nothing waits for it to finish.
		Util.getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				initializeServices();
			}
		});
	}

	private void initializeServices() {
		Log.i(TAG, "Initializing...");

		// Runs on the executor thread, so these steps may do disk or database work without
		// blocking the UI. They run strictly in this order, with scores computed only after the
		// blocker service check.
		PhoneState.initialize(this);

		// load purchases in the background at startup
		PaymentProcessor.doInventoryCheck(this);

		// start habit logging if it's enabled
		if(gPrefs.isHabitLogging()) {
			// The insights notification and habit logger start only when habit logging is enabled
			// in the global settings.
			TopNotificationController.getInstance(this).showInsightsNotification();
			HabitLogger.start();
		}

		ProfileScheduler scheduler = ProfileScheduler.getInstance(this);
		ProfileManager profileManager = ProfileManager.getInstance();
		// Only the first branch that returns true takes effect. An interrupted profile is resumed
		// first; otherwise a profile starts for a schedule or calendar event running now;
		// otherwise the next future one is scheduled.
		if (profileManager.resumeProfile()) {
			Log.i(TAG, "Resuming profile");
		} else if (scheduler.scheduleCurrent()) {
			Log.i(TAG, "Starting a profile for a currently-running recurring schedule or calendar event");
		} else if (scheduler.scheduleNextIncoming()) {
			Log.i(TAG, "Scheduling a profile for a future recurring schedule or calendar event");
		}

		// start the midnight timer
		MidnightReceiver.setMidnightAlarm(this);

		// Ensure the service is running if needed
		BlockerService.startIfNeeded(this);

		// now that services are initialized, we can proceed to compute scores
		OfftimeScoreCalculator.updateScores();
		Goal.verify();

		Log.i(TAG, "App initialized!");
	}

	/**
	 * Dereferences the static instance, so it must not be called before the Application object
	 * exists.
	 */
	public static RuntimeFlags getFlags() {
		return instance.rtf;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.w(TAG, "onLowMemory");
		// Frees the app and contact image loader caches when the system reports low memory.
		AppImageLoader.clean();
		ContactImageLoader.clean();
	}

	public void showBlockScreen() {
		BlockScreen blockScreen = GlobalSettingsPrefs.getInstance().getBlockScreen();
		Intent intent = null;
		Uri source = ProfileProvider.getActiveSource();
		// Every BlockScreen value takes the default branch, so the block activity's intent depends
		// only on the active source.
		switch (blockScreen) {
			default:
				String inviteId = "";
				String[] parts = source.toString().split("/");
				String lastPart = parts[parts.length - 1];
				if (lastPart.startsWith("event-")) {
					inviteId = lastPart.substring(6);
				}
				// Only inviter and invitee sources pass the id to BlockActivity3, and any other
				// scheme opens it with a null id. Both paths set splash to false.
				switch (source.getScheme()) {
					case "inviter":
					case "invitee":
						intent = BlockActivity3.getIntent(this, inviteId).putExtra("splash", false);
						break;
					default:
						intent = BlockActivity3.getIntent(this, null).putExtra("splash", false);
						break;
				}
				break;
		}

		if (intent != null) {
			router.reRoute(this, intent);
		}
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed because this starts the launcher from the Application
	 * context, not from an Activity.
	 */
	public static void goToHome() {
		instance.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
			.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public static void goToMain() {
		instance.router.reRoute(instance);
	}

	/**
	 * Opens the main screen through the router, with the given id attached as the EventId extra.
	 */
	public void goToMain(String eventId) {
		Intent intent = MainActivity.getIntentForOfftime(this).putExtra("EventId", eventId);
		router.reRoute(this, intent);
	}

	public static void exit(final Activity activity, final boolean reopen) {
		if (null != activity) {
			activity.finish();
		}
		// With reopen set, an RTC alarm fires the router's base intent RESTART_DELAY ms later
		// (1000 ms). It is built from the finishing activity or, when that is null, from the
		// application. System.exit runs whether or not reopen is set, so the process always ends,
		// and the alarm, when set, starts a fresh one.
		if (reopen) {
			// re-open the app
			GlobalContext ctx = getCtx();
			AlarmManager mgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
			mgr.set(AlarmManager.RTC, System.currentTimeMillis() + RESTART_DELAY, PendingIntent.getActivity(ctx, 1, ctx.router.getBaseIntent(null == activity
				? ctx : activity),
				Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		System.exit(0);
	}
}

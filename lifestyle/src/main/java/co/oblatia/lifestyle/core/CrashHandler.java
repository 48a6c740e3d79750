/*
 * Handles uncaught exceptions for the app. Each crash is recorded in analytics, appended to a
 * local dump file and flagged in preferences. A main-thread crash schedules a relaunch and kills
 * the process, while a crash on another thread only shows a message. If the app was already in
 * crash recovery and dies again soon after starting, it exits without relaunching, so repeated
 * crashes cannot loop. Traces accumulate in crash.dump until cleanCrashDump deletes it.
 */
package co.oblatia.lifestyle.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.settings.AppPrefs;
import co.oblatia.lifestyle.core.util.Beacon;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.UserMessages;
import co.oblatia.lifestyle.core.util.Util;
import co.oblatia.lifestyle.views.AppRater;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class CrashHandler implements java.lang.Thread.UncaughtExceptionHandler {
		
	/**
	 * This context is used for the dump file, the alarm service and user messages for the
	 * handler's whole lifetime.
	 */
	private Context ctx;
	
    private static final int RESTART_DELAY = 1000;
    // if crash occurs before this interval since app start -> assume this is a crash loop of death
    private static final int LOOP_OF_DEATH_THRESHOLD_IN_MILLIS = 15000;

	public CrashHandler(Context ctx) {
	    this.ctx = ctx;
    }

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaughtException: ", ex);
		AnalyticsFactory.getAnalytics().exception("[uncaught]", ex.getMessage(), ex);
        appendCrashDump(ctx, ex);
        Beacon.getCrashBeacon().signal();
		// reset app rater due to crash
		AppRater.reset();

		AppPrefs prefs = new AppPrefs();
        prefs.set(AppPrefs.Flag.Crashed, true);
        
		boolean isMainThread = Looper.getMainLooper().getThread() == thread;

		// Example: the stored start time is T and the crash happens at T+9000, giving 9000 ms,
		// which is below 15000, so crashedTooFast is true.
		long millisSinceAppStart = System.currentTimeMillis() - prefs.get(AppPrefs.Values.OTAppStartTime);
		boolean crashedTooFast = millisSinceAppStart < LOOP_OF_DEATH_THRESHOLD_IN_MILLIS;
        boolean isCrashRecovery = GlobalContext.getFlags().IS_CRASH_RECOVERY;
            
        Log.e(TAG, "Crash (un)caught:\n" +
                        "  Main Thread: " + isMainThread + "\n" +
                        "  Crashed too fast: " + crashedTooFast + "(" + millisSinceAppStart + " ms uptime)\n" +
                        "  Crash recovery: " + isCrashRecovery + "\n" +
                        "  Exception: " + ex.getMessage(),
                ex);

        // Both conditions are required. A fast crash outside recovery still restarts, and so does
        // a slow crash during recovery.
        boolean isLoopOfDeath = isCrashRecovery && crashedTooFast;
        if(isLoopOfDeath) {
            // notify analytics
			Exception exception = new Exception("th = " + millisSinceAppStart + "; previous = '" + ex.getMessage() + "'", ex);
			AnalyticsFactory.getAnalytics().exception("[loopofdeath]", ex.getMessage(), exception);
            // exiting since we were in a loop of death
            exit();
        }
        else {
            // A crash on another thread shows a message, and this handler does not kill the
            // process in that case.
            if (isMainThread) { // only main thread UI-exceptions are relevant
                restart();
            }
            else{
                // inform user (only from non-main thread)
				UserMessages.showMessage(this.ctx, R.string.crashHandler_internal_error);
            }
        }
	}

    
    private void exit() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    private void restart() {
		// Marks the router's base intent with CRASH_KEY=true and hands it to the alarm manager as
		// a pending activity intent. It then kills the process, so the alarm is the only route
		// back into the app.
		AlarmManager alarmManager = (AlarmManager)this.ctx.getSystemService(Context.ALARM_SERVICE);
    	Intent intent = GlobalContext.getCtx().router.getBaseIntent(this.ctx);
        intent.putExtra(CRASH_KEY, true);
		PendingIntent pendingIntent = PendingIntent.getActivity(this.ctx, 0, intent, 0);
		alarmManager.set(AlarmManager.ELAPSED_REALTIME, RESTART_DELAY, pendingIntent);
		exit();
    }

    
    
    // provide debug access to stack traces
    public static final String CRASH_DUMP_FILE = "crash.dump";
    public static final String CRASH_KEY = "crash";
    public static final String TAG = "CrashHandler";

    public static void cleanCrashDump(Context ctx) {
        try {
			File file = new File(ctx.getFilesDir(), CRASH_DUMP_FILE); 
	        if (file.exists()) {
	            file.delete();
	        }
        }
        catch (Exception ignored) {
        }	    
    }

    
    /**
     * Reads the whole file and decodes it as UTF-8. Returns an empty string when the file is
     * absent or any read step throws.
     */
    public static String readCrashDump(Context ctx) {
        try {
			FileInputStream fis = ctx.openFileInput(CRASH_DUMP_FILE);
	        if (fis != null) {
	        	BufferedInputStream bis = new BufferedInputStream(fis);
	        	byte[] data = Util.IO.readAllRaw(bis);
	            bis.close();
	            fis.close();
				return new String(data, "UTF-8");
        	}
        }
        catch (Exception ignored) {
		}
		return ""; 
    }

    /**
     * MODE_APPEND adds each new trace after earlier ones instead of overwriting them. Exceptions
     * are swallowed so the crash handling continues even if the write fails.
     */
    private static void appendCrashDump(Context ctx, Throwable ex) {
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
			fos = ctx.openFileOutput(CRASH_DUMP_FILE, Context.MODE_APPEND); 
            bos = new BufferedOutputStream(fos);
            String stackTrace = Log.getStackTraceString(ex);
            bos.write(stackTrace.getBytes());
            bos.close();
            fos.close();
        } catch (Exception ignored) {
        }
    }
}

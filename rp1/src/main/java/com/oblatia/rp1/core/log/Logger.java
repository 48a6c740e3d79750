package com.oblatia.rp1.core.log;

import android.util.Log;

import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.event.BaseEvent;
import com.oblatia.rp1.core.event.EventProvider;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Handles logging of events into the database and of debug messages to logcat. Debug messages are
 * only written if isLiveVersion is false in {@link GlobalContext}.
 */
public class Logger {
	public static final String TAG = "EVENTLOGGING";
	public static final String OFFTIME_TAG = "OFFTIME";

	/**
	 * Read once when the class loads, so GlobalContext must be set up before Logger is first
	 * touched.
	 */
	private static final boolean isLiveVersion = GlobalContext.getCtx().IS_LIVE_VERSION;

	private static BlockingQueue<BaseEvent> logEvents = new LinkedBlockingQueue<BaseEvent>();
	private static boolean stopThread = false;
	private static Thread loggingThread;

	public static void log(String string) {
		if (!isLiveVersion) {
			Log.d(OFFTIME_TAG, string);
		}
	}

	public static void log(BaseEvent event) {
		log(event, false);
	}

	/**
	 * adds an event for writing to DB, either starts {@link #loggingThread} if not running or
	 * reuses it
	 * 
	 * @param event
	 * @param forcedLog
	 *            if false, only log if there is an active profile, true log always
	 */
	public static void log(BaseEvent event, boolean forcedLog) {
		// Unless forced, events are dropped without notice while no profile is active.
		if (forcedLog || GlobalContext.getCtx().getProfileFromCache().isActive()) {// only log when
																					// profile
																					// active
			// start thread if not running
			if (!isLogging()) {
				startLogging();
			}
			try {
				// LinkedBlockingQueue without a capacity holds up to Integer.MAX_VALUE items, so
				// put only waits once that many events are queued.
				logEvents.put(event);
			}
			catch (InterruptedException e) {
				Log.w(OFFTIME_TAG, "Unexpected queuing interruption: " + e.getMessage());
			}
		}
	}

	/**
	 * checks if the {@link #loggingThread} is active
	 * 
	 * @return true if active
	 */
	private static boolean isLogging() {
		// A non-null thread counts as running. The thread clears this field itself when it exits,
		// so the next log call starts a fresh one.
		return loggingThread != null;
	}

	/**
	 * setup a thread that does the logging if not already running.
	 */
	private static void startLogging() {
		Log.d(TAG, "thread startThread");
		// if already running, no need to do anything
		if (loggingThread != null) {
			// do nothing, thread is already running
			Log.d(OFFTIME_TAG, "thread already running nothing to do");
		}
		else {
			Log.d(TAG, "thread was not running, starting");
			// reset stop flag so thread does not immediately terminate
			stopThread = false;
			loggingThread = new Thread() {
				@Override
				public void run() {
					Log.d(TAG, "thread start");
					// create event provider to save events
					EventProvider ep = new EventProvider(GlobalContext.getCtx());

					// loop until Logger.stopLogging() is called, stopThread == true
					try {
						// The flag is checked only after take returns. A thread blocked on an
						// empty queue keeps waiting until one more event arrives or it is
						// interrupted.
						while (!stopThread) {

							// take next event from shared queue - blocks if queue is empty
							BaseEvent event = logEvents.take();
							// Events are saved one at a time, in the order they were queued.
							ep.save(event, true);
						}
					}
					catch (InterruptedException e) {
						Log.w(TAG, "queue waiting interrupted, probably app was requested to finish");
					}

					// indicate thread terminated itself
					loggingThread = null;
					Log.d(TAG, "thread end");
				}
			};
			loggingThread.start();
			Log.d(TAG, "startThread end");
		}
	}

	/**
	 * signals the logging thread to terminate by setting the stop flag
	 */
	private static void stopLogging() {
		Log.d(TAG, "stopThread");
		stopThread = true;
	}
}

/*
 * Hands events to one background thread that writes them to the database, so callers never wait on
 * storage. log filters each event and enqueues it into a static unbounded queue, starting the
 * thread on demand. The thread takes events in order and saves each through EventProvider.
 * stopLogging only sets a flag, which the thread checks after each save, and on exit the thread
 * clears its reference so a later log call starts a new one.
 */
package co.oblatia.lifestyle.core.event;

import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class EventLogger {

	public static final String TAG = "EVENTLOGGING";

	private static BlockingQueue<BaseEvent> logEvents = new LinkedBlockingQueue<BaseEvent>();
	private static boolean stopThread = false;
	private static Thread loggingThread;

	public static void log(BaseEvent event) {
        log(event, false);
	}

    public static void log(BaseEvent event, boolean forcedLog) {
        Log.v(TAG, "queueEvent " + event);
        // forcedLog skips the active-profile check; events that fail it are dropped, not queued.
        if (forcedLog || ProfileProvider.isProfileActive()) {
            if (!isLogging()) {
                startLogging();
            }

            try {
                // The queue has no capacity limit, so put never waits for space.
                logEvents.put(event);
            } catch (InterruptedException e) {
                Log.w(TAG, "Unexpected queuing interruption: " + e.getMessage());
            }
        }
    }

    private static boolean isLogging() {
        return loggingThread != null;
    }

	public static void startLogging() {
		Log.d(TAG, "Start Logging");

		if (loggingThread != null) {
			Log.d(TAG, "thread already running, nothing to do");
		} else {
			stopThread = false;

			loggingThread = new Thread() {

				@Override
				public void run() {
					Log.d(TAG, "thread start");

					EventProvider ep = new EventProvider();

					try {
						while (!stopThread) {
							BaseEvent event = logEvents.take();  // This will block if no elements in the queue
							Log.v(TAG, "logging event " + event);
							// Saved with forcedSave true because the profile check already ran
							// when the event was queued.
							ep.save(event, true);
						}
					} catch (InterruptedException e) {
						Log.w(TAG, "queue waiting interrupted, probably app was requested to finish", e);
					}
                    loggingThread = null;

					Log.d(TAG, "thread end");
				}

			};

			loggingThread.start();

            Log.d(TAG, "Logging started");
		}
	}

	public static void stopLogging() {
		Log.d(TAG, "Stopping Logging");

		stopThread = true;
	}

}

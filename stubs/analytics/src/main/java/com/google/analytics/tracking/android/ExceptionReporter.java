// Stand-in for Google Analytics v3 (not served): reports an uncaught exception as an exception
// hit, then hands it on to the previous handler.
package com.google.analytics.tracking.android;

import android.content.Context;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
	private final Tracker tracker;
	private final GAServiceManager serviceManager;
	private final Thread.UncaughtExceptionHandler originalHandler;

	public ExceptionReporter(Tracker tracker, GAServiceManager serviceManager,
			Thread.UncaughtExceptionHandler originalHandler, Context context) {
		this.tracker = tracker;
		this.serviceManager = serviceManager;
		this.originalHandler = originalHandler;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		// The description here is the thread's name and the throwable's text, where the library
		// builds it with its exception parser.
		tracker.send(MapBuilder.createException(thread.getName() + ": " + throwable, true).build());
		serviceManager.dispatchLocalHits();
		if (originalHandler != null) {
			originalHandler.uncaughtException(thread, throwable);
		}
	}
}

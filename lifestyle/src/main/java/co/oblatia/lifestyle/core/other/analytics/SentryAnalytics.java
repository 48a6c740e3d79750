/*
 * Thin wrapper over the Sentry SDK: init sets up the SDK's global state, and capture hands a
 * throwable to that global client.
 */
package co.oblatia.lifestyle.core.other.analytics;

import io.sentry.Sentry;

/**
 * Error reports to Sentry. This build has no Sentry project (DSN), so the SDK starts disabled
 * and captures go nowhere.
 */
public final class SentryAnalytics {
	private SentryAnalytics() {
	}

	public static void init() {
		Sentry.init(options -> options.setDsn(""));
	}

	public static void capture(Throwable tr) {
		Sentry.captureException(tr);
	}
}

/*
 * Every call returns the same GA instance, created when GA loads.
 */
package co.oblatia.lifestyle.core.other.analytics;

/**
 * Hands out the app's one Analytics, the Google Analytics one.
 */
public final class AnalyticsFactory {
	private AnalyticsFactory() {
	}

	public static Analytics getAnalytics() {
		return GA.getInstance();
	}
}

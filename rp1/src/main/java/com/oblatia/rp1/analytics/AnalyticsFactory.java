/*
 * Holds the single shared Analytics instance, created when this class loads.
 */
package com.oblatia.rp1.analytics;

public class AnalyticsFactory {

	private static Analytics analytics = new AnalyticsGoogleAndOfftime();

	public static Analytics getAnalytics() {
		return analytics;
	}
}

// Stand-in for Google Analytics v3 (not served): the names of a hit's parameters.
package com.google.analytics.tracking.android;

/**
 * Holds only a few of the library's field names.
 */
public class Fields {
	public static final String HIT_TYPE = "&t";
	public static final String SCREEN_NAME = "&cd";
	public static final String EVENT_CATEGORY = "&ec";
	public static final String EVENT_ACTION = "&ea";
	public static final String EVENT_LABEL = "&el";
	public static final String EVENT_VALUE = "&ev";
	public static final String EX_DESCRIPTION = "&exd";
	public static final String EX_FATAL = "&exf";

	public static String customDimension(int index) {
		return "&cd" + index;
	}

	public static String customMetric(int index) {
		return "&cm" + index;
	}
}

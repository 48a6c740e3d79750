// Stand-in for Google Analytics v3 (not served): builds the parameter map of one hit.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Only event and exception hits can be built here; the library also builds app-view, timing,
 * social and transaction hits.
 */
public class MapBuilder {
	private final Map<String, String> map = new HashMap<String, String>();

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		MapBuilder builder = new MapBuilder();
		builder.set(Fields.HIT_TYPE, "event");
		builder.set(Fields.EVENT_CATEGORY, category);
		builder.set(Fields.EVENT_ACTION, action);
		builder.set(Fields.EVENT_LABEL, label);
		builder.set(Fields.EVENT_VALUE, value == null ? null : Long.toString(value));
		return builder;
	}

	public static MapBuilder createException(String description, Boolean fatal) {
		MapBuilder builder = new MapBuilder();
		builder.set(Fields.HIT_TYPE, "exception");
		builder.set(Fields.EX_DESCRIPTION, description);
		builder.set(Fields.EX_FATAL, String.valueOf(fatal));
		return builder;
	}

	public MapBuilder set(String key, String value) {
		if (value != null) {
			map.put(key, value);
		}
		return this;
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(map);
	}
}

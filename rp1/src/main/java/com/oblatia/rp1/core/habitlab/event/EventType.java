/*
 * Start and end markers for sessions, profiles, apps and the device, each paired with a
 * lowerCamelCase string id.
 */
package com.oblatia.rp1.core.habitlab.event;

public enum EventType {
	ComStart("comStart"),
	ComEnd("comEnd"),
	ProfileStart("profileStart"),
	ProfileEnd("profileEnd"),
	AppStart("appStart"),
	AppEnd("appEnd"),
	DevStart("devStart"),
	DevEnd("devEnd");
	
	public final String id;
	
	private EventType(String id) {
		this.id = id;
	}
}

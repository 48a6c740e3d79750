/*
 * Defines string constants naming paired start and end events for communication, app use, device
 * use and profiles, plus the integer codes 1 and 2 for the two communication kinds.
 */
package com.oblatia.rp1.core.habitlab.event;

public class EventConst {

	public static class EventType {
		public static final String COM_START = "comStart";
		public static final String COM_END = "comEnd";
		public static final String APP_START = "appStart";
		public static final String APP_END = "appEnd";
		public static final String DEV_START = "devStart";
		public static final String DEV_END = "devEnd";
		public static final String PROFILE_START = "profileStart";
		public static final String PROFILE_END = "profileEnd";
	}
	
	public static class ComType {
		public static final int CALL = 1;
		public static final int SMS = 2;
	}
}

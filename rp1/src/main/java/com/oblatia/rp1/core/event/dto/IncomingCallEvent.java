/*
 * Event for an incoming call that keeps the caller id only in the form encrypt returns.
 */
package com.oblatia.rp1.core.event.dto;

import com.oblatia.rp1.core.event.BaseEvent;

public class IncomingCallEvent extends BaseEvent {
	private String callerId;

	public IncomingCallEvent(String callerId) {
		this.callerId = encryption.encrypt(callerId);
	}

	/**
	 * Returns the value from encrypt, not the raw id.
	 */
	public String getCallerId() {
		return this.callerId;
	}
}

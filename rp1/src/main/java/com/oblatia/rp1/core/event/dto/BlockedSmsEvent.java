/*
 * Event for a blocked SMS that keeps the caller id and the message text, each only in the form
 * encrypt returns.
 */
package com.oblatia.rp1.core.event.dto;

import com.oblatia.rp1.core.event.BaseEvent;

public class BlockedSmsEvent extends BaseEvent {
	private String callerId;
	private String message;
	
	public BlockedSmsEvent(String callerId, String message) {
		this.callerId = encryption.encrypt(callerId);
		this.message = encryption.encrypt(message);
	}

	/**
	 * Both getters return the values from encrypt, never the raw text.
	 */
	public String getCallerId() {
		return this.callerId;
	}
	
	public String getMessage() {
		return this.message;
	}

}

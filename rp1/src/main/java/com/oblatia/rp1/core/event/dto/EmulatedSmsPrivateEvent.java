/*
 * Emulated-SMS event that keeps only the message text, in the form encrypt returns, with no caller
 * id.
 */
package com.oblatia.rp1.core.event.dto;

import com.oblatia.rp1.core.event.BaseEvent;

public class EmulatedSmsPrivateEvent extends BaseEvent {
	private String message;
	
	public EmulatedSmsPrivateEvent(String message) {
		this.message = encryption.encrypt(message);
	}
	
	public String getMessage() {
		return this.message;
	}
}

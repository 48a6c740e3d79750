/*
 * Unchecked exception named for a missing event class. It adds no state, and its constructors
 * forward any message and cause to RuntimeException.
 */
package com.oblatia.rp1.core.exception;

public class NoEventClassException extends RuntimeException {

	private static final long serialVersionUID = -7402853011182892745L;

	public NoEventClassException() {
	}
	
	public NoEventClassException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
	
	public NoEventClassException(String detailMessage) {
		super(detailMessage);
	}
	
	public NoEventClassException(Throwable throwable) {
		super(throwable);
	}
}

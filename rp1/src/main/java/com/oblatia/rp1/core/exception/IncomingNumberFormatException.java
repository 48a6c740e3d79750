/*
 * Unchecked exception named for a badly formatted incoming number. Its constructors pass an
 * optional message and cause straight to RuntimeException, so callers need not declare it.
 */
package com.oblatia.rp1.core.exception;

public class IncomingNumberFormatException extends RuntimeException {
	
	private static final long serialVersionUID = 4246631525300073444L;

	public IncomingNumberFormatException() {
	}
	
	public IncomingNumberFormatException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
	
	public IncomingNumberFormatException(String detailMessage) {
		super(detailMessage);
	}
	
	public IncomingNumberFormatException(Throwable throwable) {
		super(throwable);
	}

}

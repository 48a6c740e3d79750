/*
 * Unchecked exception named for a failed event search. Its four constructors forward a message, a
 * cause, both or neither to RuntimeException.
 */
package com.oblatia.rp1.core.exception;

public class SearchEventException extends RuntimeException {

	private static final long serialVersionUID = -6888476720424694853L;

	public SearchEventException() {
	}
	
	public SearchEventException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
	
	public SearchEventException(String detailMessage) {
		super(detailMessage);
	}
	
	public SearchEventException(Throwable throwable) {
		super(throwable);
	}
}

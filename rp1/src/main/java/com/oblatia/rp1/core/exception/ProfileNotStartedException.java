/*
 * Unchecked exception named for a profile that has not started. It holds no extra state; the
 * constructors hand message and cause to RuntimeException.
 */
package com.oblatia.rp1.core.exception;

public class ProfileNotStartedException extends RuntimeException {

	private static final long serialVersionUID = 8294820130932867542L;

	public ProfileNotStartedException() {
	}
	
	public ProfileNotStartedException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
	
	public ProfileNotStartedException(String detailMessage) {
		super(detailMessage);
	}
	
	public ProfileNotStartedException(Throwable throwable) {
		super(throwable);
	}
}

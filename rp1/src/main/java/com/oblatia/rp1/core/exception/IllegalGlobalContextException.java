/*
 * Unchecked exception named for an illegal global context. Its four constructors take a message, a
 * cause, both or neither, and hand them to RuntimeException.
 */
package com.oblatia.rp1.core.exception;

public class IllegalGlobalContextException extends RuntimeException {

	private static final long serialVersionUID = 6476263118668153870L;

	public IllegalGlobalContextException() {
	}
	
	public IllegalGlobalContextException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
	
	public IllegalGlobalContextException(String detailMessage) {
		super(detailMessage);
	}
	
	public IllegalGlobalContextException(Throwable throwable) {
		super(throwable);
	}
}

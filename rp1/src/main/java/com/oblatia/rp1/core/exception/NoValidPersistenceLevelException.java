/*
 * Unchecked exception named for an invalid persistence level. It carries nothing beyond
 * RuntimeException, and each constructor passes its message and cause, when given, to the
 * superclass.
 */
package com.oblatia.rp1.core.exception;

public class NoValidPersistenceLevelException extends RuntimeException {

	private static final long serialVersionUID = 8294820130932867542L;

	public NoValidPersistenceLevelException() {
	}

	public NoValidPersistenceLevelException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public NoValidPersistenceLevelException(String detailMessage) {
		super(detailMessage);
	}

	public NoValidPersistenceLevelException(Throwable throwable) {
		super(throwable);
	}
}

/*
 * Unchecked exception named for an invalid ringtone level. Its constructors mirror those of
 * RuntimeException, forwarding an optional detail message and cause without adding fields.
 */
package com.oblatia.rp1.core.exception;

public class NoValidRingtoneLevelException extends RuntimeException {

	private static final long serialVersionUID = 8294820130932867542L;

	public NoValidRingtoneLevelException() {
	}

	public NoValidRingtoneLevelException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public NoValidRingtoneLevelException(String detailMessage) {
		super(detailMessage);
	}

	public NoValidRingtoneLevelException(Throwable throwable) {
		super(throwable);
	}
}

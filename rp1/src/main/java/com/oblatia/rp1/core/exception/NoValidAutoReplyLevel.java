/*
 * Unchecked exception named for an invalid auto-reply level. Being a RuntimeException, it can be
 * thrown without a throws clause, with or without message and cause.
 */
package com.oblatia.rp1.core.exception;

public class NoValidAutoReplyLevel extends RuntimeException {

	private static final long serialVersionUID = 8294820130932867542L;

	public NoValidAutoReplyLevel() {
	}

	public NoValidAutoReplyLevel(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public NoValidAutoReplyLevel(String detailMessage) {
		super(detailMessage);
	}

	public NoValidAutoReplyLevel(Throwable throwable) {
		super(throwable);
	}
}

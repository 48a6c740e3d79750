/*
 * Unchecked exception named for a missing related id. Its four constructors only forward an
 * optional detail message and cause to RuntimeException.
 */
package com.oblatia.rp1.core.exception;

public class NoRelatedIdException extends RuntimeException {

	private static final long serialVersionUID = 8294820130932867542L;

	public NoRelatedIdException() {
	}
	
	public NoRelatedIdException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
	
	public NoRelatedIdException(String detailMessage) {
		super(detailMessage);
	}
	
	public NoRelatedIdException(Throwable throwable) {
		super(throwable);
	}
}

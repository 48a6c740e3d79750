/*
 * Unchecked exception whose four constructors pass the message and cause straight to
 * RuntimeException, so callers need not declare it.
 */
package com.oblatia.rp1.core.exception;

public class NotValidEndTimeException extends RuntimeException
{
	private static final long	serialVersionUID	= -6888476720424694853L;

	public NotValidEndTimeException()
	{
		super();
	}

	public NotValidEndTimeException(String detailMessage, Throwable throwable)
	{
		super(detailMessage, throwable);
	}

	public NotValidEndTimeException(String detailMessage)
	{
		super(detailMessage);
	}

	public NotValidEndTimeException(Throwable throwable)
	{
		super(throwable);
	}

}

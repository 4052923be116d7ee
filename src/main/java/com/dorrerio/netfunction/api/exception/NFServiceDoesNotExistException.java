/*
 * Unchecked exception with the four usual constructors, each passing message and cause straight to
 * RuntimeException; it adds no fields or behavior of its own.
 */
package com.dorrerio.netfunction.api.exception;

public class NFServiceDoesNotExistException extends RuntimeException {

	private static final long serialVersionUID = -5365630128856068164L;

	public NFServiceDoesNotExistException()
	{
		super();
	}

	public NFServiceDoesNotExistException(String s)
	{
		super(s);
	}

	public NFServiceDoesNotExistException(String s, Throwable cause)
	{
		super(s, cause);
	}

	public NFServiceDoesNotExistException(Throwable cause)
	{
		super(cause);
	}

}

/*
 * Unchecked exception that carries an optional message and cause; because it extends
 * RuntimeException, methods can throw it without declaring it and callers need not catch it.
 */
package com.dorrerio.netfunction.api.exception;

public class IllegalNetFunctionArgumentException extends RuntimeException {

	private static final long serialVersionUID = -5365630128856068164L;

	public IllegalNetFunctionArgumentException()
	{
		super();
	}

	public IllegalNetFunctionArgumentException(String s)
	{
		super(s);
	}

	public IllegalNetFunctionArgumentException(String s, Throwable cause)
	{
		super(s, cause);
	}

	public IllegalNetFunctionArgumentException(Throwable cause)
	{
		super(cause);
	}
}

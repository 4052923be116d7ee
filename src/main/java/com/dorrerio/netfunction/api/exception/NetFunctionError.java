/*
 * Unchecked exception that only forwards an optional message and cause to RuntimeException, so
 * throwing it needs no throws clause.
 */
package com.dorrerio.netfunction.api.exception;

public class NetFunctionError extends RuntimeException {

	private static final long serialVersionUID = -5365630128856068164L;

	public NetFunctionError()
	{
		super();
	}

	public NetFunctionError(String s)
	{
		super(s);
	}

	public NetFunctionError(String s, Throwable cause)
	{
		super(s, cause);
	}

	public NetFunctionError(Throwable cause)
	{
		super(cause);
	}
}

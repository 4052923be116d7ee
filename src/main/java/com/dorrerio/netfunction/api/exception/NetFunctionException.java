/*
 * Checked exception built directly on Throwable rather than Exception, so a catch (Exception e)
 * block does not catch it and methods must declare or catch it.
 */
package com.dorrerio.netfunction.api.exception;

public class NetFunctionException extends Throwable {

	static final long serialVersionUID = -3387516993124229948L;

	public NetFunctionException()
	{
		super();
	}

	public NetFunctionException(String s)
	{
		super(s);
	}

	public NetFunctionException(String s, Throwable cause)
	{
		super(s, cause);
	}

	public NetFunctionException(Throwable cause)
	{
		super(cause);
	}
}

/*
 * Unchecked exception whose package-private constructors let only this package throw it.
 */
package com.belsavex.devicekit;

public class BuildExpiredException extends RuntimeException
{
	BuildExpiredException()
	{

	}
	BuildExpiredException(String s)
	{
		super(s);
	}
}

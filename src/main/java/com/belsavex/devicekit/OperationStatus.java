/*
 * Has two outcomes only; from treats zero as OK and every other code, negative ones included, as
 * Error.
 */
package com.belsavex.devicekit;

/**
 * Outcome of a device operation, as reported by the native status code.
 */
public enum OperationStatus
{
	OK,
	Error;

	/**
	 * Maps a native status code to its OperationStatus; codes without one are an Error.
	 */
	static OperationStatus from(int status)
	{
		return status == 0 ? OK : Error;
	}
}

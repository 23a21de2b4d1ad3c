/*
 * Lets one discovery be stopped through its token; isStopped reports whether this token has
 * stopped scanning.
 */
package com.belsavex.devicekit;

/**
 * Returned by MedMScanner.start for the discovery it started, identified by the native discovery
 * id.
 */
public class ScannerStopToken
{
	private int discoveryId;
	private boolean stopped = false;

	ScannerStopToken(int discoveryId)
	{
		this.discoveryId = discoveryId;
	}

	/**
	 * Returns whether scanning started by this token is stopped by this token
	 *
	 * @return true if scanning started by this token is stopped by this token
	 */
	public boolean isStopped()
	{
		return stopped;
	}
	/**
	 * Stops scanning started by this token
	 */
	public void stopScan()
	{
		// Later calls return at once, so stopScanning runs at most once per token.
		if (!stopped)
		{
			MedMScanner.stopScanning();
			stopped = true;
		}
	}
}

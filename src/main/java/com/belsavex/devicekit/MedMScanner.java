package com.belsavex.devicekit;

public class MedMScanner
{
	MedMScanner()
	{

	}

	private static native int startDiscoveryN();
	private static native void stopDiscoveryN();
	/**
	 * Stops discovery and schedules the service stop; the callback is cleared so later results are
	 * ignored.
	 */
	static void stopScanning()
	{
		stopDiscoveryN();
		MedMDeviceKit.getHelper().stopService();
		MedMDeviceKit.getHelper().scannerCallback = null;
	}
	/**
	 * Starts scanning for the available Device around
	 * @param scanCallback IScannerCallback object, where callback methods are called when Device is found
	 */
	public ScannerStopToken start(IScannerCallback scanCallback)
	{
		// Replaces the callback of any scan still running.
		MedMDeviceKit.getHelper().scannerCallback = scanCallback;
		MedMDeviceKit.getHelper().startService(null);
		int id = startDiscoveryN();
		return new ScannerStopToken(id);
	}
}

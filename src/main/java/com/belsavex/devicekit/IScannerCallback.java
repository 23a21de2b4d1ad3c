package com.belsavex.devicekit;

/**
 * A scan keeps its callback until onScanFinished or a stop through its token.
 */
public interface IScannerCallback
{
	/**
	 * Called when new IDeviceDescription is found by DeviceKit
	 * 
	 * @param device IDeviceDescription, that was found
	 */
	void onDeviceFound(IDeviceDescription device);

	/**
	 * Called when IDeviceDescription object(s) are found, but Device Kit was not able to determine,
	 * related to which real IDeviceDescription they are
	 * <br>
	 * List of IDeviceDescription objects is received. User should manually select, which one to add to Device Kit
	 * 
	 * @param devices List of IDeviceDescription objects, ambiguous for quenerating IDeviceDescription
	 */
	void onAmbiguousDeviceFound(IDeviceDescription[] devices);

	/**
	 * Called when Scanner backend finished devices listings
	 */
	void onScanFinished();
}

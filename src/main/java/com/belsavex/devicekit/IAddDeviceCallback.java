package com.belsavex.devicekit;

/**
 * Exactly one of these methods is called for each addDevice that was accepted, and then the
 * callback is dropped.
 */
public interface IAddDeviceCallback
{
	/**
	 * Called when IDeviceDescription is added to Device Kit
	 * 
	 * @param device IDeviceDescription of added Device
	 */
	void onSuccess(IDeviceDescription device);

	/**
	 * Called when IDeviceDescription adding to Device Kit failed
	 * 
	 * @param device IDeviceDescription, where adding failed
	 * @param errorCode Error code
	 * @param message Error Message
	 */
	void onFailure(IDeviceDescription device, OperationStatus errorCode, String message);
}

package com.belsavex.devicekit;

/**
 * Registered together with the data callback for the length of one collection.
 */
public interface IDeviceStatusCallback
{
	/**
	 * Called when IDeviceDescription is connected for data collection
	 * @param device IDeviceDescription, connected for data collection
	 */
	void onConnected(IDeviceDescription device);

	/**
	 * Called when IDeviceDescription was disconnected
	 * 
	 * @param device IDeviceDescription, that was disconnected
	 * @param errorCode Error code
	 * @param message Error Message
	 */
	void onDisconnected(IDeviceDescription device, OperationStatus errorCode, String message);
}

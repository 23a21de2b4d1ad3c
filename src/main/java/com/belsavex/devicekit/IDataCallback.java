package com.belsavex.devicekit;

/**
 * Stays registered from start until the collection is stopped through its token.
 */
public interface IDataCallback 
{
	/**
	 * Called when new data is received for Device from Device Kit
	 * 
	 * @param device IDeviceDescription, for which new data is received
	 * @param data JSON string, representing received data
	 */
	void onNewData(IDeviceDescription device, String data);

	/**
	 * Called when data collection is stopped (possible causes - disconnection, error)
	 */
	void onDataCollectionStopped();
}

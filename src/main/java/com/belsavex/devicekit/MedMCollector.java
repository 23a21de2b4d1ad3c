package com.belsavex.devicekit;

/**
 * Only one collection runs at a time, because its callbacks live in single fields of the shared
 * helper.
 */
public class MedMCollector
{
	MedMCollector()
	{

	}

	/**
	 * Starts data collection
	 * 
	 * @param dataCallback IDataCallback object, which receives raw JSON String with data
	 * @param deviceStatusCallback IDeviceStatusCallback, which receives IDeviceDescription objects
	 *                             during their connection/error during data collection
	 * @return CollectorStopToken object, which can be used for checking operation status and cancellation
	 */
	public CollectorStopToken start(IDataCallback dataCallback, IDeviceStatusCallback deviceStatusCallback)
	{
		// Callbacks are set before the service starts so no native event is lost; they replace
		// those of any earlier collection.
		MedMDeviceKit.getHelper().dataCallback = dataCallback;
		MedMDeviceKit.getHelper().deviceStatusCallback = deviceStatusCallback;
		MedMDeviceKit.getHelper().startService(null);
		int startId = startN();
		return new CollectorStopToken(startId);
	}
	/**
	 * Starts data collection from specified IDeviceDescription
	 * 
	 * @param device IDeviceDescription object, from which data to collect
	 * @param dataCallback IDataCallback object, which receives raw JSON String with data
	 * @param deviceStatusCallback IDeviceStatusCallback, which receives IDeviceDescription objects
		 *                             during their connection/error during data collection
	 * @return CollectorStopToken object, which can be used for checking operation status and cancellation
	 */
	public CollectorStopToken start(IDeviceDescription device, IDataCallback dataCallback, IDeviceStatusCallback deviceStatusCallback)
	{
		// Addressless devices are refused before any callbacks are replaced.
		if ((device == null) || (device.getAddress() == null) || (device.getAddress().isEmpty()))
		{
			throw new IllegalArgumentException("device");
		}
		MedMDeviceKit.getHelper().dataCallback = dataCallback;
		MedMDeviceKit.getHelper().deviceStatusCallback = deviceStatusCallback;
		MedMDeviceKit.getHelper().startService(null);
		int startId = startDN(device.getAddress());
		return new CollectorStopToken(startId);
	}
	/**
	 * Clears the callbacks after the native stop, so later events from it find no listener.
	 */
	static void stopCollection()
	{
		stopN();
		MedMDeviceKit.getHelper().stopService();
		MedMDeviceKit.getHelper().dataCallback = null;
		MedMDeviceKit.getHelper().deviceStatusCallback = null;
	}

	private static native int startN();
	private static native int startDN(String address);
	private static native void stopN();
}

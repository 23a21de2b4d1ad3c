package com.belsavex.devicekit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Manages added devices and one pairing at a time; pairing state is static and guarded by the
 * lock.
 */
public class MedMDeviceManager
{
	private interface IDeviceLister
	{
		void onDeviceListed(String address, String name, int sku, String model, String serial, int batteryLevel, String batteryLastSyncTime);
	}

	private static boolean pairingInProgress = false;
	private static final Object lock = new Object();
	private static boolean cancelRequested = false;

	MedMDeviceManager()
	{

	}

	private static native void getAvailableSKUsN();
	private static native void getMeasurementTypesN(int SKU);
	private static native void incCurrentPairingIdN();
	static native int getCurrentPairingIdN();
	private static native int pairN(String address, String name, int sku, String serial);
	private static native void listDevicesN(IDeviceLister lister);
	private static native void removeDeviceN(String address);
	private static native void stopPairN();

	private DeviceAddingCancellationToken startAddDevice(final String address, final String name, final int sku, final String pairingData, IAddDeviceCallback callback)
	{

		// A second request while one is open fails at once through its callback, with a token that
		// is already done.
		if(MedMDeviceKit.getHelper().addDeviceCallback != null)
		{
			callback.onFailure(new DeviceDescriptionImpl(sku, address, name), OperationStatus.Error, "Another operation is in progress");
			return new DeviceAddingCancellationToken(true);
		}
		MedMDeviceKit.getHelper().addDeviceCallback = callback;
		synchronized (lock)
		{
			// Marks the window before the service replies, in which a cancel can only be recorded.
			pairingInProgress = true;
		}
		MedMDeviceKit.getHelper().startService(new CallbackResultReceiver.ResultListener()
		{
			@Override
			public void onServiceStarted()
			{
				synchronized (lock)
				{
					pairingInProgress = false;
					if (!cancelRequested)
					{
						// Pairing starts only now, since it needs the running service.
						pairN(address, name, sku, pairingData);
					}
					else
					{
						cancelRequested = false;
						MedMDeviceKit.getHelper().addDeviceCallback = null;
						MedMDeviceKit.getHelper().stopService();
						// Moving the pairing id on makes the token report done even though pairN
						// never ran.
						MedMDeviceManager.incCurrentPairingIdN();
					}
				}
			}
		});
		// Read before the service replies; it is the id that the token compares against later.
		int pairingId = getCurrentPairingIdN();
		return new DeviceAddingCancellationToken(pairingId);
	}
	private IDeviceDescription createDeviceDescription(String address, String name, int sku, String model, String serial, int battery, String syncTime)
	{
		// Sync times come as text such as "05.03.2020 14:07:09.123" in the local time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss.SSS");
		GregorianCalendar calendar = new GregorianCalendar();
		dateFormat.setTimeZone(calendar.getTimeZone());
		try
		{
			calendar.setTime(dateFormat.parse(syncTime));

			// The battery and its sync time are kept only for a positive level; text that cannot
			// be parsed drops them.
			if (battery > 0)
				return new DeviceDescriptionImpl(name, address, serial, model, sku, battery, calendar);
			return new DeviceDescriptionImpl(sku, address, name, model, serial);
		} catch (ParseException e)
		{
			return new DeviceDescriptionImpl(sku, address, name, model, serial);
		}
	}

	static void cancelPairing()
	{
		synchronized (lock)
		{
			// A running pairing is stopped natively; during the start-up window the request is
			// kept for onServiceStarted.
			if(!pairingInProgress)
			{
				stopPairN();
			}
			else
			{
				cancelRequested = true;
			}
		}
	}
	/**
	 * Starts adding Device described by passed IDeviceDescription object
	 * <br>
	 * This function automatically starts Service with callback, after Service is started passed callback methods
	 * are called; after Device is added 'onSuccess' callback contain Device description</br>
	 * (callbacks are called from second thread)
	 * @param device Device to add, descripbed by IDeviceDescription object
	 * @param callback IAddDeviceCallback object. called methods are executed in the setup thread, after Device object is ready to use 
	 * @return DeviceAddingCancellationToken object
	 */	
	public DeviceAddingCancellationToken addDevice(IDeviceDescription device, IAddDeviceCallback callback)
	{
		return startAddDevice(device.getAddress(), device.getName(), device.getSKU(), "", callback);
	}
	/**
	 * Starts adding Device described by passed IDeviceDescription object
	 * <br>
	 * This function automatically starts Service with callback, after Service is started passed callback methods
	 * are called; after Device is added 'onSuccess' callback contain Device description
	 * @param device Device to add, descripbed by IDeviceDescription object
	 * @param pairingData Pairing data
	 * @param callback IAddDeviceCallback object. called methods are executed in the setup thread, after Device object is ready to use
	 * @return DeviceAddingCancellationToken object
	 */	
	public DeviceAddingCancellationToken addDevice(IDeviceDescription device, String pairingData, IAddDeviceCallback callback)
	{
		return startAddDevice(device.getAddress(), device.getName(), device.getSKU(), pairingData, callback);
	}
	/**
	 * Starts adding manually specified device
	 * <br><br>
	 * This function automatically starts Service with callback, after Service is started passed callback methods
	 * are called; after Device is added 'onSuccess' callback contain Device description
	 * @param deviceAddress Device address to add
	 * @param sku SKU number of Device
	 * @param callback IAddDeviceCallback object. called methods are executed in the service thread, after Device object is ready to use
	 * @return DeviceAddingCancellationToken object
	 */
	public DeviceAddingCancellationToken addDeviceManually(final String deviceAddress, final int sku, IAddDeviceCallback callback)
	{
		return startAddDevice(deviceAddress, "", sku, "", callback);
	}
	/**
	 * Starts adding manually specified device
	 *<br><br> 
	 * This function automatically starts Service with callback, after Service is started passed callback methods
	 * are called; after Device is added 'onSuccess' callback contain Device description 
	 * @param deviceAddress Device address to add
	 * @param sku SKU number of Device
	 * @param pairingData Pairing data
	 * @param callback IAddDeviceCallback object. called methods are executed in the service thread, after Device object is ready to use
	 * @return DeviceAddingCancellationToken object
	 */		
	public DeviceAddingCancellationToken addDeviceManually(final String deviceAddress, final int sku, final String pairingData, IAddDeviceCallback callback)
	{
		return startAddDevice(deviceAddress, "", sku, pairingData, callback);
	}
	
	/**
	 * Returns Available Sku Codes from the cloud backend
	 * 
	 * @return Available Sku Codes from the cloud backend
	 */
	public List<Integer> getSupportedSKUs()
	{
		// Results arrive synchronously through helper callbacks, so clearing first keeps earlier
		// calls from leaking in; the returned view changes on the next call.
		MedMDeviceKit.getHelper().availableSkus.clear();
		getAvailableSKUsN();
		return Collections.unmodifiableList(MedMDeviceKit.getHelper().availableSkus);
	}

	/**
	 * Returns Available Measurement Types of Device from the cloud backend
	 *
	 * @return Available Measurement Types of Device from the cloud backend
	 */
	public List<MeasurementType> getSupportedMeasurementTypes(int sku)
	{
		MedMDeviceKit.getHelper().measurementTypes.clear();
		getMeasurementTypesN(sku);
		return Collections.unmodifiableList(MedMDeviceKit.getHelper().measurementTypes);
	}
	/**
	 * Returns list of added devices
	 * @return List of added devices, or empty list
	 */	
	public IDeviceDescription[] getDevicesList()
	{
		final ArrayList<IDeviceDescription> devices = new ArrayList<>();
		// The native call reports each device through the lister before it returns.
		listDevicesN(new IDeviceLister()
		{
			@Override
			public void onDeviceListed(String address, String name, int sku, String model, String serial, int batteryLevel, String batteryLastSync)
			{
				IDeviceDescription device = createDeviceDescription(address, name, sku, model, serial, batteryLevel, batteryLastSync);
				devices.add(device);
			}
		});
		return devices.toArray(new IDeviceDescription[0]);
	}
	/**
	 * Returns IDeviceDescription object for device, which matches specified parameters.
	 * If no such Device found - returns null.
	 * @param address Address of Device
	 * @return IDeviceDescription object, used in specified address
	 */
	public IDeviceDescription getDevice(final String address)
	{
		final ArrayList<IDeviceDescription> devices = new ArrayList<>();
		listDevicesN(new IDeviceLister()
		{
			@Override
			public void onDeviceListed(String listedAddress, String name, int sku, String model, String serial, int batteryLevel, String batteryLastSync)
			{
				// A null address throws here; if several match, the first is returned.
				if(address.equals(listedAddress))
				{
					IDeviceDescription device = createDeviceDescription(listedAddress, name, sku, model, serial, batteryLevel, batteryLastSync);
					devices.add(device);
				}
			}
		});
		return devices.size() > 0 ? devices.get(0) : null;
	}
	public void removeDevice(IDeviceDescription device)
	{
		removeDevice(device.getAddress());
	}
	public void removeDevice(String address)
	{
		removeDeviceN(address);
	}
}

package com.belsavex.devicekit;

import java.util.GregorianCalendar;
import java.util.List;

/**
 * Description of a device as built from native callbacks; which fields are filled depends on the
 * callback that created it.
 */
public interface IDeviceDescription
{
	/**
	 * Returns Address of device;
	 * <br>
	 * For USB/Serial devices -1
	 * 
	 * @return Address of device. For USB/Serial devices -1
	 */
	String getAddress();
	
	/**
	 * Returns Name of device, as set in OS settings, or other keys
	 * <br>
	 * For USB/Serial device returns empty string
	 *  
	 * @return Name of device, as set in OS settings, or other keys. For USB/Serial device returns empty string
	 */
	String getName();
	
	/**
	 * Returns Model of Device, received from Device
	 * <br>
	 * For USB/Serial device returns empty string
	 * 
	 * @return Model of Device, received from Device. For USB/Serial device returns empty string
	 */
	String getModel();
	
	/**
	 * Returns Serial number of Device, received from Device
	 * <br>
	 * For USB/Serial device returns empty string
	 * 
	 * @return Serial number of Device, received from Device. For USB/Serial device returns empty string
	 */
	String getSerial();

	/**
	 * Returns Firmware Version of device, received from it
	 * <br>
	 * For USB/Serial device returns empty string
	 * 
	 * @return Firmware Version of device, received from it. For USB/Serial device returns empty string
	 */
	String getFirmware();

	/**
	 * Returns Hardware Version of device, received from it
	 * <br>
	 * For USB/Serial device returns empty string
	 *
	 * @return Hardware Version of device, received from it. For USB/Serial device returns empty string
	 */
	String getHardware();
	
	/**
	 * Returns SKU code of device, received from it
	 * 
	 * @return SKU code of device, received from it
	 */
	int getSKU();
	
	/**
	 * Returns Name of Database Title, used internally for data storing to database
	 * 
	 * @return Name of Database Title, used internally
	 */
	String getDBTitle();
	
	/**
	 * Returns Last known Battery Level for Device, if applicable
	 * <br>
	 * Returns -1 otherwise
	 * 
	 * @return Last known Battery Level for Device, if applicable. Returns -1 otherwise
	 */
	int getBatteryLevel();

	/**
	 * Time of the last known battery reading, when one is known.
	 */
	GregorianCalendar getBatteryLastSyncTime();
	
	/**
	 * Returns List of Measurement Types, supported by Device, if applicable
	 * <br>
	 * Returns null otherwise
	 * 
	 * @return List of Measurement Types, supported by Device, if applicable. Returns null otherwise
	 */
	List<MeasurementType> getMeasurementTypes();
	
	/**
	 * Returns Last known RSSI value for Device, if applicable
	 * <br>
	 * Returns -1 otherwise
	 * 
	 * @return Last known RSSI value for Device, if applicable. Returns -1 otherwise
	 */
	int getRssi();

	/**
	 * Returns Name of Model of Device, received from Device, which is used for name generation
	 * <br>
	 * For USB/Serial devices this value is defined in MedMCollector.conf, otherwise -1
	 *
	 * @return Name of Model of Device, received from Device, which is used for name generation. For USB/Serial devices this value is defined in MedMCollector.conf, otherwise -1
	 */
	String getModelName();

	/**
	 * Returns Manufacturer of Device, received from Device, if applicable
	 * <br>
	 * For USB/Serial device returns empty String
	 *
	 * @return Manufacturer of Device, received from Device, if applicable. For USB/Serial device returns empty String
	 */
	String getManufacturer();
}

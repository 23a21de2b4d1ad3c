/*
 * Holds a device's description: five package-private constructors chain down to the three-argument
 * one, each filling a wider set of fields, and no method changes a field afterwards.
 * getMeasurementTypes is the only method that does work; the other getters return the stored
 * fields.
 */
package com.belsavex.devicekit;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * IDeviceDescription built from the values a native callback reports; values it does not report
 * stay empty, and battery level and RSSI stay -1.
 */
class DeviceDescriptionImpl implements IDeviceDescription
{
	private String address = "";
	private String name = "";
	private String model = "";
	private String modelName = "";
	private String serial = "";
	private String manufacturer = "";
	private String firmware = "";
	private String hardware = "";
	private int sku;
	private int batteryLevel = -1;
	private GregorianCalendar batteryLastSyncTime = null;
	private int rssi = -1;

	/**
	 * Every constructor ends here, so sku, address and name are always set; a null passed for a
	 * string replaces its empty default.
	 */
	DeviceDescriptionImpl(int sku, String address, String name)
	{
		this.sku = sku;
		this.address = address;
		this.name = name;
	}

	DeviceDescriptionImpl(int sku, String address, String name, String model, String serial)
	{
		this(sku, address, name);
		this.model = model;
		// modelName starts as a copy of model; only the nine-argument constructor gives it a
		// separate value.
		this.modelName = model;
		this.serial = serial;
	}

	DeviceDescriptionImpl(int sku, String address, String name, String model, String serial, int rssi)
	{
		this(sku, address, name, model, serial);
		this.rssi = rssi;
	}

	/**
	 * Parameters here come name first, with sku after model, unlike the other constructors; since
	 * most are String, swapped arguments still compile.
	 */
	DeviceDescriptionImpl(String name, String address, String serial, String model, int sku, int batteryLevel,
						  GregorianCalendar batteryLastSyncTime)
	{
		this(sku, address, name, model, serial);
		this.batteryLevel = batteryLevel;
		this.batteryLastSyncTime = batteryLastSyncTime;
	}

	/**
	 * Address comes before name here, and model and serial follow hardware.
	 */
	DeviceDescriptionImpl(String address, String name, String modelName, String manufacturer, String firmware,
						  String hardware, String model, String serial, int sku)
	{
		this(sku, address, name, model, serial);
		this.modelName = modelName;
		this.manufacturer = manufacturer;
		this.firmware = firmware;
		this.hardware = hardware;
	}

	@Override
	public String getAddress()
	{
		return address;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public String getModel()
	{
		return model;
	}

	@Override
	public String getSerial()
	{
		return serial;
	}

	@Override
	public String getFirmware()
	{
		return firmware;
	}

	@Override
	public String getHardware()
	{
		return hardware;
	}

	@Override
	public int getSKU()
	{
		return sku;
	}

	@Override
	public String getDBTitle()
	{
		// Returns the same field as getModelName.
		return modelName;
	}

	@Override
	public int getBatteryLevel()
	{
		return batteryLevel;
	}

	@Override
	public GregorianCalendar getBatteryLastSyncTime()
	{
		// Null unless the battery constructor was used; the stored calendar object itself is
		// returned.
		return batteryLastSyncTime;
	}

	/**
	 * Asks the kit for the types its backend lists for this SKU, and returns a copy of them.
	 */
	@Override
	public List<MeasurementType> getMeasurementTypes()
	{
		// Builds a new MedMDeviceManager on each call; nothing is cached.
		return new ArrayList<>(new MedMDeviceManager().getSupportedMeasurementTypes(sku));
	}

	@Override
	public int getRssi()
	{
		return rssi;
	}

	@Override
	public String getModelName()
	{
		return modelName;
	}

	@Override
	public String getManufacturer()
	{
		return manufacturer;
	}
}

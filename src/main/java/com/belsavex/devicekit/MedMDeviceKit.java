package com.belsavex.devicekit;

import android.app.Application;

public class MedMDeviceKit
{
	private static DeviceKitHelper helper = null;
	private static MedMScanner scanner = null;
	private static MedMCollector collector = null;
	private static MedMDeviceManager deviceManager = null;
	/**
	 * The native library must be loaded before any native method of the kit runs.
	 */
	static
	{
		System.loadLibrary("medmdevicekit");
	}
	private static native boolean setLicenseKeyN(String gstrk);

	private MedMDeviceKit()
	{

	}

	static DeviceKitHelper getHelper()
	{
		return helper;
	}

	/**
	 * Returns MedMCollector object, that can be used to collect data from Devices, connected through
	 * the Device Kit Cloud;
	 * <br>
	 * To init MedMCollector object, use MedMDeviceKit.init() method
	 *
	 * @return MedMCollector object, that can be used to collect data from Devices, connected through
	 *         the Device Kit Cloud
	 * @throws MedMDeviceKitNotInitializedException if Device Kit was not init before this method called
	 */
	public static MedMCollector getCollector() throws MedMDeviceKitNotInitializedException
	{
		// Every getter requires init to have created the helper first.
		if(helper == null) throw new MedMDeviceKitNotInitializedException();
		if(collector == null) collector = new MedMCollector();
		return collector;
	}

	/**
	 * Returns MedMDeviceManager object, that can be used to collect data from Devices, connected through
	 * the Device Kit Cloud and work with connected devices (add, remove, list)
	 *
	 * @return MedMDeviceManager object, for connected devices management
	 * @throws MedMDeviceKitNotInitializedException if Device Kit was not init before this method called
	 */
	public static MedMDeviceManager getDeviceManager() throws MedMDeviceKitNotInitializedException
	{
		if(helper == null) throw new MedMDeviceKitNotInitializedException();
		if(deviceManager == null) deviceManager = new MedMDeviceManager();
		return deviceManager;
	}

	/**
	 * Returns MedMScanner object, that can be used to scan for supported devices through
	 * the Device Kit Cloud
	 *
	 * @return MedMScanner object, that can be used to scan for supported devices through
	 *         the Device Kit Cloud
	 * @throws MedMDeviceKitNotInitializedException if Device Kit was not init before this method called
	 */
	public static MedMScanner getScanner() throws MedMDeviceKitNotInitializedException
	{
		if(helper == null) throw new MedMDeviceKitNotInitializedException();
		if(scanner == null) scanner = new MedMScanner();
		return scanner;
	}

	/**
	 * Returns version of Device Kit
	 *
	 * @return Version of Device Kit
	 */
	public static String getVersion()
	{
		// For example "2.8.220-27.09.2019-10.29release", with no separator.
		return BuildConfig.VERSION_NAME + BuildConfig.BUILD_TYPE;
	}

	/**
	 * Initializes MedMDeviceKit object, for enabling communication with the cloud and connected devices
	 *
	 * @param application Application object
	 * @param licenseKey Valid License Key
	 * @throws IllegalArgumentException if Application object is null
	 * @throws InvalidLicenseKeyException if passed licenseKey is invalid
	 */
	public static void init(Application application, String licenseKey) throws InvalidLicenseKeyException
	{
		// The key is checked on every call, but the helper is created only once; a later
		// application object is ignored.
		if(application == null) throw new IllegalArgumentException("Application object is null");
		boolean result = setLicenseKeyN(licenseKey);
		if(!result) throw new InvalidLicenseKeyException();
		if(helper == null) helper = new DeviceKitHelper(application);
	}
}

/*
 * Bridges the native device kit and the app's Android side: the constructor hands application
 * paths and this object to the native layer through initApp, and the on... methods turn reported
 * scan, pairing, connection, data and listing events into calls on whichever callback fields
 * MedMScanner, MedMCollector and MedMDeviceManager have set. It also answers platform queries such
 * as permissions, location mode, package version and build info. startService and stopService
 * share one timer, so a stop is delayed by timeout and cancelled by a quick restart.
 */
package com.belsavex.devicekit;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.dalnozo.bluetooth.BtMan;
import com.dalnozo.logger.Logger;
import com.dalnozo.logger.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DeviceKitHelper
{
	/**
	 * Permission group ids for getRequiredPermissions; PERMISSION_OTHER falls to the default case
	 * and yields no permissions, so hasPermission reports true for it.
	 */
	static final int PERMISSION_LOCATION = 10;
	static final int PERMISSION_OTHER = 11;
	static final int PERMISSION_CAMERA = 12;
	static final int PERMISSION_STORAGE = 13;

	/**
	 * Each on... method checks its callback for null and otherwise drops the event. A non-null
	 * addDeviceCallback marks a pairing in progress: startAddDevice refuses a second one until
	 * onPairResult clears it.
	 */
	IScannerCallback scannerCallback = null;
	IAddDeviceCallback addDeviceCallback = null;
	IDataCallback dataCallback = null;
	IDeviceStatusCallback deviceStatusCallback;

	private Application application = null;
	private String app_external_storage_dir, app_public_source_dir, app_raw_data_dir, app_source_dir;

	private CallbackResultReceiver serviceReceiver;
	private static native void initApp(Object app, Object medmDeviceKitHelperObj, String appPublicSourceDir,
									   String appRawDataDir, String appSourceDir, String appExternalStorageDir);
	/**
	 * State for one ambiguous result: onAmbiguousDeviceFound sets address, name and SKU and starts
	 * an empty list, each variant report appends to it, and onAmbiguousDeviceListingFinished hands
	 * the list to the scanner callback.
	 */
	private String ambiguousAddress = null;
	private String ambiguousName = null;
	private Timer stopTimer;
	/**
	 * Delay in milliseconds before stopService's timer actually stops DeviceKitService.
	 */
	private final int timeout = 1000;
	/**
	 * Filled by onAvailableSKUListed while getAvailableSKUsN runs; getSupportedSKUs clears it
	 * first and returns an unmodifiable view, so a list returned earlier changes on the next call.
	 * measurementTypes follows the same pattern through onMeasurementTypeListed.
	 */
	ArrayList<Integer> availableSkus = new ArrayList<>();
	ArrayList<IDeviceDescription> ambiguousDevices = null;
	private int ambiguousSKU;
	ArrayList<MeasurementType> measurementTypes = new ArrayList<>();
	/**
	 * Paths are read before initApp, which receives them together with this helper; Bluetooth is
	 * initialised only after the native call returns.
	 */
	DeviceKitHelper(Application app) throws BuildExpiredException
	{
		ApplicationInfo appInfo = app.getApplicationInfo();
		this.application = app;
		app_public_source_dir = appInfo.publicSourceDir;
		app_raw_data_dir = appInfo.dataDir;
		app_source_dir = appInfo.sourceDir;
		app_external_storage_dir = Utils.getExternalStorageDir(app);
		initApp(this.application, this, app_public_source_dir, app_raw_data_dir, app_source_dir, app_external_storage_dir);
		BtMan.init(this.application);
	}

	static String[] getRequiredPermissions(int pid)
	{
		switch (pid)
		{
			case PERMISSION_LOCATION:
				return new String[] { Manifest.permission.ACCESS_COARSE_LOCATION };
			case PERMISSION_CAMERA:
				return new String[] { Manifest.permission.CAMERA };
			case PERMISSION_STORAGE:
				return new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
			default:
				return new String[0];
		}
	}

	/**
	 * Joins versionName and versionCode with a dot, e.g. "2.1" and 7 give "2.1.7"; any failure
	 * leaves the empty string.
	 */
	String GetBuildVersion()
	{
		String packageName = application.getPackageName();
		PackageManager manager = application.getPackageManager();
		String version = "";
		try
		{
			PackageInfo info = manager.getPackageInfo(packageName, 0);
			version = info.versionName + "." + info.versionCode;
		}
		catch (Exception e)
		{}
		return version;
	}

	/**
	 * ABIs come from SUPPORTED_ABIS on API 21 and later, otherwise from CPU_ABI and CPU_ABI2. A
	 * JSONException returns only the keys added before it.
	 */
	String GetPlatformInfoJSON()
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put("board", Build.BOARD);
			json.put("brand", Build.BRAND);
			json.put("device", Build.DEVICE);
			json.put("manufacturer", Build.MANUFACTURER);
			json.put("model", Build.MODEL);
			json.put("product", Build.PRODUCT);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				json.put("abis", new JSONArray(Arrays.asList(Build.SUPPORTED_ABIS)));
			}
			else
			{
				JSONArray abis = new JSONArray();
				abis.put(Build.CPU_ABI);
				abis.put(Build.CPU_ABI2);
				json.put("abis", abis);
			}
		}
		catch (JSONException e)
		{
		}
		return json.toString();
	}

	String GetPlatformVersion()
	{
		return Build.VERSION.RELEASE;
	}

	int GetPlatformVersionNumber()
	{
		return Build.VERSION.SDK_INT;
	}

	/**
	 * Below API 23 the setting is not read and true is returned; on 23 and later a missing setting
	 * counts as disabled.
	 */
	boolean areLocationServicesEnabled()
	{
		int locationMode = Settings.Secure.LOCATION_MODE_OFF;
		if (Build.VERSION.SDK_INT >= 23)
		{
			try
			{
				locationMode = Settings.Secure.getInt(
					application.getContentResolver(),
					Settings.Secure.LOCATION_MODE);
			}
			catch (Settings.SettingNotFoundException e)
			{
				e.printStackTrace();
				return false;
			}
			return locationMode != Settings.Secure.LOCATION_MODE_OFF;
		}
		return true;
	}

	/**
	 * ANDs the grant status of every permission in the group, so an empty group returns true.
	 */
	boolean hasPermission(int pid)
	{
		String[] permissions = DeviceKitHelper.getRequiredPermissions(pid);
		boolean status = true;
		for (String permission : permissions)
		{
			status = status &&
				(ActivityCompat.checkSelfPermission(application, permission) == PackageManager.PERMISSION_GRANTED);
		}
		return status;
	}

	void onAmbiguousDeviceFound(String address, String name, int SKU)
	{
		Logger.logVerbose("onAmbiguousDeviceFound");
		this.ambiguousAddress = address;
		this.ambiguousSKU = SKU;
		this.ambiguousName = name;
		ambiguousDevices = new ArrayList<>();
	}
	/**
	 * Must follow onAmbiguousDeviceFound, since ambiguousDevices starts null; the callback gets an
	 * array of the collected variants.
	 */
	void onAmbiguousDeviceListingFinished()
	{
		Logger.logVerbose("onAmbiguousDeviceListingFinished");
		if (scannerCallback != null)
		{
			scannerCallback.onAmbiguousDeviceFound(ambiguousDevices.toArray(new IDeviceDescription[0]));
		}
		else
		{
			Logger.logVerbose("onAmbiguousDeviceListingFinished : no callback registered");
		}
	}
	/**
	 * Variants arriving before onAmbiguousDeviceFound are dropped; each carries the ambiguous
	 * device's SKU besides its own.
	 */
	void onAmbiguousDeviceVariantFound(int SKU, String modelName, String serialNumber)
	{
		Logger.logVerbose("onAmbiguousDeviceVariantFound");
		if ((ambiguousAddress != null) && (ambiguousDevices != null))
		{
			ambiguousDevices.add(new DeviceDescriptionImpl(SKU, ambiguousAddress, ambiguousName, modelName, serialNumber, ambiguousSKU));
		}
	}

	void onAvailableSKUListed(int SKU)
	{
		availableSkus.add(SKU);
	}
	void onConnected(int SKU, String address, String name, String model, String serial)
	{
		if (deviceStatusCallback != null)
		{
			deviceStatusCallback.onConnected(new DeviceDescriptionImpl(SKU, address, name, model, serial));
		}
	}
	void onDataCollectionStopped()
	{
		if (dataCallback != null)
		{
			dataCallback.onDataCollectionStopped();
		}
	}
	void onDisconnected(int SKU, String address, String name, String model, String serial, int status, String message)
	{
		if (deviceStatusCallback != null)
		{
			OperationStatus operationStatus = OperationStatus.from(status);
			deviceStatusCallback.onDisconnected(new DeviceDescriptionImpl(SKU, address, name, model, serial),
				operationStatus, message);
		}
	}

	/**
	 * Called for each found device on Scanner backend side
	 */
	void onKnownDeviceFound(int SKU, String address, String name, String model, String serial, int rssi)
	{
		Logger.logVerbose("onDeviceFound");
		if (scannerCallback != null)
		{
			scannerCallback.onDeviceFound(new DeviceDescriptionImpl(SKU, address, name, model, serial, rssi));
		}
		else
		{
			Logger.logVerbose("onDeviceFound : no callback registered");
		}
	}
	/**
	 * Called when finished device listing from Device Kit
	 */
	void onListingFinished()
	{
		// Clearing the callback after onScanFinished means later device reports are only logged
		// until MedMScanner.start installs a new one.
		if (scannerCallback != null)
		{
			scannerCallback.onScanFinished();
			scannerCallback = null;
		}
	}
	/**
	 * Translates a native reading type into a MeasurementType appended to measurementTypes, e.g. 2
	 * adds BloodPressure and 24 adds RespirationRate; the skipped types add nothing.
	 */
	void onMeasurementTypeListed(int type)
	{
		// reading types without a matching MeasurementType are skipped
		switch (type)
		{
			case 0:
			case 7:
			case 9:
			case 12:
			case 13:
			case 14:
			case 16:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
				Logger.logVerbose("DeviceKitHelper.onMeasurementTypeListed(" + type + "): skip reading type");
				break;
			case 1:
				measurementTypes.add(MeasurementType.ECG);
				break;
			case 2:
				measurementTypes.add(MeasurementType.BloodPressure);
				break;
			case 3:
				measurementTypes.add(MeasurementType.Glucose);
				break;
			case 4:
				measurementTypes.add(MeasurementType.Oxygen);
				break;
			case 5:
				measurementTypes.add(MeasurementType.Temperature);
				break;
			case 6:
				measurementTypes.add(MeasurementType.Weight);
				break;
			case 8:
				measurementTypes.add(MeasurementType.HeartRate);
				break;
			case 10:
				measurementTypes.add(MeasurementType.Spirometry);
				break;
			case 11:
				measurementTypes.add(MeasurementType.Fetaldoppler);
				break;
			case 15:
				measurementTypes.add(MeasurementType.Activity);
				break;
			case 17:
				measurementTypes.add(MeasurementType.Sleep);
				break;
			case 23:
				measurementTypes.add(MeasurementType.Note);
				break;
			case 24:
				measurementTypes.add(MeasurementType.RespirationRate);
				break;
			// Values outside 0 to 30 land here and are only logged.
			default:
				Logger.logError("DeviceKitHelper.onMeasurementTypeListed(" + type + "): unexpected ReadingType");
		}
	}
	/**
	 * Data reported without device details reaches the callback with a null description.
	 */
	void onNewData(String json)
	{
		if (dataCallback != null)
		{
			dataCallback.onNewData(null, json);
		}
	}

	void onNewData(String address, String name, String modelname, String manufacturer, String firmware, String hardware,
				   String model, String serial, int SKU, String json)
	{
		if (dataCallback != null)
		{
			dataCallback.onNewData(new DeviceDescriptionImpl(address, name, modelname, manufacturer, firmware, hardware, model, serial, SKU), json);
		}
	}

	/**
	 * The service stop is scheduled before the callback runs, so a startService made from inside
	 * the callback cancels it. Clearing addDeviceCallback afterwards lets the next startAddDevice
	 * proceed.
	 */
	void onPairResult(int SKU, String address, String name, String model, String serial, boolean success, int status, String message)
	{
		stopService();
		if (addDeviceCallback != null)
		{
			if (success)
			{
				addDeviceCallback.onSuccess(
					new DeviceDescriptionImpl(SKU, address, name, model, serial)
				);
			}
			else
			{
				OperationStatus operationStatus = OperationStatus.from(status);
				addDeviceCallback.onFailure(
					new DeviceDescriptionImpl(SKU, address, name, model, serial),
					operationStatus,
					message
				);
			}
			addDeviceCallback = null;
		}
	}

	/**
	 * Cancelling a pending stop timer first keeps a restart within the delay window from being
	 * undone. A fresh receiver on the main looper travels in the intent, and
	 * DeviceKitService.onStartCommand sends through it.
	 */
	void startService(CallbackResultReceiver.ResultListener listener)
	{
		Logger.logVerbose("DeviceKitHelper.startService()");
		if (stopTimer != null)
		{
			stopTimer.cancel();
			stopTimer = null;
		}
		serviceReceiver = new CallbackResultReceiver(new Handler(Looper.getMainLooper()));
		serviceReceiver.setListener(listener);

		Intent intent = new Intent(application, DeviceKitService.class);
		intent.putExtra(DeviceKitService.RECEIVER_EXTRA, serviceReceiver);
		application.startService(intent);
	}

	/**
	 * Calls while a timer exists do nothing. The timer is not cleared after it fires, so a later
	 * stop is scheduled only once startService has reset stopTimer.
	 */
	void stopService()
	{
		Logger.logVerbose("DeviceKitHelper.stopService()");
		if (stopTimer == null)
		{
			stopTimer = new Timer();
			stopTimer.schedule(
				new TimerTask()
				{
					@Override
					public void run()
					{
						Logger.logVerbose("DeviceKitHelper.stopService(): actually stopping service");
						final Intent intent = new Intent(application, DeviceKitService.class);
						application.stopService(intent);
					}
				},
				timeout
			);
		}
	}
}

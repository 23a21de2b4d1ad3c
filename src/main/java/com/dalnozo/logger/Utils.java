package com.dalnozo.logger;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Environment;

/**
 * Helpers shared by the device kit and its Bluetooth layer.
 */
public class Utils
{
	/**
	 * Result of a Bluetooth operation; its ordinal is what the native side receives.
	 */
	public enum BluetoothResult
	{
		OK,
		ERROR,
		BLUETOOTH_OPERATION_ERROR,
		BLUETOOTH_OPERATION_TIMEOUT
	}

	public static String bondStateToString(int bondState)
	{
		switch (bondState)
		{
			case BluetoothDevice.BOND_NONE:
				return "BOND_NONE";
			case BluetoothDevice.BOND_BONDING:
				return "BOND_BONDING";
			case BluetoothDevice.BOND_BONDED:
				return "BOND_BONDED";
			default:
				return "unknown bond state " + bondState;
		}
	}

	/**
	 * The app's own folder on external storage, or the storage root when the app has none.
	 */
	public static String getExternalStorageDir(Context context)
	{
		java.io.File dir = context.getExternalFilesDir(null);
		return (dir != null ? dir : Environment.getExternalStorageDirectory()).getAbsolutePath();
	}
}

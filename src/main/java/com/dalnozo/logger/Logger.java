package com.dalnozo.logger;

import android.util.Log;

/**
 * Log output of the device kit and its Bluetooth layer, under one tag.
 */
public class Logger
{
	private static final String TAG = "DeviceKit";

	public static void logVerbose(String message)
	{
		Log.v(TAG, message);
	}

	public static void logError(String message)
	{
		Log.e(TAG, message);
	}
}

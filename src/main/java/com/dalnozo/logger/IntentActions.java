package com.dalnozo.logger;

/**
 * Local broadcast actions by which BtMan reports the outcome of a Bluetooth power operation.
 */
public class IntentActions
{
	public static final String ACTION_BLUETOOTH_TURN_ON = "com.dalnozo.logger.ACTION_BLUETOOTH_TURN_ON";
	public static final String ACTION_BLUETOOTH_TURN_OFF = "com.dalnozo.logger.ACTION_BLUETOOTH_TURN_OFF";
	public static final String ACTION_BLUETOOTH_OPERATION_ERROR = "com.dalnozo.logger.ACTION_BLUETOOTH_OPERATION_ERROR";
	public static final String ACTION_BLUETOOTH_OPERATION_TIMEOUT = "com.dalnozo.logger.ACTION_BLUETOOTH_OPERATION_TIMEOUT";
}

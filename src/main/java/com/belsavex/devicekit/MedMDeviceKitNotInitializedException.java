/*
 * Checked exception MedMDeviceKit's getters throw when called before init has created the helper.
 */
package com.belsavex.devicekit;

public class MedMDeviceKitNotInitializedException extends Exception
{
	MedMDeviceKitNotInitializedException()
	{

	}
}

/*
 * Checked exception MedMDeviceKit.init throws when the native license check rejects the key.
 */
package com.belsavex.devicekit;

public class InvalidLicenseKeyException extends Exception
{
	InvalidLicenseKeyException()
	{

	}
}

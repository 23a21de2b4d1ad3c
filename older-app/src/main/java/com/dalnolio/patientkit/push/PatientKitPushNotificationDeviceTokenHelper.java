/*
 * Supplies the device token as a constant null, with nothing looked up or stored.
 */
package com.dalnolio.patientkit.push;

/**
 * The device token of the push notification service, sent with the login. No push service runs here, so the
 * device has no token.
 */
public class PatientKitPushNotificationDeviceTokenHelper {
    public static String getDeviceToken() {
        return null;
    }
}

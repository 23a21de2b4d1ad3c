/*
 * Holds a one-entry permission list that contains only fine location access.
 */
package com.dalnolio.app.ui.devices.permission

import android.Manifest

internal object DevicePermissions {

  val permissions = listOf(Manifest.permission.ACCESS_FINE_LOCATION)

}

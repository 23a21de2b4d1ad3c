/*
 * A NotificationManager that does nothing on setup and never reports a device id.
 */
package com.dalnolio.app.notification

import android.app.Application

object NopNotificationManager : NotificationManager {

  override fun initialise(application: Application) {}

  override suspend fun getDeviceId(): String? {
    return null
  }
}

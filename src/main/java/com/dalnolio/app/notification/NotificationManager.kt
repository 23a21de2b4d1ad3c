/*
 * Contract for push providers: setup, a suspending device id lookup, and token invalidation and
 * type name that do nothing by default.
 */
package com.dalnolio.app.notification

import android.app.Application
import android.content.Context

interface NotificationManager {

  fun initialise(application: Application)

  suspend fun getDeviceId(): String?

  fun invalidateToken(context: Context) {
     //Only FCM can invalidate the token
  }

  fun getNotificationType(): String {
    return ""
  }
}

/*
 * Builds an appointment notification from the data map. A missing title gives null, while a
 * missing body becomes an empty string. PushNotification.from routes here by CLICK_ACTION.
 */
package com.dalnolio.app.notification.data

import com.google.firebase.messaging.RemoteMessage

data class AppointmentPushNotification(val title: String, val body: String) :
    PushNotification(CLICK_ACTION) {

  companion object {

    const val CLICK_ACTION = "APPOINTMENT_OPEN_MODULE"

    fun from(remoteMessage: RemoteMessage): AppointmentPushNotification? = with(remoteMessage) {
      data["title"]?.let {
        val title = it
        val body = data["body"] ?: ""
        AppointmentPushNotification(
            title = title,
            body = body
        )
      }
    }
  }
}

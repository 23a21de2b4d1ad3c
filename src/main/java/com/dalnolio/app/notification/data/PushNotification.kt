/*
 * Sealed base for parsed push payloads, each carrying the click action that selects it. from reads
 * the action from the notification block or the data map. It then dispatches to the matching
 * subclass parser, and an unknown or absent action gives null.
 */
package com.dalnolio.app.notification.data

import com.google.firebase.messaging.RemoteMessage

sealed class PushNotification(val clickAction: String) {

  companion object {

    fun from(remoteMessage: RemoteMessage): PushNotification? {
      return remoteMessage.clickAction?.let { clickAction ->
        when (clickAction) {
          ReminderPushNotification.CLICK_ACTION ->
            ReminderPushNotification.from(remoteMessage)
          KeyActionPushNotification.CLICK_ACTION ->
            KeyActionPushNotification.from(remoteMessage)
          KeyActionLearnPushNotification.CLICK_ACTION ->
            KeyActionLearnPushNotification.from(remoteMessage)
          TelemedicinePushNotification.CLICK_ACTION ->
            TelemedicinePushNotification.from(remoteMessage)
          AppointmentPushNotification.CLICK_ACTION ->
            AppointmentPushNotification.from(remoteMessage)
          else -> null
        }
      }
    }

    /**
     * Click action of the notification payload, falling back to the data payload.
     **/
    private val RemoteMessage.clickAction: String? get() {
      // A notification-block value wins even when data also holds click_action.
      return notification?.clickAction ?: data["click_action"]
    }
  }
}

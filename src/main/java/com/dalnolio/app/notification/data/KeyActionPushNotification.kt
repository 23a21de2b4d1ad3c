/*
 * Parses module key-action notifications from the data map. Body defaults to empty, but title,
 * moduleId and moduleConfigId are all required.
 */
package com.dalnolio.app.notification.data

import com.google.firebase.messaging.RemoteMessage

data class KeyActionPushNotification(
  val title: String,
  val body: String,
  val moduleId: String,
  val moduleConfigId: String,
) : PushNotification(CLICK_ACTION) {

  companion object {

    const val CLICK_ACTION = "KEYACTION_OPEN_MODULE"

    fun from(remoteMessage: RemoteMessage): KeyActionPushNotification? = with(remoteMessage) {
      data["title"]?.let {
        val title = it
        val body = data["body"] ?: ""
        // The nested lets stop at the first missing key, so any one absent id yields null for the
        // whole notification.
        data["moduleId"]?.let { moduleId ->
          data["moduleConfigId"]?.let { moduleConfigId ->
            KeyActionPushNotification(
                title = title,
                body = body,
                moduleId = moduleId,
                moduleConfigId = moduleConfigId
            )
          }
        }
      }
    }
  }
}

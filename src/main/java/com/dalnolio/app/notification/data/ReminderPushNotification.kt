/*
 * Turns a Firebase data message into a reminder notification that carries the click action used to
 * route it. Parsing gives null when title, moduleId or moduleConfigId is missing, but a missing
 * body becomes an empty string.
 */
package com.dalnolio.app.notification.data

import com.google.firebase.messaging.RemoteMessage

data class ReminderPushNotification(
    val title: String,
    val body: String,
    val moduleId: String,
    val moduleConfigId: String
) : PushNotification(clickAction = CLICK_ACTION) {
    companion object {
        const val CLICK_ACTION = "REMINDER_OPEN_MODULE"

        fun from(remoteMessage: RemoteMessage): ReminderPushNotification? {
            val title = remoteMessage.data["title"] ?: return null
            // Body is optional: the notification still shows, with empty text.
            val body = remoteMessage.data["body"].orEmpty()
            val moduleId = remoteMessage.data["moduleId"] ?: return null
            val moduleConfigId = remoteMessage.data["moduleConfigId"] ?: return null
            return ReminderPushNotification(
                title = title,
                body = body,
                moduleId = moduleId,
                moduleConfigId = moduleConfigId
            )
        }
    }
}

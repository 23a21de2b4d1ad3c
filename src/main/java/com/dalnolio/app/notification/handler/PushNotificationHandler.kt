/*
 * Contract for notification handlers, with a default clock-derived id for notifications and
 * intents.
 */
package com.dalnolio.app.notification.handler

import com.dalnolio.app.notification.data.PushNotification

interface PushNotificationHandler {
    fun getUniquePendingIntentId() = System.currentTimeMillis().toInt()

    fun handle(notification: PushNotification)
}

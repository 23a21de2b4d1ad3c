/*
 * Receives Firebase messages and token refreshes. Each message goes through PushNotification.from,
 * and a known type is passed to the PushNotificationHandler taken lazily from Koin. A payload that
 * does not parse is only logged. A new token schedules NotificationIdWorker.
 */
package com.dalnolio.app.notification

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.dalnolio.app.notification.data.PushNotification
import com.dalnolio.app.notification.handler.PushNotificationHandler
import com.dalnolio.app.notification.work.NotificationIdWorker

import org.koin.android.ext.android.getKoin

import timber.log.Timber

import kotlin.LazyThreadSafetyMode

/**
 * Receives FCM messages and token updates.
 **/
class FcmService : FirebaseMessagingService() {

  /**
   * NONE skips locking, so the handler is resolved from Koin without synchronisation on first use.
   */
  private val notificationHandler: PushNotificationHandler by lazy(LazyThreadSafetyMode.NONE) {
    getKoin().get<PushNotificationHandler>()
  }

  override fun onMessageReceived(message: RemoteMessage) {
    super.onMessageReceived(message)
    Timber.d("FCM message data: ${message.data}")

    PushNotification.from(message)
        ?.let { notificationHandler.handle(it) }
            ?: run {
              Timber.e("Notification data payload invalid: \n${message.data.entries}")
            }
  }

  override fun onNewToken(token: String) {
    super.onNewToken(token)
    Timber.d("FCM token: $token")
    // The token is logged but not passed on; only the worker is scheduled.
    scheduleTokenUploadWorker()
  }

  private fun scheduleTokenUploadWorker() {
    NotificationIdWorker.startNotificationIdUploadWorker(this)
  }
}

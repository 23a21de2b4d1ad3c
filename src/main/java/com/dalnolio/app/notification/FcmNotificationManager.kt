/*
 * Implements NotificationManager with Firebase instance ids. getDeviceId waits up to 30 seconds
 * for the current token and turns any failure into null. invalidateToken deletes the instance id
 * and requests a new one, and schedules FcmNotificationInvalidationWorker if that throws.
 * initialise does nothing here.
 */
package com.dalnolio.app.notification

import android.app.Application
import android.content.Context

import com.google.android.gms.tasks.Tasks
import com.google.firebase.iid.FirebaseInstanceId
import com.dalnolio.app.notification.work.FcmNotificationInvalidationWorker

import java.util.concurrent.TimeUnit

import timber.log.Timber

object FcmNotificationManager : NotificationManager {

  override fun initialise(application: Application) {}

  /**
   * Returns null if the instance id request failed
   * */
  override suspend fun getDeviceId(): String? {
    return try {
      val firebaseInstance = FirebaseInstanceId.getInstance()
      val result =
          Tasks.await(firebaseInstance.instanceId, 30, TimeUnit.SECONDS)
      result.token
    } catch (e: Exception) {
      Timber.e(e)
      null
    }
  }

  override fun invalidateToken(context: Context) {
    val firebaseInstance = FirebaseInstanceId.getInstance()
    generateNewToken(firebaseInstance, context)
  }

  override fun getNotificationType(): String {
    return "ANDROID_FCM"
  }

  private fun generateNewToken(firebaseInstance: FirebaseInstanceId, context: Context) {
    try {
      firebaseInstance.deleteInstanceId()
      // This get will generate a new token
      firebaseInstance.instanceId
    } catch (e: Exception) {
      Timber.e(e)
      // A failure in either the delete or the fetch starts the worker instead of reaching the
      // caller.
      FcmNotificationInvalidationWorker.startWorker(context)
    }
  }
}

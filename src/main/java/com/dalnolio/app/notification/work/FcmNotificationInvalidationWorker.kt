/*
 * Invalidates the push token in the background through the injected NotificationManager, retrying
 * until the call completes without throwing. startWorker builds a one-time request that needs a
 * connected network and enqueues it under a fixed unique name. doWork then runs invalidateToken: a
 * normal return ends the work with success, and any thrown exception asks WorkManager to retry
 * with exponential backoff.
 */
package com.dalnolio.app.notification.work

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.dalnolio.app.notification.NotificationManager
import org.koin.java.KoinJavaComponent
import java.util.concurrent.TimeUnit

internal class FcmNotificationInvalidationWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {
    /**
     * Resolved lazily from the global Koin container on first use in doWork, because the worker's
     * constructor only receives the context and parameters.
     */
    private val fcmNotificationManager: NotificationManager by KoinJavaComponent.getKoin().inject()

    override suspend fun doWork(): Result {
        return runCatching {
            fcmNotificationManager.invalidateToken(applicationContext)
        }.fold(
            onSuccess = {
                Result.success()
            },
            onFailure = {
                Result.retry()
            }
        )
    }

    companion object {
        private const val UNIQUE_WORK_NAME = "com.dalnolio.app.notification.work.FcmNotificationInvalidationWorker.UNIQUE_WORK_NAME"

        fun startWorker(context: Context) {
            val request = OneTimeWorkRequestBuilder<FcmNotificationInvalidationWorker>()
                .setConstraints(workerConstraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10_000L, TimeUnit.MILLISECONDS)
                .build()

            WorkManager.getInstance(context).enqueueUniqueWork(
                UNIQUE_WORK_NAME,
                ExistingWorkPolicy.REPLACE,
                request
            )
        }

        /**
         * A getter, so each request gets a freshly built Constraints object requiring only network
         * connectivity.
         */
        private val workerConstraints: Constraints
            get() = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
    }
}

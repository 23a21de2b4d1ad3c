/*
 * doWork checks two preconditions and then calls register: first the push-notification feature
 * toggle, then login state from stored preferences. If either check fails, the work finishes as
 * success without a network call, so WorkManager does not retry it. Otherwise an Ok result from
 * register ends the work, and an Err result schedules a retry with exponential backoff.
 * startNotificationIdUploadWorker enqueues the job under a fixed unique name, needs a connected
 * network, and replaces any pending run. All three collaborators come lazily from the global Koin
 * container.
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
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.dalnolio.app.data.remote.DeviceRemoteDataSource
import com.dalnolio.mp_model.featuretoggle.FeatureToggles
import com.dalnolio.mp_utils.PreferencesManager
import org.koin.java.KoinJavaComponent
import java.util.concurrent.TimeUnit

// Registers the device with the server when push notifications are enabled and the user is logged in
internal class NotificationIdWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {
    private val deviceRemoteDataSource: DeviceRemoteDataSource by KoinJavaComponent.getKoin().inject()
    private val prefsManager: PreferencesManager by KoinJavaComponent.getKoin().inject()
    private val featureToggles: FeatureToggles by KoinJavaComponent.getKoin().inject()
    /**
     * The user counts as logged in only when the stored uid has a non-whitespace character, so an
     * empty or blank uid skips registration.
     */
    private val isLoggedIn: Boolean
        get() = prefsManager.uid.isNotBlank()

    override suspend fun doWork(): Result {
        // Skipping returns success rather than retry, so the job is not re-run until it is
        // enqueued again.
        if (!featureToggles.isPushNotificationEnabled) return Result.success()
        if (!isLoggedIn) return Result.success()

        // register reports failure as an Err value rather than by throwing, so the when below
        // decides between success and retry.
        val result = deviceRemoteDataSource.register()

        return when (result) {
            is Ok -> Result.success()
            is Err -> Result.retry()
        }
    }

    companion object {
        private const val UNIQUE_WORK_NAME = "com.dalnolio.app.notification.work.NotificationIdWorker.UNIQUE_WORK_NAME"

        fun startNotificationIdUploadWorker(context: Context) {
            val request = OneTimeWorkRequestBuilder<NotificationIdWorker>()
                .setConstraints(workerConstraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10_000L, TimeUnit.MILLISECONDS)
                .build()

            WorkManager.getInstance(context).enqueueUniqueWork(
                UNIQUE_WORK_NAME,
                ExistingWorkPolicy.REPLACE,
                request
            )
        }

        private val workerConstraints: Constraints
            get() = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
    }
}

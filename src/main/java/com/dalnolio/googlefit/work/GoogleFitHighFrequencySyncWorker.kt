/*
 * The companion schedules a one-time run of the worker through WorkManager and returns the request
 * id for observing it. doWork ends every run with Result.failure(), so observers always see
 * FAILED.
 */
package com.dalnolio.googlefit.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import java.util.UUID

/**
 * Reads per-minute steps from Google Fit for the high-frequency step module. Google Fit (a Google
 * Play service) is not on this build, so there is no history to read and the work fails.
 */
class GoogleFitHighFrequencySyncWorker(appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result = Result.failure()

    companion object {
        private const val WORK_NAME = "google_fit_high_frequency_step_sync"

        fun startGoogleFitHighFrequencyStepWorker(context: Context, moduleId: String): UUID {
            val request = OneTimeWorkRequestBuilder<GoogleFitHighFrequencySyncWorker>().build()
            // The unique name carries the module id, so each module has its own slot; REPLACE
            // cancels any pending or running request in that slot.
            WorkManager.getInstance(context).enqueueUniqueWork("$WORK_NAME:$moduleId", ExistingWorkPolicy.REPLACE, request)
            return request.id
        }
    }
}

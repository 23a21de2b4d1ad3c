/*
 * startGoogleFitStepSyncWorker enqueues one run under a fixed unique name and returns its id;
 * doWork always returns Result.failure(), so every run ends FAILED.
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
 * Reads the day's steps from Google Fit and sends them as step results. Google Fit (a Google Play
 * service) is not on this build, so there is no history to read and the work fails.
 */
class GoogleFitSyncWorker(appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result = Result.failure()

    companion object {
        private const val WORK_NAME = "google_fit_step_sync"

        fun startGoogleFitStepSyncWorker(context: Context): UUID {
            val request = OneTimeWorkRequestBuilder<GoogleFitSyncWorker>().build()
            // All callers share one name, so with REPLACE a second start cancels a pending or
            // running sync and keeps only the new request.
            WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, request)
            return request.id
        }
    }
}

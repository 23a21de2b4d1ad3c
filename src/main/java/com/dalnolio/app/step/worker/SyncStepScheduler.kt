/*
 * Queues SyncStepWorker to run every hour on WorkManager, only while a network is connected.
 */
package com.dalnolio.app.step.worker

import android.content.Context

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkRequest

import java.util.concurrent.TimeUnit

object SyncStepScheduler {

    private fun getWorkRequest(): PeriodicWorkRequest {
        // Failed runs retry with exponential backoff, starting at WorkManager's minimum delay and
        // doubling each attempt.
        return PeriodicWorkRequest.Builder(SyncStepWorker::class.java, 1, TimeUnit.HOURS)
            .setConstraints(getConstraints())
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, WorkRequest.MIN_BACKOFF_MILLIS, TimeUnit.MILLISECONDS)
            .build()
    }

    private fun getConstraints(): Constraints {
        return Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
    }

    fun launch(context: Context) {
        val workManager = WorkManager.getInstance(context)

        // KEEP ignores this new request if work named SyncSteps already exists, so repeated launch
        // calls do not reset the hourly timing.
        workManager.enqueueUniquePeriodicWork(
            "SyncSteps",
            ExistingPeriodicWorkPolicy.KEEP,
            getWorkRequest()
        )
    }
}

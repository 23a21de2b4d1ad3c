/*
 * Background job that reads step-count records ready for submission from a local DAO, turns each
 * into a task result keyed by its hour, and saves them in one batch through the task result
 * repository. doWork drives the flow: an empty batch succeeds at once, a successful save deletes
 * exactly those records, and a failed save keeps them and maps the error to retry or failure.
 * Repositories are resolved from the global Koin context on first use, so Koin must be started
 * before the worker runs.
 */
package com.dalnolio.app.step.worker

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.dalnolio.app.step.database.StepCounterDao
import com.dalnolio.app.step.database.StepEntity
import com.dalnolio.error.Error
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_model.StepResultValue
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_ui_component.data.repo.TaskResultRepo
import com.dalnolio.mp_utils.object_store.impl.TaskObjectStoreRepository
import org.koin.core.context.KoinContextHandler
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset
import org.threeten.bp.format.DateTimeFormatter
import timber.log.Timber

/**
 * Syncs the stored step data.
 */
class SyncStepWorker(
    context: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {

    // repositories are resolved lazily from the global Koin context.
    private val taskRepo: TaskObjectStoreRepository by KoinContextHandler.get().inject()
    private val taskResultRepo: TaskResultRepo by KoinContextHandler.get().inject()

    private val stepCounterDao: StepCounterDao by KoinContextHandler.get().inject()

    /**
     * Expects ten digits per hour string: four for the year, then two each for month, day and
     * hour.
     */
    private val formatter = DateTimeFormatter.ofPattern("yyyyMMddHH")

    override suspend fun doWork(): ListenableWorker.Result {
        Timber.d("Starting work...")
        val steps: List<StepEntity> = getStepsToSubmit()
        // Nothing stored means nothing to send; reporting success keeps WorkManager from rerunning
        // the work.
        if (steps.isEmpty()) {
            return ListenableWorker.Result.success()
        }

        return when (val result = submit(steps)) {
            is Ok -> {
                // Records are removed only after the save succeeded, so a failed save leaves them
                // for a later run.
                deleteSubmittedRecords(steps)
                ListenableWorker.Result.success()
            }
            is Err -> getErrorResult(result.error)
        }
    }

    @VisibleForTesting
    suspend fun deleteSubmittedRecords(steps: List<StepEntity>) {
        stepCounterDao.delete(steps)
        Timber.d("Steps deleted: $steps")
    }

    /**
     * Only connection errors ask WorkManager to retry; the other error kinds end the work.
     */
    private fun getErrorResult(error: Error): ListenableWorker.Result {
        return when (error) {
            is Error.Connection -> ListenableWorker.Result.retry()
            is Error.Cache, is Error.Unknown, is Error.Api -> ListenableWorker.Result.failure()
        }
    }

    @VisibleForTesting
    suspend fun getStepsToSubmit(): List<StepEntity> {
        val steps: List<StepEntity> = stepCounterDao.getStepsReadyForSubmission()
        Timber.d("Steps = $steps")
        return steps
    }

    @VisibleForTesting
    suspend fun submit(values: List<StepEntity>): com.github.michaelbull.result.Result<Unit, Error> {
        val results: List<TaskResult> = values.map(::toTaskResult)
        Timber.d("Results = $results")
        return taskResultRepo.saveTaskResults(getModuleConfigIdForStep(), results)
    }

    private fun toTaskResult(step: StepEntity): TaskResult {
        // The hour is read as UTC; its epoch second becomes the id, so records for the same hour
        // share an id.
        val instant: Instant = LocalDateTime.parse(step.hour, formatter).toInstant(ZoneOffset.UTC)
        return TaskResult(
            id = instant.epochSecond.toString(),
            taskID = ModuleTaskType.Step.name,
            date = instant,
            endDate = instant,
            body = StepResultValue(
                steps = step.step
            )
        )
    }

    private fun getModuleConfigIdForStep(): String {
        // component1 yields the success value, or null on error; the first Step-type task supplies
        // the id.
        val config = taskRepo.getTasks().component1()
            ?.firstOrNull {
                ModuleTaskType.Step == it.type
            }
        return config?.id ?: ""
    }
}

package com.dalnolio.mp_ui_component.data.repo

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.get
import com.dalnolio.error.Error
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_ui_component.data.model.TaskRequest
import com.dalnolio.mp_ui_component.data.remote.TaskResultRemoteDataSource
import com.dalnolio.mp_utils.object_store.impl.TaskResultObjectStoreRepository
import org.threeten.bp.Instant

/**
 * The main access point for all interaction with TaskResults in different kind of data sources:
 * DB, Remote APIs, ...
 */
class TaskResultRepoImpl(
    private val taskResultRemoteDS: TaskResultRemoteDataSource,
    private val taskResultLocalDS: TaskResultObjectStoreRepository
): TaskResultRepo {

    /**
     * Local save runs only after the remote save succeeds, and stores the id the remote returned;
     * a remote failure saves nothing locally.
     */
    override suspend fun saveTaskResult(moduleConfigId: String, taskResult: TaskResult): Result<TaskResult, Error> =
        when (val dbIdRes = taskResultRemoteDS.saveTaskResult(moduleConfigId, taskResult)) {
            is Ok -> taskResultLocalDS.saveTaskResult(taskResult.copy(id = dbIdRes.value))
            is Err -> dbIdRes
        }

    override suspend fun saveTaskResults(
        moduleConfigId: String,
        taskResults: List<TaskResult>
    ): Result<Unit, Error> =
        when (val dbIdRes = taskResultRemoteDS.saveTaskResults(moduleConfigId, taskResults)) {
            is Ok -> {
                // Pairs each result with the id at the same position, so this relies on the remote
                // returning ids in input order, one per result; a shorter list throws
                // IndexOutOfBoundsException.
                val updatedTaskResults = taskResults.mapIndexed { index, taskResult ->
                    taskResult.copy(id = dbIdRes.value[index])
                }
                taskResultLocalDS.saveTaskResults(updatedTaskResults)
            }
            is Err -> dbIdRes
        }

    override suspend fun getTaskResult(
        taskId: String,
        limit: Int,
        refresh: Boolean,
        descending: Boolean
    ): Result<List<TaskResult>, Error> {
        // Without refresh, only the local store is read and the remote is never called.
        if (!refresh) {
            return taskResultLocalDS.getTaskResults(taskId, limit)
        }

        val from = getFromDateTime(taskId)

        val filter = TaskRequest(
            fromDateTime = from,
            sort = if (descending) TaskRequest.Sort.DESC else TaskRequest.Sort.ASC,
            limit = limit
        )
        // A remote Err is dropped here; the call still falls through and returns whatever is
        // cached.
        when (val res = taskResultRemoteDS.getTaskResults(taskId, filter)) {
            is Ok -> {
                // Keeps only results strictly after the cached bound, so the cached record whose
                // date equals from is not saved again.
                val res = res.value
                    .filter { taskResult ->
                        taskResult.date.isAfter(from)
                    }
                taskResultLocalDS.saveTaskResults(res)
            }
            is Err -> Unit
        }

        return taskResultLocalDS.getTaskResults(taskId, limit)
    }

    /**
     * Gets a date that will be used as a [from] lower bound for a filter on getTaskResults.
     * For HighFrequencyStep, from is set to 0, so that all the results are returned.
     * Otherwise it returns the date of the cached result fetched with a limit of 1, or 0 if there is none.
     *
     * @param taskId task id
     *
     * @return [Instant]
     */
    private fun getFromDateTime(taskId: String): Instant =
        if (taskId == ModuleTaskType.HighFrequencyStep.name) {
            // Epoch zero as the bound means every HighFrequencyStep result passes the date filter.
            Instant.ofEpochSecond(0)
        } else {
            // A failed local read gives null through get(), and is treated like an empty cache.
            val lastFetched = taskResultLocalDS.getTaskResults(taskId, 1).get()
            lastFetched?.getOrNull(0)?.date ?: Instant.ofEpochSecond(0)
        }

    override suspend fun getCachedTaskResultsCount(taskId: String): Result<Int, Error> =
        taskResultLocalDS.getTaskResultsCount(taskId)

    override suspend fun getLastCachedTaskResult(taskId: String): Result<TaskResult?, Error> =
        taskResultLocalDS.getLastTaskResult(taskId)
}

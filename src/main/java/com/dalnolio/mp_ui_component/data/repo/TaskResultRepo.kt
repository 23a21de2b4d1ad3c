package com.dalnolio.mp_ui_component.data.repo

import com.github.michaelbull.result.Result
import com.dalnolio.error.Error
import com.dalnolio.mp_model.TaskResult

/**
 * The main access point for all interaction with TaskResults in different kind of data sources:
 * DB, Remote APIs, ...
 */
interface TaskResultRepo {

    /**
     * Save TaskResult of a particular Task for a given moduleConfig
     *
     * @param moduleConfigId moduleConfig id
     * @param taskResult TaskResult instance
     *
     * @return [Error] on failure, otherwise the saved [TaskResult].
     */
    suspend fun saveTaskResult(
        moduleConfigId: String,
        taskResult: TaskResult
    ): Result<TaskResult, Error>

    /**
     * Save a list of task results remotely and then to local DB for a given moduleConfigId
     *
     * @param moduleConfigId moduleConfig id
     * @param taskResults a list of TaskResults
     *
     * @return [Unit] if the TaskResults were saved, otherwise [Error].
     */
    suspend fun saveTaskResults(
        moduleConfigId: String,
        taskResults: List<TaskResult>
    ): Result<Unit, Error>

    /**
     *  Fetches latest taskResults from DB or API and returns them as a list.
     *  It will only fetch new task results greater than what has been previously fetched
     *
     *  @param taskId taskId
     *  @param limit number of records to fetch at once
     *  @param refresh flag to check if data should be retrieved from API or DB (if false)
     *  @param descending result returned in descending order
     */
    suspend fun getTaskResult(
        taskId: String,
        limit: Int,
        refresh: Boolean,
        descending: Boolean = false
    ): Result<List<TaskResult>, Error>

    /**
     *  Get a number of TaskResult from DB for a given task.
     *
     *  @param taskId taskId
     *
     *  @return number of TaskResult if it's found otherwise [Error].
     */
    suspend fun getCachedTaskResultsCount(taskId: String): Result<Int, Error>

    /**
     *  Get a last TaskResult from DB for a given task.
     *
     *  @param taskId taskId
     *
     *  @return [TaskResult] if it's found otherwise [Error].
     */
    suspend fun getLastCachedTaskResult(taskId: String): Result<TaskResult?, Error>
}

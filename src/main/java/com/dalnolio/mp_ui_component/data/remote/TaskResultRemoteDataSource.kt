/*
 * Sends task results to the modules API and reads them back for the user held in the object store.
 * Every public method first loads the user through userObjectStoreRepository and chains the
 * network call with andThen. A failed user lookup is therefore returned unchanged, and a missing
 * user id ends early with an empty Ok and no request. Outgoing results go through
 * primitiveCreateConverter. Incoming items go through taskResultConverter, or through
 * wordRecallToTaskResultConverter for the RevereTest task. Each response is tested in a fixed
 * order and mapped onto the library's Connection, Api or Unknown errors.
 */
package com.dalnolio.mp_ui_component.data.remote

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.andThen
import com.dalnolio.error.Error as DalnolioLibError
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_networking.converter.mapResponseToResult
import com.dalnolio.mp_networking.ext.getApiError
import com.dalnolio.mp_networking.ext.getNetworkError
import com.dalnolio.mp_networking.ext.getSuccessBody
import com.dalnolio.mp_networking.ext.getTimeoutError
import com.dalnolio.mp_networking.ext.getUnknownError
import com.dalnolio.mp_networking.ext.isApiError
import com.dalnolio.mp_networking.ext.isNetworkError
import com.dalnolio.mp_networking.ext.isSuccess
import com.dalnolio.mp_networking.ext.isTimeoutError
import com.dalnolio.mp_networking.ext.isUnknownError
import com.dalnolio.mp_networking.models.modules.RetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.healthscore.HealthScoreRetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.risk.RiskScoreRetrievePrimitiveResponse
import com.dalnolio.mp_networking.repo.modules.ModulesApi
import com.dalnolio.mp_ui_component.customview.sections.wordrecall.repo.converter.WordsRecallTestModelToTaskConverter
import com.dalnolio.mp_ui_component.data.converter.RetrievePrimitiveResponseToTaskResultConverter
import com.dalnolio.mp_ui_component.data.converter.TaskRequestToRetrievePrimitiveRequestConverter
import com.dalnolio.mp_ui_component.data.converter.TaskResultToPrimitiveCreateConverter
import com.dalnolio.mp_ui_component.data.model.TaskRequest
import com.dalnolio.mp_utils.object_store.impl.UserObjectStoreRepository

class TaskResultRemoteDataSource(
    private val modulesApi: ModulesApi,
    private val primitiveCreateConverter: TaskResultToPrimitiveCreateConverter,
    private val taskResultConverter: RetrievePrimitiveResponseToTaskResultConverter,
    private val wordRecallToTaskResultConverter: WordsRecallTestModelToTaskConverter,
    private val primitiveRequestConverter: TaskRequestToRetrievePrimitiveRequestConverter,
    private val userObjectStoreRepository: UserObjectStoreRepository
) {

    /**
     * Uploads one result as a single-element primitive list and returns the first id the server
     * sends back.
     */
    suspend fun saveTaskResult(
        moduleConfigId: String,
        taskResult: TaskResult
    ): Result<String, DalnolioLibError> {
        return userObjectStoreRepository.getUserData().andThen { user ->
            if (user?.id == null) {
                // No request is made when the user or its id is missing, yet the call still
                // succeeds, with an empty string in place of an id.
                return@andThen Ok("")
            }

            val response = modulesApi.sendResult(
                userId = user.id!!,
                moduleId = taskResult.taskID,
                moduleConfigId = moduleConfigId,
                primitives = listOf(primitiveCreateConverter(taskResult))
            )


            if (response.isSuccess()) {
                // Throws instead of returning Err if the success body or its ids list is null, and
                // get(0) throws if that list is empty; any ids after the first are ignored.
                Ok(requireNotNull(requireNotNull(response.getSuccessBody()).ids?.get(0)))
            } else if (response.isNetworkError()) {
                // Network and timeout failures both become Connection, so callers see one error
                // kind for either cause.
                Err(DalnolioLibError.Connection(response.getNetworkError()))
            } else if (response.isTimeoutError()) {
                Err(DalnolioLibError.Connection(response.getTimeoutError()))
            } else if (response.isApiError()) {
                val error = response.getApiError()
                // error.first may be null, which gives the message "Code: null - Msg: null";
                // error.second is passed on unchanged as the code.
                Err(
                    DalnolioLibError.Api(
                        throwable = Throwable("Code: ${error.first?.code} - Msg: ${error.first?.message}"),
                        code = error.second
                    )
                )
            } else if (response.isUnknownError()) {
                Err(DalnolioLibError.Unknown(throwable = response.getUnknownError()))
            } else {
                // Reached only when none of the five status checks above matched.
                Err(DalnolioLibError.Unknown(throwable = Throwable("Unknown response")))
            }
        }
    }

    /**
     * Sends all results in a single request, filed under the module id of the first result even if
     * the others carry different task ids.
     */
    suspend fun saveTaskResults(
        moduleConfigId: String,
        taskResults: List<TaskResult>
    ): Result<List<String>, DalnolioLibError> {
        return userObjectStoreRepository.getUserData().andThen { user ->
            if (user?.id == null) {
                return@andThen Ok(emptyList<String>())
            }

            val response = modulesApi.sendResult(
                userId = user.id!!,
                moduleId = taskResults.first().taskID,
                moduleConfigId = moduleConfigId,
                primitives = taskResults.map { primitiveCreateConverter(it) }
            )

            if (response.isSuccess()) {
                // Returns the server's ids list as it is, with no check that its size matches
                // taskResults; throws if the body or ids is null.
                Ok(requireNotNull(requireNotNull(response.getSuccessBody()).ids))
            } else if (response.isNetworkError()) {
                Err(DalnolioLibError.Connection(response.getNetworkError()))
            } else if (response.isTimeoutError()) {
                Err(DalnolioLibError.Connection(response.getTimeoutError()))
            } else if (response.isApiError()) {
                val error = response.getApiError()
                Err(
                    DalnolioLibError.Api(
                        throwable = Throwable("Code: ${error.first?.code} - Msg: ${error.first?.message}"),
                        code = error.second
                    )
                )
            } else if (response.isUnknownError()) {
                Err(DalnolioLibError.Unknown(throwable = response.getUnknownError()))
            } else {
                Err(DalnolioLibError.Unknown(throwable = Throwable("Unknown response")))
            }
        }
    }

    /**
     * Routes by task id: RevereTest goes to its own endpoint and ignores request, while every
     * other id fetches primitives selected by the converted request.
     */
    suspend fun getTaskResults(taskId: String, request: TaskRequest): Result<List<TaskResult>, DalnolioLibError> {
        return userObjectStoreRepository.getUserData().andThen { user ->
            if (user?.id == null) {
                return@andThen Ok(emptyList<TaskResult>())
            }

            if (taskId == ModuleTaskType.RevereTest.name) {
                getRevereResponse(user.id!!)
            } else {
                getPrimitiveResponse(user.id!!, taskId, request)
            }
        }
    }

    private suspend fun getPrimitiveResponse(
        userId: String,
        taskId: String,
        request: TaskRequest
    ): Result<List<TaskResult>, DalnolioLibError> {
        val response = modulesApi.fetchResult(
            userId = userId,
            moduleId = taskId,
            request = primitiveRequestConverter(request)
        )

        return if (response.isSuccess()) {
            // The items are judged as a whole, so the health or risk branch is taken only when
            // every item carries that module id; a mixed list falls to the generic conversion.
            with(requireNotNull(response.getSuccessBody()).items) {
                when {
                    // filterIsInstance narrows the items to the subtype before conversion, so an
                    // item whose moduleId matches but whose class differs is dropped rather than
                    // converted.
                    isHealthScore(this) -> Ok(filterIsInstance<HealthScoreRetrievePrimitiveResponse>().map {
                        taskResultConverter(
                            it
                        )
                    })
                    isRiskScore(this) -> Ok(filterIsInstance<RiskScoreRetrievePrimitiveResponse>().map {
                        taskResultConverter(
                            it
                        )
                    })
                    else -> Ok(requireNotNull(response.getSuccessBody()).items.map { taskResultConverter(it) })
                }
            }
        } else if (response.isNetworkError()) {
            Err(DalnolioLibError.Connection(response.getNetworkError()))
        } else if (response.isTimeoutError()) {
            Err(DalnolioLibError.Connection(response.getTimeoutError()))
        } else if (response.isApiError()) {
            val error = response.getApiError()
            Err(
                DalnolioLibError.Api(
                    throwable = Throwable("Code: ${error.first?.code} - Msg: ${error.first?.message}"),
                    code = error.second
                )
            )
        } else if (response.isUnknownError()) {
            Err(DalnolioLibError.Unknown(throwable = response.getUnknownError()))
        } else {
            Err(DalnolioLibError.Unknown(throwable = Throwable("Unknown response")))
        }
    }

    /**
     * all() is true for an empty list, so an empty response takes the health-score branch and
     * still yields an empty list.
     */
    private fun isHealthScore(items: List<RetrievePrimitiveResponse>): Boolean {
        return items.all { it.moduleId == ModuleTaskType.HealthScore.name }
    }

    private fun isRiskScore(items: List<RetrievePrimitiveResponse>): Boolean {
        // Checked only after isHealthScore is false, so an empty list never reaches this test.
        return items.all { it.moduleId == ModuleTaskType.Covid19RiskScore.name }
    }

    /**
     * Error branches are mapped to Err by the shared mapResponseToResult, the same way as the
     * other fetches; only a successful response reaches the converter.
     */
    private suspend fun getRevereResponse(userId: String): Result<List<TaskResult>, DalnolioLibError> {
        // Only the user id is sent; this endpoint takes no TaskRequest filter.
        val response = modulesApi.getRevereCompletedTests(
            userId = userId
        )

        return mapResponseToResult(response) {
            // A null success body throws instead of becoming an Err.
            Ok(wordRecallToTaskResultConverter(requireNotNull(it)))
        }
    }
}

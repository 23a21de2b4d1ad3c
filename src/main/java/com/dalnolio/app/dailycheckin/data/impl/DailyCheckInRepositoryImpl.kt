/*
 * Sends a daily check-in answer to the modules API and saves it as a local task result.
 * sendDailyCheckIn gathers ids from three local stores: the user id from the user store, the
 * module config id from the task store and the deployment id from the deployment store. It sends
 * one primitive stamped with the current instant and maps the response onto Ok with the first
 * returned id or onto a typed Error. saveDailyCheckInTaskResult works independently and shares no
 * state with the send path, so callers may use either one in any order.
 */
package com.dalnolio.app.dailycheckin.data.impl

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.get
import com.github.michaelbull.result.map
import com.github.michaelbull.result.mapBoth
import com.dalnolio.app.dailycheckin.data.DailyCheckInRepository
import com.dalnolio.error.Error
import com.dalnolio.mp_model.DailyCheckInContactValue
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_model.TaskResult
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
import com.dalnolio.mp_networking.models.modules.dailycheckin.ContactTypeWithCovid19Person
import com.dalnolio.mp_networking.models.modules.dailycheckin.Covid19DailyCheckInPrimitiveCreate
import com.dalnolio.mp_networking.repo.modules.ModulesApi
import com.dalnolio.mp_utils.object_store.impl.DeploymentObjectStoreRepository
import com.dalnolio.mp_utils.object_store.impl.TaskObjectStoreRepository
import com.dalnolio.mp_utils.object_store.impl.TaskResultObjectStoreRepository
import com.dalnolio.mp_utils.object_store.impl.UserObjectStoreRepository
import org.threeten.bp.Instant
import timber.log.Timber
import java.util.UUID

class DailyCheckInRepositoryImpl(
    private val deviceName: String,
    private val modulesApi: ModulesApi,
    private val userLocalDS: UserObjectStoreRepository,
    private val taskLocalDS: TaskObjectStoreRepository,
    private val deploymentRepository: DeploymentObjectStoreRepository,
    private val taskResultObjectStoreRepository: TaskResultObjectStoreRepository,
) : DailyCheckInRepository {

    /**
     * The user lookup happens first, and the API is only called once a user id exists.
     */
    override suspend fun sendDailyCheckIn(contactType: ContactTypeWithCovid19Person): Result<String, Error> {
        val userData = userLocalDS.getUserData()
        val userId = userData.get()?.id
        // If the lookup succeeds but the user or its id is null, the map turns it into Ok(""), so
        // the caller sees a success with an empty string.
        if (userData.get() == null || userId == null) {
            // Without a user id nothing is sent; a failed lookup is passed on as is
            return userData.map { "" }
        }
        // Falls back to an empty string when no task has the check-in type or the task lookup
        // fails.
        val moduleConfigId = getModuleConfigId()
        val response = modulesApi.sendResult(
            userId,
            ModuleTaskType.Covid19DailyCheckIn.name,
            moduleConfigId,
            listOf(getDailyCheckInPrimitive(contactType))
        )
        return if (response.isSuccess()) {
            // Throws if the body or its ids are null, and get(0) throws on an empty list. Only the
            // first id is returned even when several come back.
            Ok(requireNotNull(requireNotNull(response.getSuccessBody()).ids?.get(0)))
        } else {
            // The branches are checked in order and the first match wins. Anything that matches no
            // branch becomes Error.Unknown.
            when {
                response.isNetworkError() -> {
                    Err(Error.Connection(response.getNetworkError()))
                }

                response.isTimeoutError() -> {
                    Err(Error.Connection(response.getTimeoutError()))
                }

                response.isApiError() -> {
                    // The first element's code and message are nullable, so a missing part prints
                    // as "null". For example, code 400 and message "Bad" give "Code: 400 - Msg:
                    // Bad".
                    val apiError = response.getApiError()
                        .let {
                            Throwable("Code: ${it.first?.code} - Msg: ${it.first?.message}")
                        }
                    Err(Error.Api(apiError, response.getApiError().second))
                }

                response.isUnknownError() -> {
                    Err(Error.Unknown(response.getUnknownError()))
                }

                else -> {
                    Err(Error.Unknown(Throwable("Unknown response")))
                }
            }
        }
    }

    private fun getDailyCheckInPrimitive(contactType: ContactTypeWithCovid19Person): Covid19DailyCheckInPrimitiveCreate {
        // The same instant is used for both the start time and the create time, so the two always
        // match.
        val now = Instant.now()
        return Covid19DailyCheckInPrimitiveCreate(
            deploymentId = getDeploymentId(),
            deviceName = deviceName,
            startDateTime = now,
            createDateTime = now,
            hasContactWithCovid19Person = contactType != ContactTypeWithCovid19Person.NONE,
            contactType = contactType
        )
    }

    private fun getDeploymentId(): String {
        // A failed deployment lookup is logged, and an empty id is used, so the send still goes
        // ahead.
        val deploymentId = deploymentRepository.getDeployment().mapBoth(
            success = {
                it.id
            },
            failure = {
                Timber.e(it.throwable)
                ""
            }
        )
        return deploymentId
    }

    private fun getModuleConfigId(): String {
        val moduleConfigId = taskLocalDS.getTasks().get()
            ?.firstOrNull { it.type == ModuleTaskType.Covid19DailyCheckIn }?.id ?: ""
        return moduleConfigId
    }

    override suspend fun saveDailyCheckInTaskResult(contactType: ContactTypeWithCovid19Person): Result<TaskResult, Error> {
        // taskID holds the enum name rather than the module config id. date comes from its own
        // Instant.now() call.
        val taskResult = TaskResult(
            id = UUID.randomUUID().toString(),
            taskID = ModuleTaskType.Covid19DailyCheckIn.name,
            date = Instant.now(),
            body = getDailyCheckInAnswer(contactType)
        )
        return taskResultObjectStoreRepository.saveTaskResult(taskResult)
    }

    /**
     * Each option maps to the value of the same name, except OTHER_CONTACT, which maps to OTHER.
     */
    private fun getDailyCheckInAnswer(selectedOption: ContactTypeWithCovid19Person): DailyCheckInContactValue {
        return when (selectedOption) {
            ContactTypeWithCovid19Person.DIRECT_CARE -> DailyCheckInContactValue.DIRECT_CARE
            ContactTypeWithCovid19Person.DIRECT_PHYSICAL -> DailyCheckInContactValue.DIRECT_PHYSICAL
            ContactTypeWithCovid19Person.FACE_TO_FACE -> DailyCheckInContactValue.FACE_TO_FACE
            ContactTypeWithCovid19Person.OTHER_CONTACT -> DailyCheckInContactValue.OTHER
            ContactTypeWithCovid19Person.NONE -> DailyCheckInContactValue.NONE
            else -> DailyCheckInContactValue.NONE
        }
    }
}

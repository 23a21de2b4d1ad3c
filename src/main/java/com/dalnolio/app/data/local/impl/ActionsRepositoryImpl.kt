/*
 * Implements the actions repository by calling the key actions API for the uid held in preferences
 * and turning each response into a Result. Both API methods classify the response through the same
 * ordered checks: success, network failure, timeout, API error, unknown error, then a generic
 * fallback. Network failures and timeouts are both reported as Connection errors. The form id
 * lookup instead reads the deployment from the deployment repository and converts a matching
 * module config body into a Form with Jackson.
 */
package com.dalnolio.app.data.local.impl

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.dalnolio.app.data.converter.KeyActionItemToKeyActionConverter
import com.dalnolio.app.data.local.ActionsRepository
import com.dalnolio.app.data.local.DeploymentRepository
import com.dalnolio.error.Error
import com.dalnolio.error.Error.Api
import com.dalnolio.error.Error.Connection
import com.dalnolio.error.Error.Unknown
import com.dalnolio.mp_model.Form
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_networking.base.NetworkInstanceProvider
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
import com.dalnolio.mp_networking.models.keyaction.MarkKeyActionReadRequest
import com.dalnolio.mp_networking.repo.keyactions.KeyActionsApi
import com.dalnolio.mp_ui_component.customview.Modules.ActionCard.KeyAction
import com.dalnolio.mp_utils.PreferencesManager

internal class ActionsRepositoryImpl(
    private val keyActionItemToKeyActionConverter: KeyActionItemToKeyActionConverter,
    private val preferencesManager: PreferencesManager,
    private val keyActionsApi: KeyActionsApi,
    private val deploymentRepository: DeploymentRepository
) : ActionsRepository {
    /**
     * Returns null, not an Err, when the API gives no response object, so callers must treat null
     * as a third outcome.
     */
    override suspend fun provideActionList(): Result<List<KeyAction>, Error>? {
        val apiResponse = keyActionsApi.getKeyActions(preferencesManager.uid) ?: return null
        return when {
            apiResponse.isSuccess() -> {
                // A successful response without a body throws IllegalArgumentException here
                // instead of becoming an Err.
                val body = requireNotNull(apiResponse.getSuccessBody())
                // Only items whose enabled flag is exactly true are kept; false and null are both
                // dropped before conversion.
                val keyActions = body.filter { it.enabled == true }
                    .map { keyActionItemToKeyActionConverter(it) }
                Ok(keyActions)
            }
            // The checks run in order, so the first category that matches decides the error type.
            apiResponse.isNetworkError() -> {
                Err(
                    Connection(
                        apiResponse.getNetworkError()
                    )
                )
            }
            // Timeouts are reported as Connection errors, the same as network failures.
            apiResponse.isTimeoutError() -> {
                Err(
                    Connection(
                        apiResponse.getTimeoutError()
                    )
                )
            }
            apiResponse.isApiError() -> {
                // The error body may be null. In that case the message reads "Code: null - Msg:
                // null", while the returned code is still kept separately in the Api error.
                val (errorBody, code) = apiResponse.getApiError()
                Err(
                    Api(
                        Throwable("Code: ${errorBody?.code} - Msg: ${errorBody?.message}"),
                        code
                    )
                )
            }
            apiResponse.isUnknownError() -> {
                Err(Unknown(apiResponse.getUnknownError()))
            }
            else -> {
                // Reached only when none of the checks above matched.
                Err(Unknown(Throwable("Unknown response")))
            }
        }
    }

    override suspend fun markKeyActionRead(keyAction: KeyAction): Result<Unit, Error> {
        // The request refers to the action by its id as parentId and copies its start and end
        // times.
        val keyActionRequestBody = MarkKeyActionReadRequest(
            model = keyAction.model,
            parentId = keyAction.id,
            startDateTime = keyAction.startDateTime,
            endDateTime = keyAction.endDateTime
        )
        // A null action id is sent as an empty string rather than stopping the call.
        val apiResponse = keyActionsApi.markKeyActionRead(
            userId = preferencesManager.uid,
            keyActionId = keyAction.id.orEmpty(),
            markKeyActionReadRequest = keyActionRequestBody
        )
        return when {
            // The success body is wrapped as the Unit result, with no conversion.
            apiResponse.isSuccess() -> Ok(apiResponse.getSuccessBody())
            apiResponse.isNetworkError() -> Err(Connection(apiResponse.getNetworkError()))
            apiResponse.isTimeoutError() -> Err(Connection(apiResponse.getTimeoutError()))
            apiResponse.isApiError() -> {
                val (errBody, code) = apiResponse.getApiError()
                Err(Api(Throwable("Code: ${errBody?.code} - Msg: ${errBody?.message}"), code))
            }
            apiResponse.isUnknownError() -> Err(Unknown(apiResponse.getUnknownError()))
            else -> Err(Unknown(Throwable("Unknown response")))
        }
    }

    override suspend fun getQuestionnaireFormId(moduleConfigId: String): Result<String, Error> {
        // Stays empty when no module config matches, so Ok("") means no questionnaire form was
        // found, not that an error occurred.
        var formId = ""
        when (val deploymentResult = deploymentRepository.getDeployment()) {
            is Ok -> {
                val deployment = deploymentResult.value
                // A null config list is treated as having no matches.
                deployment.moduleConfigs?.forEach {
                    // A config matches only when its id equals the given one and its module id is
                    // the Questionnaire task type name.
                    if (it.id == moduleConfigId && it.moduleId == ModuleTaskType.Questionnaire.name) {
                        // Jackson converts the untyped config body into a Form. If the conversion
                        // fails it throws instead of returning an Err.
                        val convertedValue =
                            NetworkInstanceProvider.jacksonObjectMapper.convertValue(
                                it.configBody,
                                Form::class.java
                            )
                        // The loop keeps going after a match, so when several configs match, the
                        // last one's form id wins.
                        formId = convertedValue.id
                    }
                }
            }
            is Err -> {
                // The deployment error is passed through unchanged.
                return deploymentResult
            }
        }
        return Ok(formId)
    }
}

/*
 * Wraps the reminder network API for the current user and turns each response into a Result that
 * holds either a domain value or an Error. Every method first reads the user data from the object
 * store and needs its id before it makes any request. Save and update build their request body
 * with a converter obtained from the factory for this task, user and module config. All four
 * methods check the response in the same order: success, network, timeout, API and unknown, with a
 * generic unknown error as the fallback.
 */
package com.dalnolio.mp_ui_component.customview.sections.reminder.repo.impl

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.get
import com.github.michaelbull.result.map
import com.dalnolio.error.Error
import com.dalnolio.mp_model.NewReminder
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
import com.dalnolio.mp_networking.models.reminder.CreateModuleUserReminderRequest
import com.dalnolio.mp_networking.models.reminder.RetrieveRemindersRequest
import com.dalnolio.mp_networking.repo.reminder.ReminderApi
import com.dalnolio.mp_ui_component.customview.sections.reminder.model.ReminderModel
import com.dalnolio.mp_ui_component.customview.sections.reminder.repo.converter.ModuleUserReminderToReminderConverter
import com.dalnolio.mp_ui_component.customview.sections.reminder.repo.converter.ReminderToCreateReminderRequestConverter
import com.dalnolio.mp_ui_component.customview.sections.reminder.repo.factory.ReminderToCreateReminderRequestConverterFactory
import com.dalnolio.mp_utils.object_store.impl.UserObjectStoreRepository

class ReminderRemoteDataSource(
    private val reminderApi: ReminderApi,
    private val reminderConverterFactory: ReminderToCreateReminderRequestConverterFactory,
    private val moduleUserReminderConverter: ModuleUserReminderToReminderConverter,
    private val userObjectStoreRepository: UserObjectStoreRepository
) {

    suspend fun getRemindersList(taskId: String): Result<ReminderModel, Error> {
        val userData = userObjectStoreRepository.getUserData()
        // If the lookup failed, map keeps that Err unchanged; if it succeeded but the user has no
        // id, the result becomes Ok with an empty reminder list, which looks the same as a user
        // with no reminders.
        val userId = userData.get()?.id ?: return userData.map { ReminderModel(listOf()) }

        val request = RetrieveRemindersRequest(true, taskId)

        val response = reminderApi.getAllReminders(userId, request)
        return when {
            // requireNotNull throws IllegalArgumentException when a success response has no body;
            // each item goes through moduleUserReminderConverter, and map keeps the server's
            // order.
            response.isSuccess() -> Ok(ReminderModel(requireNotNull(response.getSuccessBody()).map { moduleUserReminderConverter(it) }))
            // Network and timeout failures both become Error.Connection, so callers cannot tell
            // them apart.
            response.isNetworkError() -> Err(Error.Connection(response.getNetworkError()))
            response.isTimeoutError() -> Err(Error.Connection(response.getTimeoutError()))
            response.isApiError() -> with(response.getApiError()) {
                // The API error is a pair: the code and message of first are folded into the
                // Throwable text, and second is passed on as is. For example, code 404 with
                // message "Not found" gives "Code: 404 - Msg: Not found", and a null first gives
                // "Code: null - Msg: null".
                Err(Error.Api(Throwable("Code: ${first?.code} - Msg: ${first?.message}"), second))
            }
            response.isUnknownError() -> Err(Error.Unknown(response.getUnknownError()))
            else -> Err(Error.Unknown(Throwable("Unknown response")))
        }
    }

    suspend fun saveReminder(
        reminder: NewReminder,
        taskId: String,
        moduleConfigId: String?
    ): Result<NewReminder, Error> {
        val userData = userObjectStoreRepository.getUserData()
        // As in getRemindersList, an Err passes through, but a user without an id yields Ok
        // holding a default NewReminder.
        val userId = userData.get()?.id ?: return userData.map { NewReminder() }

        val reminderConverter: ReminderToCreateReminderRequestConverter =
            reminderConverterFactory.get(taskId, userId, moduleConfigId)
        val request: CreateModuleUserReminderRequest = reminderConverter(reminder)

        val response = reminderApi.createReminder(userId, request)
        return when {
            // The result is the caller's reminder copied with the id the server assigned; it
            // throws if the body or its id is null.
            response.isSuccess() -> Ok(reminder.copy(id = requireNotNull(requireNotNull(response.getSuccessBody()).id)))
            response.isNetworkError() -> Err(Error.Connection(response.getNetworkError()))
            response.isTimeoutError() -> Err(Error.Connection(response.getTimeoutError()))
            response.isApiError() -> with(response.getApiError()) {
                Err(Error.Api(Throwable("Code: ${first?.code} - Msg: ${first?.message}"), second))
            }
            response.isUnknownError() -> Err(Error.Unknown(response.getUnknownError()))
            else -> Err(Error.Unknown(Throwable("Unknown response")))
        }
    }

    suspend fun updateReminder(
        reminder: NewReminder,
        taskId: String,
        moduleConfigId: String?
    ): Result<String, Error> {
        val userData = userObjectStoreRepository.getUserData()
        // A user without an id yields Ok with an empty string in place of a reminder id.
        val userId = userData.get()?.id ?: return userData.map { "" }

        val reminderConverter: ReminderToCreateReminderRequestConverter =
            reminderConverterFactory.get(taskId, userId, moduleConfigId)
        // Throws NullPointerException for a reminder that has no id yet, before any conversion or
        // network call happens.
        val reminderId = reminder.id!!
        val request: CreateModuleUserReminderRequest = reminderConverter(reminder)

        val response = reminderApi.updateReminder(reminderId, userId, request)
        return when {
            // Returns the id from the response body rather than the one that was sent.
            response.isSuccess() -> Ok(requireNotNull(requireNotNull(response.getSuccessBody()).id))
            response.isNetworkError() -> Err(Error.Connection(response.getNetworkError()))
            response.isTimeoutError() -> Err(Error.Connection(response.getTimeoutError()))
            response.isApiError() -> with(response.getApiError()) {
                Err(Error.Api(Throwable("Code: ${first?.code} - Msg: ${first?.message}"), second))
            }
            response.isUnknownError() -> Err(Error.Unknown(response.getUnknownError()))
            else -> Err(Error.Unknown(Throwable("Unknown response")))
        }
    }

    suspend fun deleteReminder(reminder: NewReminder): Result<String, Error> {
        val userData = userObjectStoreRepository.getUserData()
        val userId = userData.get()?.id ?: return userData.map { "" }

        val reminderId = reminder.id!!

        val response = reminderApi.deleteReminder(reminderId, userId)
        return when {
            // On success the id the caller passed in is returned, and no response body is read.
            response.isSuccess() -> Ok(reminderId)
            response.isNetworkError() -> Err(Error.Connection(response.getNetworkError()))
            response.isTimeoutError() -> Err(Error.Connection(response.getTimeoutError()))
            response.isApiError() -> with(response.getApiError()) {
                Err(Error.Api(Throwable("Code: ${first?.code} - Msg: ${first?.message}"), second))
            }
            response.isUnknownError() -> Err(Error.Unknown(response.getUnknownError()))
            else -> Err(Error.Unknown(Throwable("Unknown response")))
        }
    }
}

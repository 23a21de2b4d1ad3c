/*
 * Wraps the medication network API for the signed-in user and turns each response into a Result
 * holding either a domain value or an Error. Every method first reads the user's id from the
 * object store. It then builds a request body with one of the injected converters, calls the API,
 * and classifies the response by checking success, network, timeout, API and unknown error in that
 * order. Deleting reuses the update endpoint with enabled set to false, and reading drops every
 * medication that is not enabled.
 */
package com.dalnolio.mp_ui_component.customview.sections.medication.repo.impl

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.get
import com.github.michaelbull.result.map
import com.dalnolio.error.Error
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
import com.dalnolio.mp_networking.models.medication.RetrieveMedication
import com.dalnolio.mp_networking.repo.medication.MedicationApi
import com.dalnolio.mp_ui_component.customview.sections.medication.model.MedicationModel
import com.dalnolio.mp_ui_component.customview.sections.medication.repo.converter.MedicationDataModelToMedicationModelConverter
import com.dalnolio.mp_ui_component.customview.sections.medication.repo.converter.MedicationModelToCreateMedicationConverter
import com.dalnolio.mp_ui_component.customview.sections.medication.repo.converter.MedicationModelToMedicationDataModelConverter
import com.dalnolio.mp_utils.object_store.impl.UserObjectStoreRepository
import org.threeten.bp.Instant

/**
 * Uses one converter per direction: medicationModelConverter turns fetched items into
 * MedicationModel, createMedicationConverter builds the create body, and
 * medicationDataModuleConverter builds the body for both update and delete.
 */
class MedicationRemoteDataSource(
    private val medicationApi: MedicationApi,
    private val medicationModelConverter: MedicationDataModelToMedicationModelConverter,
    private val createMedicationConverter: MedicationModelToCreateMedicationConverter,
    private val medicationDataModuleConverter: MedicationModelToMedicationDataModelConverter,
    private val userObjectStoreRepository: UserObjectStoreRepository
) {

    suspend fun getMedications(): Result<List<MedicationModel>, Error> {
        val userData = userObjectStoreRepository.getUserData()
        // If reading the user data failed, get() yields null and map keeps the original Err. If
        // the read succeeded but id is null, map turns it into Ok(emptyList()), so no request is
        // sent and the caller sees an empty list rather than an error.
        val userId = userData.get()?.id
            ?: return userData.map { emptyList<MedicationModel>() }
        // The request body uses the same fixed arguments on every call, with the instant at the
        // epoch start, and nothing in it depends on the caller.
        val requestBody = RetrieveMedication(
            0,
            0,
            true,
            Instant.ofEpochSecond(0)
        )

        val response = medicationApi.getMedications(userId, requestBody)

        return if (response.isSuccess()) {
            // A success without a body throws IllegalArgumentException from requireNotNull instead
            // of returning Err.
            val medicationListResponse = requireNotNull(response.getSuccessBody())

            // Only items whose enabled is exactly true are kept. For three items with enabled
            // true, false and null, just the first is converted, so records disabled by
            // deleteMedication no longer appear.
            val medicationModels = medicationListResponse.filter { it.enabled == true }
                .map { medicationModelConverter(it) }
            Ok(medicationModels)

        } else if (response.isNetworkError()) {
            // Network and timeout failures both become Error.Connection, so callers cannot tell
            // the two apart from the Error alone.
            val networkError = response.getNetworkError()
            Err(Error.Connection(networkError))
        } else if (response.isTimeoutError()) {
            val timeoutError = response.getTimeoutError()
            Err(Error.Connection(timeoutError))
        } else if (response.isApiError()) {
            val (parseErrorDto, statusCode) = response.getApiError()
            // When no error body was parsed, parseErrorDto is null and the message reads "Code:
            // null - Msg: null", while the status code is still passed on.
            val errorMessage = "Code: ${parseErrorDto?.code} - Msg: ${parseErrorDto?.message}"
            Err(Error.Api(
                Throwable(errorMessage),
                statusCode
            ))
        } else if (response.isUnknownError()) {
            val unknownError = response.getUnknownError()
            Err(Error.Unknown(unknownError))
        } else {
            // Reached only when none of the five checks matched the response.
            Err(Error.Unknown(Throwable("Unknown response")))
        }
    }

    suspend fun createMedication(medication: MedicationModel): Result<String, Error> {
        val userData = userObjectStoreRepository.getUserData()
        // As in getMedications, a failed lookup returns its Err, and a missing id returns Ok with
        // an empty string without making any request.
        val userId = userData.get()?.id
            ?: return userData.map { "" }

        val requestBody = createMedicationConverter(medication)

        val response = medicationApi.createMedication(userId, requestBody)

        return if (response.isSuccess()) {
            // Both the body and its id must be non-null, and either one being null throws rather
            // than yielding Err.
            Ok(requireNotNull(requireNotNull(response.getSuccessBody()).id))
        } else if (response.isNetworkError()) {
            val networkError = response.getNetworkError()
            Err(Error.Connection(networkError))
        } else if (response.isTimeoutError()) {
            val timeoutError = response.getTimeoutError()
            Err(Error.Connection(timeoutError))
        } else if (response.isApiError()) {
            val (parseErrorDto, statusCode) = response.getApiError()
            val errorMessage = "Code: ${parseErrorDto?.code} - Msg: ${parseErrorDto?.message}"
            Err(Error.Api(
                Throwable(errorMessage),
                statusCode
            ))
        } else if (response.isUnknownError()) {
            val unknownError = response.getUnknownError()
            Err(Error.Unknown(unknownError))
        } else {
            Err(Error.Unknown(Throwable("Unknown response")))
        }
    }

    suspend fun updateMedication(medication: MedicationModel): Result<String, Error> {
        val userData = userObjectStoreRepository.getUserData()
        val userId = userData.get()?.id
            ?: return userData.map { "" }

        val requestBody = medicationDataModuleConverter(medication)
        // The medication's own id selects which record the server updates, and the converted body
        // carries the new field values.
        val magazineId = medication.id

        val response = medicationApi.updateMedication(userId, magazineId, requestBody)

        return if (response.isSuccess()) {
            // Returns the id from the server's response, not medication.id.
            Ok(requireNotNull(requireNotNull(response.getSuccessBody()).id))
        } else if (response.isNetworkError()) {
            val networkError = response.getNetworkError()
            Err(Error.Connection(networkError))
        } else if (response.isTimeoutError()) {
            val timeoutError = response.getTimeoutError()
            Err(Error.Connection(timeoutError))
        } else if (response.isApiError()) {
            val (parseErrorDto, statusCode) = response.getApiError()
            val errorMessage = "Code: ${parseErrorDto?.code} - Msg: ${parseErrorDto?.message}"
            Err(Error.Api(
                Throwable(errorMessage),
                statusCode
            ))
        } else if (response.isUnknownError()) {
            val unknownError = response.getUnknownError()
            Err(Error.Unknown(unknownError))
        } else {
            Err(Error.Unknown(Throwable("Unknown response")))
        }
    }

    suspend fun deleteMedication(medication: MedicationModel): Result<String, Error> {
        val userData = userObjectStoreRepository.getUserData()
        val userId = userData.get()?.id
            ?: return userData.map { "" }

        // Deletion is a soft delete: the medication is updated with enabled = false
        val requestBody = medicationDataModuleConverter(medication).copy(
            enabled = false
        )
        val magazineId = medication.id

        // Calls the update endpoint rather than a delete one, so the whole converted model is sent
        // along with the disabled flag.
        val response = medicationApi.updateMedication(userId, magazineId, requestBody)

        return if (response.isSuccess()) {
            // A later getMedications call filters out this record because its enabled is now
            // false.
            Ok(requireNotNull(requireNotNull(response.getSuccessBody()).id))
        } else if (response.isNetworkError()) {
            val networkError = response.getNetworkError()
            Err(Error.Connection(networkError))
        } else if (response.isTimeoutError()) {
            val timeoutError = response.getTimeoutError()
            Err(Error.Connection(timeoutError))
        } else if (response.isApiError()) {
            val (parseErrorDto, statusCode) = response.getApiError()
            val errorMessage = "Code: ${parseErrorDto?.code} - Msg: ${parseErrorDto?.message}"
            Err(Error.Api(
                Throwable(errorMessage),
                statusCode
            ))
        } else if (response.isUnknownError()) {
            val unknownError = response.getUnknownError()
            Err(Error.Unknown(unknownError))
        } else {
            Err(Error.Unknown(Throwable("Unknown response")))
        }
    }
}

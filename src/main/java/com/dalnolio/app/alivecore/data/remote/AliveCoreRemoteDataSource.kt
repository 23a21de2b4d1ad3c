/*
 * Sends a create-user request for an email and birth date to the remote API under the uid stored
 * in preferences, and maps the networking response to a Result of the response body or a typed
 * Error, checking the success, network, timeout, API and unknown cases in that order with an
 * unknown-error fallback.
 */
package com.dalnolio.app.alivecore.data.remote

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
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
import com.dalnolio.mp_networking.models.alivecore.CreateUserRequest
import com.dalnolio.mp_networking.models.alivecore.CreateUserResponse
import com.dalnolio.mp_networking.repo.alivecore.AliveCoreApi
import com.dalnolio.mp_utils.PreferencesManager
import org.threeten.bp.LocalDate

class AliveCoreRemoteDataSource(
    private val preferencesManager: PreferencesManager,
    private val aliveCoreApi: AliveCoreApi
) {

    suspend fun createUser(email: String, dob: LocalDate): Result<CreateUserResponse, Error> {
        val createUserRequest = CreateUserRequest(email = email, dob = dob)
        // The uid is read on each call, so the request uses whatever uid preferences hold at that
        // moment.
        val uid = preferencesManager.uid

        val response = aliveCoreApi.createUser(uid, createUserRequest)

        return when {
            // requireNotNull throws IllegalArgumentException when a success carries no body,
            // instead of returning Err.
            response.isSuccess() -> Ok(requireNotNull(response.getSuccessBody()))

            response.isNetworkError() -> Err(Error.Connection(response.getNetworkError()))

            // Timeouts share Error.Connection with network failures, so callers cannot tell the
            // two apart by type.
            response.isTimeoutError() -> Err(Error.Connection(response.getTimeoutError()))

            response.isApiError() -> response.getApiError().run {
                // first is null-safe, so a missing error body yields "Code: null - Msg: null";
                // second is passed through unchanged.
                Err(Error.Api(Throwable("Code: ${first?.code} - Msg: ${first?.message}"), second))
            }

            response.isUnknownError() -> Err(Error.Unknown(response.getUnknownError()))

            else -> Err(Error.Unknown(Throwable("Unknown response")))
        }
    }

}

/*
 * Wraps the user-profile API so callers get a Result instead of a raw network response. Each
 * method makes one API call, checks the response's kinds in a fixed order, and maps the first
 * match to Ok with the body or to an Err of the shared Error type. updateUserProfile first
 * converts the domain User into the API's update model.
 */
package com.dalnolio.app.data.remote

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.dalnolio.app.data.converter.UserToUserProfileUpdateConverter
import com.dalnolio.error.Error
import com.dalnolio.mp_model.User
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
import com.dalnolio.mp_networking.repo.userprofile.UserProfileApi
import com.dalnolio.mp_networking.models.userprofile.UserProfile
import com.dalnolio.mp_networking.models.userprofile.UserProfileResponse

class ProfileRemoteDataSource(
        private val userProfileApi: UserProfileApi,
        private val userToUserProfileUpdateConverter: UserToUserProfileUpdateConverter
) {

    /**
     * Fetches the profile for userId. The when takes the first check that matches, so the order
     * success, network, timeout, API, unknown decides the outcome.
     */
    suspend fun getUserProfile(userId: String): Result<UserProfile, Error> {
        val networkResponse = userProfileApi.getUserProfile(userId)
        val result = when {
            networkResponse.isSuccess() -> {
                // A success with a null body does not become an Err. requireNotNull throws
                // IllegalArgumentException out of this suspend call instead.
                Ok(requireNotNull(networkResponse.getSuccessBody()))
            }
            networkResponse.isNetworkError() -> {
                Err(Error.Connection(networkResponse.getNetworkError()))
            }
            // Timeouts share Error.Connection with network failures, so callers cannot tell the
            // two apart by error type.
            networkResponse.isTimeoutError() -> {
                Err(Error.Connection(networkResponse.getTimeoutError()))
            }
            networkResponse.isApiError() -> {
                // getApiError yields a pair of the parsed error body, which may be null, and the
                // status code. A body with code "E1" and message "bad" gives "Code: E1 - Msg:
                // bad", and a null body gives "Code: null - Msg: null".
                val errorBody = networkResponse.getApiError().first
                val code = networkResponse.getApiError().second
                Err(Error.Api(
                        throwable = Throwable("Code: ${errorBody?.code} - " +
                                "Msg: ${errorBody?.message}"),
                        code = code
                ))
            }
            networkResponse.isUnknownError() -> {
                Err(Error.Unknown(networkResponse.getUnknownError()))
            }
            else -> {
                // This branch runs when no check matched, so such a response still ends as an Err
                // rather than an exception.
                Err(Error.Unknown(Throwable("Unknown response")))
            }
        }
        return result
    }

    /**
     * Sends the converted User under user.id and classifies the response the same way as
     * getUserProfile, returning the API's UserProfileResponse on success.
     */
    suspend fun updateUserProfile(user: User): Result<UserProfileResponse, Error> {
        val userProfileUpdate = userToUserProfileUpdateConverter(user)
        val networkResponse = userProfileApi.updateUserProfile(user.id, userProfileUpdate)
        val result = when {
            networkResponse.isSuccess() -> {
                Ok(requireNotNull(networkResponse.getSuccessBody()))
            }
            networkResponse.isNetworkError() -> {
                Err(Error.Connection(networkResponse.getNetworkError()))
            }
            networkResponse.isTimeoutError() -> {
                Err(Error.Connection(networkResponse.getTimeoutError()))
            }
            networkResponse.isApiError() -> {
                val errorBody = networkResponse.getApiError().first
                val code = networkResponse.getApiError().second
                Err(Error.Api(
                        throwable = Throwable("Code: ${errorBody?.code} - " +
                                "Msg: ${errorBody?.message}"),
                        code = code
                ))
            }
            networkResponse.isUnknownError() -> {
                Err(Error.Unknown(networkResponse.getUnknownError()))
            }
            else -> {
                Err(Error.Unknown(Throwable("Unknown response")))
            }
        }
        return result
    }
}

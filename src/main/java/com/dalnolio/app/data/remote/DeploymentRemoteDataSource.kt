/*
 * Reads a user's deployment configuration and records a signed consent, wrapping each API response
 * in a Result. The error mapping is the same as in the other remote sources. The no-argument
 * getUserConfig takes the user id from PreferencesManager and delegates to the overload that takes
 * an id, so both share one request and mapping path. signConsent packs the signer's names, sharing
 * choice and optional signature object into a ConsentLog before making the call.
 */
package com.dalnolio.app.data.remote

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
import com.dalnolio.mp_networking.models.deployment.ConsentLog
import com.dalnolio.mp_networking.models.deployment.Deployment
import com.dalnolio.mp_networking.models.deployment.ObjIdResponse
import com.dalnolio.mp_networking.models.storage.S3Object
import com.dalnolio.mp_networking.repo.deployment.DeploymentApi
import com.dalnolio.mp_utils.PreferencesManager

class DeploymentRemoteDataSource(
    private val remoteDataSource: DeploymentApi,
    private val preferencesManager: PreferencesManager
) {

    /**
     * uid is read on every call rather than captured when the class is constructed.
     */
    suspend fun getUserConfig() = getUserConfig(preferencesManager.uid)

    suspend fun getUserConfig(
        userId: String
    ): Result<Deployment, Error> {
        val result = remoteDataSource.getUserConfig(userId)

        return if (result.isSuccess()) {
            val successBody = result.getSuccessBody<Deployment>()
            // Unlike signConsent, a missing body is not allowed here: requireNotNull throws
            // IllegalArgumentException, and that exception escapes the Result.
            Ok(requireNotNull(result.getSuccessBody<Deployment>()))
        } else if (result.isNetworkError()) {
            // Network and timeout failures both become Error.Connection, so callers cannot tell
            // them apart from the Result alone.
            Err(Error.Connection(result.getNetworkError()))
        } else if (result.isTimeoutError()) {
            Err(Error.Connection(result.getTimeoutError()))
        } else if (result.isApiError()) {
            val errorBody = result.getApiError().first
            val errorCode = result.getApiError().second
            // A null error body still yields the message "Code: null - Msg: null", because the
            // safe calls render null into the template.
            Err(Error.Api(Throwable("Code: ${errorBody?.code} - Msg: ${errorBody?.message}"), errorCode))
        } else if (result.isUnknownError()) {
            Err(Error.Unknown(result.getUnknownError()))
        } else {
            Err(Error.Unknown(Throwable("Unknown response")))
        }
    }

    /**
     * sharingOptions is passed through unchanged as sharingOption, and the nullable names and
     * signature are forwarded as given.
     */
    suspend fun signConsent(
        userId: String,
        consentId: String,
        firstName: String?,
        lastName: String?,
        sharingOptions: Int,
        signObj: S3Object?
    ): Result<ObjIdResponse?, Error> {
        val result =
            remoteDataSource.signUserConsent(
                userId,
                consentId,
                ConsentLog(
                    familyName = lastName,
                    givenName = firstName,
                    sharingOption = sharingOptions,
                    signature = signObj
                )
            )

        return if (result.isSuccess()) {
            val successBody = result.getSuccessBody<ObjIdResponse>()
            // The body may be null and the return type allows it, so a success can carry Ok(null).
            Ok(successBody)
        } else if (result.isNetworkError()) {
            Err(Error.Connection(result.getNetworkError()))
        } else if (result.isTimeoutError()) {
            Err(Error.Connection(result.getTimeoutError()))
        } else if (result.isApiError()) {
            val errorBody = result.getApiError().first
            val errorCode = result.getApiError().second
            Err(Error.Api(Throwable("Code: ${errorBody?.code} - Msg: ${errorBody?.message}"), errorCode))
        } else if (result.isUnknownError()) {
            Err(Error.Unknown(result.getUnknownError()))
        } else {
            Err(Error.Unknown(Throwable("Unknown response")))
        }
    }
}

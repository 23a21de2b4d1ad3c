/*
 * Wraps the account and authentication endpoints so callers receive a kotlin-result `Result`
 * instead of a raw network response. Each method builds a request, either through an injected
 * converter or by wrapping a string directly, then calls `PublicApi` or `AuthApi` once. It
 * classifies the response by testing predicates in a fixed order: success, network, timeout, API,
 * unknown, and finally a catch-all. Successes become `Ok` with the response body, and failures
 * become one of three `Error` variants. The class keeps no mutable state, so calls are independent
 * and can run in any order.
 */
package com.dalnolio.app.data.remote

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.dalnolio.app.data.converter.SignInInfoToSignInRequestConverter
import com.dalnolio.app.data.converter.SignUpInfoToSignUpConverter
import com.dalnolio.app.data.converter.VerificationTokenInfoToSendVerificationTokenRequestConverter
import com.dalnolio.app.data.model.SignInInfo
import com.dalnolio.app.data.model.SignUpInfo
import com.dalnolio.app.data.model.VerificationTokenInfo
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
import com.dalnolio.mp_networking.models.auth.AuthProfileRequest
import com.dalnolio.mp_networking.models.auth.AuthProfileResponse
import com.dalnolio.mp_networking.models.auth.RefreshTokenRequest
import com.dalnolio.mp_networking.models.auth.RefreshTokenResponse
import com.dalnolio.mp_networking.models.auth.SendVerificationTokenResponse
import com.dalnolio.mp_networking.models.auth.SignInResponse
import com.dalnolio.mp_networking.models.auth.SignUpResponse
import com.dalnolio.mp_networking.models.auth.VerifyActivationTokenResponse
import com.dalnolio.mp_networking.repo.auth.AuthApi
import com.dalnolio.mp_networking.repo.publicapi.PublicApi

/**
 * Only constructor-injected collaborators are held here; the three converters map app-side model
 * objects into networking request types, and each is used by exactly one method.
 */
class UserRemoteDataSource(
    private val publicApi: PublicApi,
    private val authApi: AuthApi,
    private val signUpConverter: SignUpInfoToSignUpConverter,
    private val verificationTokenConverter: VerificationTokenInfoToSendVerificationTokenRequestConverter,
    private val signInConverter: SignInInfoToSignInRequestConverter
) {
    /**
     * The token string goes to the public API untouched; this is the only method here that uses
     * `publicApi` rather than `authApi`.
     */
    suspend fun verifyActivationToken(token: String): Result<VerifyActivationTokenResponse, Error> {
        val response = publicApi.verifyActivationToken(token)
        // Branches are checked top to bottom and the first true predicate wins, so if a response
        // ever satisfied two checks, the earlier branch decides the result.
        return when {
            response.isSuccess() -> {
                // A success with a null body does not become `Err`: `requireNotNull` throws
                // `IllegalArgumentException` out of this suspend function instead.
                Ok(requireNotNull(response.getSuccessBody()))
            }
            response.isNetworkError() -> {
                // Network failures are wrapped as `Error.Connection` with the throwable from
                // `getNetworkError()`.
                Err(Error.Connection(response.getNetworkError()))
            }
            response.isTimeoutError() -> {
                // Timeouts map to the same `Error.Connection` variant as network failures, so
                // callers can tell them apart only by the wrapped throwable, not by the error
                // type.
                Err(Error.Connection(response.getTimeoutError()))
            }
            response.isApiError() -> {
                // `getApiError()` yields a pair whose first element is a nullable error body and
                // whose second is the code passed on to `Error.Api`.
                val errResponse = response.getApiError().first
                val errCode = response.getApiError().second
                // The body's fields are read null-safely and interpolated, so a missing body
                // yields the message "Code: null - Msg: null" rather than a crash.
                Err(Error.Api(Throwable("Code: ${errResponse?.code} - Msg: ${errResponse?.message}"), errCode))
            }
            response.isUnknownError() -> {
                Err(Error.Unknown(response.getUnknownError()))
            }
            else -> {
                // The catch-all runs only when none of the five predicates matched, and produces a
                // fresh throwable with a fixed message.
                Err(Error.Unknown(Throwable("Unknown response")))
            }
        }
    }

    suspend fun signUp(info: SignUpInfo): Result<SignUpResponse, Error> {
        // `signUpConverter` turns the app-level `SignUpInfo` into the networking request type
        // before the call; the result handling below is the same as in `verifyActivationToken`.
        val request = signUpConverter.invoke(info)
        val response = authApi.signUp(request)
        return when {
            response.isSuccess() -> {
                // As in every method here, a success with a null body throws from `requireNotNull`
                // instead of producing `Err`.
                Ok(requireNotNull(response.getSuccessBody()))
            }
            response.isNetworkError() -> {
                Err(Error.Connection(response.getNetworkError()))
            }
            response.isTimeoutError() -> {
                Err(Error.Connection(response.getTimeoutError()))
            }
            response.isApiError() -> {
                val errResponse = response.getApiError().first
                val errCode = response.getApiError().second
                // Same message format as the other API-error branches, so log text is consistent
                // across endpoints.
                Err(Error.Api(Throwable("Code: ${errResponse?.code} - Msg: ${errResponse?.message}"), errCode))
            }
            response.isUnknownError() -> {
                Err(Error.Unknown(response.getUnknownError()))
            }
            else -> {
                Err(Error.Unknown(Throwable("Unknown response")))
            }
        }
    }

    suspend fun sendVerificationToken(info: VerificationTokenInfo): Result<SendVerificationTokenResponse, Error> {
        // The verification-token converter shapes `VerificationTokenInfo` into the request sent
        // through `authApi`.
        val requestData = verificationTokenConverter.invoke(info)
        val response = authApi.sendVerificationToken(requestData)
        return when {
            response.isSuccess() -> {
                Ok(requireNotNull(response.getSuccessBody()))
            }
            response.isNetworkError() -> {
                Err(Error.Connection(response.getNetworkError()))
            }
            response.isTimeoutError() -> {
                // A timeout here is also reported as a connection error.
                Err(Error.Connection(response.getTimeoutError()))
            }
            response.isApiError() -> {
                val errResponse = response.getApiError().first
                val errCode = response.getApiError().second
                Err(Error.Api(Throwable("Code: ${errResponse?.code} - Msg: ${errResponse?.message}"), errCode))
            }
            response.isUnknownError() -> {
                Err(Error.Unknown(response.getUnknownError()))
            }
            else -> {
                Err(Error.Unknown(Throwable("Unknown response")))
            }
        }
    }

    suspend fun signIn(info: SignInInfo): Result<SignInResponse, Error> {
        // `SignInInfo` is converted into a sign-in request; whatever `SignInResponse` carries is
        // returned unchanged inside `Ok`.
        val requestData = signInConverter.invoke(info)
        val response = authApi.signIn(requestData)
        return when {
            response.isSuccess() -> {
                Ok(requireNotNull(response.getSuccessBody()))
            }
            response.isNetworkError() -> {
                Err(Error.Connection(response.getNetworkError()))
            }
            response.isTimeoutError() -> {
                Err(Error.Connection(response.getTimeoutError()))
            }
            response.isApiError() -> {
                val errResponse = response.getApiError().first
                val errCode = response.getApiError().second
                // The `Error.Api` code comes from the pair's second element, not from the error
                // body's `code` field embedded in the message.
                Err(Error.Api(Throwable("Code: ${errResponse?.code} - Msg: ${errResponse?.message}"), errCode))
            }
            response.isUnknownError() -> {
                Err(Error.Unknown(response.getUnknownError()))
            }
            else -> {
                Err(Error.Unknown(Throwable("Unknown response")))
            }
        }
    }

    suspend fun refreshToken(token: String): Result<RefreshTokenResponse, Error> {
        // No converter is involved here: the raw refresh token string is wrapped directly in a
        // `RefreshTokenRequest`.
        val request = RefreshTokenRequest(token)
        val response = authApi.refreshToken(request)
        return when {
            response.isSuccess() -> {
                Ok(requireNotNull(response.getSuccessBody()))
            }
            response.isNetworkError() -> {
                Err(Error.Connection(response.getNetworkError()))
            }
            response.isTimeoutError() -> {
                Err(Error.Connection(response.getTimeoutError()))
            }
            response.isApiError() -> {
                val errResponse = response.getApiError().first
                val errCode = response.getApiError().second
                Err(Error.Api(Throwable("Code: ${errResponse?.code} - Msg: ${errResponse?.message}"), errCode))
            }
            response.isUnknownError() -> {
                Err(Error.Unknown(response.getUnknownError()))
            }
            else -> {
                // Unmatched responses fall back to `Error.Unknown`, just as in the other methods.
                Err(Error.Unknown(Throwable("Unknown response")))
            }
        }
    }

    suspend fun authProfile(authToken: String): Result<AuthProfileResponse, Error> {
        // The auth token is wrapped directly in an `AuthProfileRequest` and sent through
        // `authApi`.
        val request = AuthProfileRequest(authToken)
        val response = authApi.authProfile(request)
        return when {
            response.isSuccess() -> {
                Ok(requireNotNull(response.getSuccessBody()))
            }
            response.isNetworkError() -> {
                Err(Error.Connection(response.getNetworkError()))
            }
            response.isTimeoutError() -> {
                Err(Error.Connection(response.getTimeoutError()))
            }
            response.isApiError() -> {
                val errResponse = response.getApiError().first
                val errCode = response.getApiError().second
                // An API failure while fetching the profile surfaces as `Error.Api` carrying the
                // code from `getApiError().second`.
                Err(Error.Api(Throwable("Code: ${errResponse?.code} - Msg: ${errResponse?.message}"), errCode))
            }
            response.isUnknownError() -> {
                Err(Error.Unknown(response.getUnknownError()))
            }
            else -> {
                // Same fixed "Unknown response" fallback as the other five methods.
                Err(Error.Unknown(Throwable("Unknown response")))
            }
        }
    }
}

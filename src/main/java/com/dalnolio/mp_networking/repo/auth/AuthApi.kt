/*
 * Retrofit interface for the auth service's sign-up, sign-in, token refresh, auth profile and
 * verification-token calls. Each one posts a single request body to its own auth/v1beta path. It
 * returns a NetworkResponse holding either the typed success body or a GenericErrorResponse, so
 * callers branch on that result.
 */
package com.dalnolio.mp_networking.repo.auth

import com.dalnolio.mp_networking.base.NetworkResponse
import com.dalnolio.mp_networking.models.GenericErrorResponse
import com.dalnolio.mp_networking.models.auth.AuthProfileRequest
import com.dalnolio.mp_networking.models.auth.AuthProfileResponse
import com.dalnolio.mp_networking.models.auth.RefreshTokenRequest
import com.dalnolio.mp_networking.models.auth.RefreshTokenResponse
import com.dalnolio.mp_networking.models.auth.SendVerificationTokenRequest
import com.dalnolio.mp_networking.models.auth.SendVerificationTokenResponse
import com.dalnolio.mp_networking.models.auth.SignInRequest
import com.dalnolio.mp_networking.models.auth.SignInResponse
import com.dalnolio.mp_networking.models.auth.SignUpRequest
import com.dalnolio.mp_networking.models.auth.SignUpResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface AuthApi {

    /**
     * Every method here is suspend, so it must be called from a coroutine or another suspend
     * function.
     */
    @POST("auth/v1beta/signup")
    suspend fun signUp(
        @Body signUpRequest: SignUpRequest
    ): NetworkResponse<SignUpResponse, GenericErrorResponse>

    @POST("auth/v1beta/signin")
    suspend fun signIn(
        @Body signInRequest: SignInRequest
    ): NetworkResponse<SignInResponse, GenericErrorResponse>

    /**
     * Takes a RefreshTokenRequest and returns a RefreshTokenResponse inside the same
     * NetworkResponse wrapper as the other calls.
     */
    @POST("auth/v1beta/refreshtoken")
    suspend fun refreshToken(
        @Body refreshTokenRequest: RefreshTokenRequest
    ): NetworkResponse<RefreshTokenResponse, GenericErrorResponse>

    @POST("auth/v1beta/authprofile")
    suspend fun authProfile(
        @Body authProfileRequest: AuthProfileRequest
    ): NetworkResponse<AuthProfileResponse, GenericErrorResponse>

    @POST("auth/v1beta/sendverificationtoken")
    suspend fun sendVerificationToken(
        @Body sendVerificationTokenRequest: SendVerificationTokenRequest
    ): NetworkResponse<SendVerificationTokenResponse, GenericErrorResponse>
}

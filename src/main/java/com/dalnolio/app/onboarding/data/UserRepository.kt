package com.dalnolio.app.onboarding.data

import com.github.michaelbull.result.Result
import com.dalnolio.error.Error
import com.dalnolio.mp_model.User
import com.dalnolio.mp_networking.models.auth.AuthProfileResponse
import com.dalnolio.mp_networking.models.auth.SendVerificationTokenResponse
import com.dalnolio.mp_networking.models.auth.VerifyActivationTokenResponse

/**
 * Onboarding calls that return Result rather than throwing, so each failure reaches the caller as
 * an Error value.
 */
interface UserRepository {

    /** Server call to verify the given activationCode*/
    suspend fun verifyActivationToken(activationCode: String): Result<VerifyActivationTokenResponse, Error>

    /** Server call to generate OTP. The generated OTP will be used as part of authentication in sign-in process*/
    suspend fun sendVerificationToken(
        method: Int,
        email: String?,
        phone: String?
    ): Result<SendVerificationTokenResponse, Error>

    /** Signing up with the given details
     * @param method    Authentication Type used for sign-in*/
    suspend fun signUp(
        method: Int,
        uniqueCode: String,
        firstName: String,
        lastName: String,
        phone: String?,
        email: String?
    ): Result<SendVerificationTokenResponse, Error>


    /** Sign-in service call*/
    suspend fun signIn(
        method: Int,
        mobile: String?,
        email: String?,
        confirmationCode: String,
        isSignup: Boolean,
        user: User
    ): Result<AuthProfileResponse, Error>
}

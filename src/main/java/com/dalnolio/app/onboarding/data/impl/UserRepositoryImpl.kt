/*
 * Implements the onboarding repository by calling the remote data sources and storing what they
 * return in PreferencesManager and the user object store. Sign-in chains up to four remote calls
 * (sign in, token refresh, auth profile and, outside sign-up, a profile fetch), and the first Err
 * is returned at once, so each later step runs only after the earlier ones succeed. Values saved
 * by earlier steps, such as the uid and tokens, remain in preferences even when a later step
 * fails.
 */
package com.dalnolio.app.onboarding.data.impl

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.dalnolio.app.data.model.SignInInfo
import com.dalnolio.app.data.model.SignUpInfo
import com.dalnolio.app.data.model.VerificationTokenInfo
import com.dalnolio.app.data.remote.ProfileRemoteDataSource
import com.dalnolio.app.data.remote.UserRemoteDataSource
import com.dalnolio.app.onboarding.data.UserRepository
import com.dalnolio.error.Error
import com.dalnolio.mp_model.User
import com.dalnolio.mp_networking.models.auth.AuthProfileResponse
import com.dalnolio.mp_networking.models.auth.SendVerificationTokenResponse
import com.dalnolio.mp_networking.models.auth.VerifyActivationTokenResponse
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter.UserProfileToUserConverter
import com.dalnolio.mp_utils.PreferencesManager
import com.dalnolio.mp_utils.object_store.impl.UserObjectStoreRepository
import org.threeten.bp.ZoneId

class UserRepositoryImpl(
    private val userRemoteDataSource: UserRemoteDataSource,
    private val profileRemoteDataSource: ProfileRemoteDataSource,
    private val userObjectStoreRepository: UserObjectStoreRepository,
    private val userProfileToUserConverter: UserProfileToUserConverter,
    private val preferencesManager: PreferencesManager
) :
    UserRepository {

    /**
     * On success the privacy policy, EULA and terms URLs from the response are stored, with a null
     * URL stored as an empty string; an Err is returned unchanged and no preference is written.
     */
    override suspend fun verifyActivationToken(activationCode: String): Result<VerifyActivationTokenResponse, Error>  {
        val result = userRemoteDataSource.verifyActivationToken(activationCode)

        return if (result is Ok) {
            with (result.value) {
                preferencesManager.privacyPolicy = privacyPolicyUrl ?: ""
                preferencesManager.eula = eulaUrl ?: ""
                preferencesManager.tnc = termAndConditionUrl ?: ""
            }
            Ok(result.value)
        } else
            result
    }

    override suspend fun sendVerificationToken(
        method: Int,
        email: String?,
        phone: String?
    ): Result<SendVerificationTokenResponse, Error> {
        val request = VerificationTokenInfo(method, phone, email)
        return userRemoteDataSource.sendVerificationToken(request)

    }

    override suspend fun signUp(
        method: Int,
        uniqueCode: String,
        firstName: String,
        lastName: String,
        phone: String?,
        email: String?
    ): Result<SendVerificationTokenResponse, Error>  {
        // The device's default zone id is sent with the sign-up details, so the server receives
        // the time zone the phone is set to.
        val currentTimezone = ZoneId.systemDefault()
        val tz = currentTimezone.id
        val signUpInfo =
            SignUpInfo(method, uniqueCode, firstName, lastName, phone, email, tz)
        val result = userRemoteDataSource.signUp(signUpInfo)
        // A successful sign-up at once requests a verification token with the same method, phone
        // and email, so the caller gets the token result rather than the sign-up response; a
        // sign-up Err is returned and no token is requested.
        return when (result) {
            is Ok -> {
                val verificationInfo = VerificationTokenInfo(method, phone, email)
                userRemoteDataSource.sendVerificationToken(verificationInfo)
            }
            is Err -> result
        }
    }

    override suspend fun signIn(
        method: Int,
        mobile: String?,
        email: String?,
        confirmationCode: String,
        isSignup: Boolean,
        user: User
    ): Result<AuthProfileResponse, Error> {
        val signInInfo = SignInInfo(method, mobile, email, confirmationCode)
        val signInResult = userRemoteDataSource.signIn(signInInfo)
        return when (signInResult) {
            is Ok -> with(signInResult.value) {
                saveUserIdToPreferences(this.uid)
                saveRefreshTokenToPreferences(this.refreshToken)
                // A null refresh token is saved as "" and still passed to refreshToken, which then
                // decides the outcome.
                val refreshTokenResult = userRemoteDataSource.refreshToken(this.refreshToken ?: "")
                when (refreshTokenResult) {
                    is Ok -> {
                        saveAuthTokenToPreferences(refreshTokenResult.value.authToken)

                        val authProfileResult = userRemoteDataSource.authProfile(refreshTokenResult.value.authToken ?: "")

                        when (authProfileResult) {
                            is Ok -> {
                                // The id comes from the uid saved above, so it is "" when the
                                // sign-in response carried no uid.
                                user.id = preferencesManager.uid
                                // On sign-up the caller's User is cached as given; otherwise the
                                // server profile for the uid is converted and cached, and a failed
                                // fetch makes signIn return that Err even though the tokens are
                                // already stored.
                                if (isSignup) {
                                    saveUserToLocalCache(user)
                                } else {
                                    val userProfileResult =
                                        profileRemoteDataSource.getUserProfile(preferencesManager.uid)

                                    when (userProfileResult) {
                                        is Ok -> saveUserToLocalCache(userProfileToUserConverter(userProfileResult.value))
                                        is Err -> return userProfileResult
                                    }
                                }
                                // The auth profile response is returned whichever User was cached.
                                Ok(authProfileResult.value)
                            }
                            is Err -> authProfileResult
                        }
                    }
                    is Err -> refreshTokenResult
                }
            }
            is Err -> signInResult
        }
    }

    /**
     * These helpers turn null into "", so PreferencesManager holds an empty string for any missing
     * uid or token.
     */
    private fun saveUserIdToPreferences(userId: String?) {
        preferencesManager.uid = userId ?: ""
    }

    private fun saveRefreshTokenToPreferences(refreshToken : String?) {
        preferencesManager.refreshToken = refreshToken ?: ""
    }

    private fun saveAuthTokenToPreferences(authToken : String?) {
        preferencesManager.authToken = authToken ?: ""
    }

    /**
     * Both branches of signIn that reach this point cache the user only after the auth profile
     * call succeeds.
     */
    private fun saveUserToLocalCache(user: User) {
        userObjectStoreRepository.saveUserData(user)
    }
}

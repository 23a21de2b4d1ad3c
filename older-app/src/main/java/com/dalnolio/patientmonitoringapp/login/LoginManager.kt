package com.dalnolio.patientmonitoringapp.login

import android.app.Activity
import android.content.Context
import com.dalnolio.patientkit.common.User

interface LoginManager {
    /**
     * Where a confirmation code is sent. Passed to the caller when signIn() needs the user to
     * enter one.
     */
    sealed class CodeDeliveryMedium {
        /**
         * The number and its country code are kept separately, as entered or stored.
         */
        data class Phone(val phoneNo: String, val phoneCountryCode: String) : CodeDeliveryMedium()
        data class Email(val email: String) : CodeDeliveryMedium()
    }

    /**
     * Must be called before any other member, because implementations may depend on the context it
     * provides.
     */
    fun init(context: Context)

    /**
     * Should return true *only* in case the login screen that requires username/pass should be launched.
     *
     * Note that if this login manager supports signing up another activity should be returned from
     * the [getSignupActivityClass] method.
     */
    fun canLogInWithPassword(): Boolean

    /**
     * Should return the 'signUp' activity.
     */
    fun getSignupActivityClass(): Class<out Activity>

    /**
     * Indicates that the app should sign up using login manager. This can be called multiple times
     * (as many times as the user wants to retry by using different activation codes).
     * @param onSuccess should be called with a boolean value indicating whether the registration
     * data is valid yet or should we wait for User's email/phone confirmation first.
     */
    fun signUp(
        activationCode: String,
        phoneCountryCode: String?,
        phoneNo: String?,
        email: String?,
        password: String?,
        fullName: String,
        onSuccess: (isFullySignedUp: Boolean) -> Unit,
        onError: (Throwable) -> Unit
    )

    /**
     * Used in case [LoginManager.CodeDeliveryMedium] is returned from [signIn].
     * @param onSuccess Note that the behaviour is different depending on whether
     * [canLogInWithPassword] = true. In this case *the patient has already verified his email/phone
     * at the onboarding stage*, and this is the code that should be used to log in. If, however,
     * [canLogInWithPassword] = false then this confirms that the patient (who's just initiated a
     * login flow) is indeed the patient he's claiming to be.
     */
    fun verifyCode(code: String, onSuccess: () -> Unit, onError: (Throwable) -> Unit)

    /**
     * Attempts logging in if [canLogInWithPassword] = true.
     */
    fun signInWithUserAndPass(
        username: String,
        password: String,
        onSuccess: (User) -> Unit,
        onFailure: (Throwable) -> Unit
    )

    /**
     * Checks an activation code on its own, without creating an account. A passing code can then
     * be used in signUp().
     */
    fun validateActivationCode(code: String, onSuccess: () -> Unit, onError: (Throwable) -> Unit)

    /**
     * Check if the current user is already logged in.
     * In case CodeDeliveryMedium is returned, this means that the user has not logged in yet and
     * they should be prompted with confirmation code dialog. Note that in case [canLogInWithPassword]
     *  = true the patient already verified his phone/email at onboarding. He does NOT need to verify
     * using his email/confirmation code (!) and should NOT be asked for it and should NOT be sent
     * it either.
     *
     * + Note that if the caller verifies the code successfully, then later this method should only
     *  call the [onSuccess] callback (i.e. the code should not be verified twice!)
     *
     * [onSignUpNeeded] is called when the user is not signed and he needs to sign up first.
     */
    fun signIn(
        onSuccess: () -> Unit,
        onSignUpNeeded: () -> Unit,
        onConfirmationCodeNeeded: (CodeDeliveryMedium) -> Unit,
        onFailure: (Throwable) -> Unit
    )

    /**
     * onSuccess receives whether the account is already recovered. false means a confirmation code
     * must still be verified through verifyCode().
     */
    fun recoverAccountUsingEmail(email: String, onSuccess: (isRecovered: Boolean) -> Unit, onError: (Throwable) -> Unit)
    /**
     * Same contract as recoverAccountUsingEmail, with the code delivered to the phone number given
     * by country code and number.
     */
    fun recoverAccountUsingMobileNumber(countryCode: String, mobileNumber: String, onSuccess: (isRecovered: Boolean) -> Unit, onError: (Throwable) -> Unit)
}

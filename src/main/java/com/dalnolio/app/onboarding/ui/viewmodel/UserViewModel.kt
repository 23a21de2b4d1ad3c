/*
 * Runs the onboarding authentication calls (verifying an activation code, sending a verification
 * token, signing up and signing in) through the repository and turns each result into an event on
 * a LiveData that the UI observes. Every public call hands a repository lambda and a result
 * handler to ioToUi. Its handler then maps Ok to a success event carrying a Boolean. It maps Err
 * to an error event whose text depends on whether the error is an Api error, a Connection error or
 * another kind.
 */
package com.dalnolio.app.onboarding.ui.viewmodel

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.dalnolio.Event
import com.dalnolio.State
import com.dalnolio.app.R
import com.dalnolio.app.onboarding.data.impl.UserRepositoryImpl
import com.dalnolio.app.onboarding.data.model.SignInMethod
import com.dalnolio.app.viewmodel.BaseViewModel
import com.dalnolio.coroutines.ext.ioToUi
import com.dalnolio.error.Error
import com.dalnolio.ext.setErrorEvent
import com.dalnolio.ext.setNoConnectionErr
import com.dalnolio.ext.setSuccessEvent
import com.dalnolio.mp_model.User
import com.dalnolio.mp_networking.models.auth.AuthProfileResponse
import com.dalnolio.mp_networking.models.auth.SendVerificationTokenResponse
import com.dalnolio.mp_networking.models.auth.VerifyActivationTokenResponse
import com.dalnolio.mp_utils.PreferencesManager

/**
 * The resources are used only to turn error cases into localized messages. The preferencesManager
 * supplies the stored uid that a sign-in result is compared against.
 */
class UserViewModel(
    private val resources: Resources,
    private val userRepositoryImpl: UserRepositoryImpl,
    private val preferencesManager: PreferencesManager
) : BaseViewModel() {
    private val _verificationResult = MutableLiveData<Event<State<Boolean>>>()
    val getVerificationResult: LiveData<Event<State<Boolean>>> get() = _verificationResult

    /**
     * The repository outcome reaches handleVerificationActivationTokenResult through ioToUi's
     * uiCallback.
     */
    fun verifyActivationToken(activationCode: String) {
        ioToUi(
            executor = { userRepositoryImpl.verifyActivationToken(activationCode) },
            uiCallback = { handleVerificationActivationTokenResult(it) }
        )
    }

    private fun handleVerificationActivationTokenResult(result: Result<VerifyActivationTokenResponse, Error>) {
        when (result) {
            is Ok -> _verificationResult.setSuccessEvent(result.value.type == TYPE_USER)
            is Err -> {
                when (val error = result.error) {
                    is Error.Api -> {
                        // Only code 429 gets its own message. Every other Api code, for example
                        // 400, is reported as an invalid activation code.
                        val errorMsg = when (error.code) {
                            // HTTP 429 Too Many Requests
                            429 -> resources.getString(R.string.too_many_attempts)
                            else -> resources.getString(R.string.onboarding_error_invalid_activation_code)
                        }
                        _verificationResult.setErrorEvent(errorMsg)
                    }
                    is Error.Connection -> _verificationResult.setNoConnectionErr()
                    else -> _verificationResult.setErrorEvent(error.toString())
                }
            }
        }
    }

    private val _sendVerificationTokenResult = MutableLiveData<Event<State<Boolean>>>()
    val getSendVerificationTokenResult: LiveData<Event<State<Boolean>>> get() = _sendVerificationTokenResult

    /**
     * Both email and phone may be null; the method value decides which one the repository uses.
     */
    fun sendVerificationToken(method: Int, email: String?, phone: String?) {
        ioToUi(
            executor = { userRepositoryImpl.sendVerificationToken(method, email, phone) },
            uiCallback = { handleSendVerificationTokenResult(it) }
        )
    }

    private fun handleSendVerificationTokenResult(result: Result<SendVerificationTokenResponse, Error>) {
        when (result) {
            is Ok -> _sendVerificationTokenResult.setSuccessEvent(result.value.ok ?: false)
            is Err -> {
                when (result.error) {
                    is Error.Connection -> _sendVerificationTokenResult.setErrorEvent(resources.getString(R.string.internet_error))
                    is Error.Api -> {
                        // Every Api error, whatever its code, is shown as the user not existing.
                        val errorMsg = resources.getString(R.string.user_does_not_exist)
                        _sendVerificationTokenResult.setErrorEvent(errorMsg)
                    }
                    else -> _sendVerificationTokenResult.setErrorEvent(result.error.toString())
                }
            }
        }
    }

    private val _signUpResult = MutableLiveData<Event<State<Boolean>>>()
    val getSignUpResult: LiveData<Event<State<Boolean>>> get() = _signUpResult

    fun signUpApi(method: Int, activationCode: String, firstName: String, lastName: String, email: String?, mobile: String?) {
        // The repository's signUp takes mobile before email, the reverse of this method's
        // parameter order, so the arguments are passed positionally in that swapped order.
        ioToUi(
            executor = { userRepositoryImpl.signUp(method, activationCode, firstName, lastName, mobile, email) },
            uiCallback = { handleSignUpResult(it, method) }
        )
    }

    private fun handleSignUpResult(result: Result<SendVerificationTokenResponse, Error>, method: Int) {
        when (result) {
            is Ok -> _sendVerificationTokenResult.setSuccessEvent(result.value.ok ?: false)
            is Err -> {
                when (result.error) {
                    is Error.Api -> {
                        // The method Int is compared with SignInMethod.EMAIL.ordinal. Any other
                        // value, including an unknown one, selects the phone-number message.
                        val errorMsg = when (method) {
                            SignInMethod.EMAIL.ordinal -> resources.getString(R.string.onboarding_error_user_exists_email)
                            else -> resources.getString(R.string.onboarding_error_user_exists_phone)
                        }
                        _sendVerificationTokenResult.setErrorEvent(errorMsg)
                    }
                    is Error.Connection -> _sendVerificationTokenResult.setErrorEvent(resources.getString(R.string.internet_error))
                    else -> _sendVerificationTokenResult.setErrorEvent(result.error.toString())
                }
            }
        }
    }

    private val _signInResult = MutableLiveData<Event<State<Boolean>>>()
    val getSignInResult: LiveData<Event<State<Boolean>>> get() = _signInResult

    fun signInApi(
        method: Int,
        mobile: String?,
        email: String?,
        confirmationCode: String,
        isSignup: Boolean,
        user: User
    ) {
        // The method is passed on to handleSignInResult as well, but that handler does not use it.
        ioToUi(
            executor = { userRepositoryImpl.signIn(method, mobile, email, confirmationCode, isSignup, user) },
            uiCallback = { handleSignInResult(it, method) }
        )
    }

    private fun handleSignInResult(result: Result<AuthProfileResponse, Error>, method: Int) {
        when (result) {
            is Ok -> {
                // The success value is true only when the returned uid equals the uid held in
                // preferences. For example, a returned "a" against a stored "b" posts
                // success(false).
                _signInResult.setSuccessEvent(result.value.uid == preferencesManager.uid)
            }
            is Err -> {
                // The when expression yields a nullable message, so that one Api case can choose
                // to post nothing.
                val errorMsg = when (result.error) {
                    is Error.Api -> {
                        when ((result.error as Error.Api).code) {
                            // HTTP 428 Precondition Required: no error event is posted
                            428 -> null
                            else -> resources.getString(R.string.onboarding_error_invalid_confirmation_code)
                        }
                    }
                    is Error.Connection -> resources.getString(R.string.internet_error)
                    else -> result.error.toString()
                }
                // For code 428 errorMsg is null, so no event is posted and observers of
                // getSignInResult receive nothing for that attempt.
                errorMsg?.let { _signInResult.setErrorEvent(it) }
            }
        }
    }

    companion object {
        /**
         * This value is compared with VerifyActivationTokenResponse.type. The comparison is
         * case-sensitive, since it uses ==.
         */
        private const val TYPE_USER = "User"
    }
}

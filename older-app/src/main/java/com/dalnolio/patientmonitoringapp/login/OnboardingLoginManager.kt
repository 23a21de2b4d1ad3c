/*
 * Implements LoginManager for a passwordless flow: a patient registers with an activation code and
 * either a phone number or an email, then confirms with a code sent there. signUp and the two
 * recovery methods store the pending phone or email in a shared-preferences credentials
 * repository. signIn reads that record to decide whether to ask for a code. verifyCode sends the
 * code with the recorded contact, stores the returned user id and auth token, and clears the
 * record. Server results arrive through UserRestAPIHelper FutureCallbacks and are forwarded to the
 * caller's lambdas.
 */
package com.dalnolio.patientmonitoringapp.login

import android.content.Context
import com.google.common.util.concurrent.FutureCallback
import com.dalnolio.patientkit.common.PatientKitApplication
import com.dalnolio.patientkit.common.User
import com.dalnolio.patientkit.common.UserRestAPIHelper
import com.dalnolio.patientkit.onboarding.repository.CredentialsRepository
import com.dalnolio.patientkit.onboarding.repository.SharedPreferencesCredentialsRepository
import com.dalnolio.patientmonitoringapp.ui.onboarding.PatientOnBoardingActivity
import org.json.JSONObject

class OnboardingLoginManager : LoginManager {
    /**
     * Set only by init, so init must run before any method that touches credentialsRepository;
     * otherwise the first access throws UninitializedPropertyAccessException.
     */
    private lateinit var appContext: Context
    /**
     * Built on first use from appContext, so every instance shares whatever pending-validation
     * values earlier runs left in shared preferences.
     */
    private val credentialsRepository: CredentialsRepository by lazy {
        SharedPreferencesCredentialsRepository(appContext)
    }

    /**
     * Keeps the application context rather than the passed one, so the repository does not hold on
     * to an Activity.
     */
    override fun init(context: Context) {
        appContext = context.applicationContext
    }

    override fun canLogInWithPassword(): Boolean = false

    override fun getSignupActivityClass(): Class<PatientOnBoardingActivity> {
        return PatientOnBoardingActivity::class.java
    }

    override fun signUp(
        activationCode: String,
        phoneCountryCode: String?,
        phoneNo: String?,
        email: String?,
        password: String?, // not used here
        fullName: String,
        onSuccess: (isValid: Boolean) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // Exactly one contact must be given. Both blank (true == true) or both filled (false ==
        // false) is an error; for example, phone "555" with email null gives false != true and
        // passes.
        if (phoneNo.isNullOrBlank() == email.isNullOrBlank()) {
            onError.invoke(RuntimeException("Either phone number or email must be provided"))
            return
        }

        // Reaching here with a blank phone means the email is non-blank, so email registration is
        // chosen.
        if (phoneNo.isNullOrBlank()) {
            UserRestAPIHelper.registerUserWithEmail(
                activationCode,
                fullName,
                email,
                object : FutureCallback<Void?> {
                    override fun onSuccess(result: Void?) {
                        // Records email as the pending medium and clears any phone values, so
                        // later verifyCode and signIn use only this one.
                        credentialsRepository.emailValidation = email
                        credentialsRepository.phoneValidation = null
                        credentialsRepository.phoneCountryCodeValidation =
                            null
                        // Always false: the patient still has to confirm the code sent to the
                        // email before being signed up.
                        onSuccess.invoke(false)
                    }

                    override fun onFailure(t: Throwable?) {
                        onError.invoke(t ?: Exception())
                    }
                }
            )
        } else {
            UserRestAPIHelper.registerUserWithPhoneNumber(
                activationCode,
                fullName,
                phoneCountryCode,
                phoneNo,
                object : FutureCallback<Void?> {
                    override fun onSuccess(result: Void?) {
                        // Mirrors the email branch: the phone and its country code become the
                        // pending medium, and the email is cleared.
                        credentialsRepository.phoneValidation = phoneNo
                        credentialsRepository.phoneCountryCodeValidation =
                            phoneCountryCode
                        credentialsRepository.emailValidation = null
                        onSuccess.invoke(false)
                    }

                    override fun onFailure(t: Throwable?) {
                        onError.invoke(t ?: Exception())
                    }
                }
            )
        }
    }

    /**
     * Takes the contact from the record written by signUp or recovery, not from arguments, so one
     * of those must have succeeded first.
     */
    override fun verifyCode(code: String, onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        val phoneNo = credentialsRepository.phoneValidation
        val phoneCountryCode = credentialsRepository.phoneCountryCodeValidation
        val email = credentialsRepository.emailValidation

        when {
            // Phone wins if both were somehow stored. Unlike signIn, this branch does not require
            // a stored country code.
            phoneNo != null -> {
                UserRestAPIHelper.verifyCodeForPhone(
                    code,
                    phoneCountryCode,
                    phoneNo,
                    object : FutureCallback<JSONObject?> {
                        override fun onSuccess(result: JSONObject?) {
                            // Clearing the pending record before storing the user means a later
                            // signIn goes straight to onSuccess instead of asking for the code
                            // again.
                            credentialsRepository.phoneValidation = null
                            credentialsRepository.phoneCountryCodeValidation = null
                            // userId and authToken are read from the response JSON and saved as
                            // the session user before the caller is told of success.
                            PatientKitApplication.storeUser(
                                result?.getString("userId"),
                                result?.getString("authToken")
                            )
                            onSuccess.invoke()
                        }

                        override fun onFailure(t: Throwable?) {
                            onError.invoke(t ?: Exception())
                        }
                    }
                )
            }
            email != null -> {
                UserRestAPIHelper.verifyCodeForEmail(code, email, object : FutureCallback<JSONObject?> {
                    override fun onSuccess(result: JSONObject?) {
                        credentialsRepository.emailValidation = null
                        PatientKitApplication.storeUser(
                            result?.getString("userId"),
                            result?.getString("authToken")
                        )
                        onSuccess.invoke()
                    }

                    override fun onFailure(t: Throwable?) {
                        onError.invoke(t ?: Exception())
                    }
                })
            }
            else -> {
                // Nothing is pending, so there is no contact to check the code against.
                onError.invoke(Exception())
            }
        }
    }

    /**
     * Recovery reuses the sign-up bookkeeping: on success the email becomes the pending medium,
     * and verifyCode then completes the login.
     */
    override fun recoverAccountUsingEmail(email: String, onSuccess: (isRecovered: Boolean) -> Unit, onError: (Throwable) -> Unit) {
        UserRestAPIHelper.recoverAccountUsingEmail(
            email,
            object : FutureCallback<Void?> {
                override fun onSuccess(result: Void?) {
                    credentialsRepository.emailValidation = email
                    credentialsRepository.phoneValidation = null
                    credentialsRepository.phoneCountryCodeValidation = null
                    onSuccess.invoke(false)
                }

                override fun onFailure(t: Throwable?) {
                    onError.invoke(t ?: Exception())
                }
            }
        )
    }

    override fun recoverAccountUsingMobileNumber(
        countryCode: String,
        mobileNumber: String,
        onSuccess: (isRecovered: Boolean) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        UserRestAPIHelper.recoverAccountUsingMobileNumber(
            countryCode,
            mobileNumber,
            object : FutureCallback<Void?> {
                override fun onSuccess(result: Void?) {
                    credentialsRepository.phoneValidation = mobileNumber
                    credentialsRepository.phoneCountryCodeValidation = countryCode
                    credentialsRepository.emailValidation = null
                    // Always reports false, so the caller goes on to ask for the confirmation
                    // code.
                    onSuccess.invoke(false)
                }

                override fun onFailure(t: Throwable?) {
                    onError.invoke(t ?: Exception())
                }
            }
        )
    }

    /**
     * Picks the next step from whether a session owner user is present and, failing that, from
     * the stored pending phone/email validation.
     */
    override fun signIn(
        onSuccess: () -> Unit,
        onSignUpNeeded: () -> Unit,
        onConfirmationCodeNeeded: (LoginManager.CodeDeliveryMedium) -> Unit,
        onFailure: (Throwable) -> Unit
    ) {
        val phoneNo = credentialsRepository.phoneValidation
        val phoneCountryCode = credentialsRepository.phoneCountryCodeValidation
        val email = credentialsRepository.emailValidation

        when {
            // A signed-in user is signed in: a pending phone or email of theirs is a profile change
            // (updatePhone/updateEmail), verified by its own code, not a sign-in.
            PatientKitApplication.getSessionOwnerUser() != null -> onSuccess.invoke()
            // A phone is offered only when its country code is also stored; a phone without one
            // falls through to the email check.
            phoneNo != null && phoneCountryCode != null -> {
                onConfirmationCodeNeeded.invoke(
                    LoginManager.CodeDeliveryMedium.Phone(phoneNo, phoneCountryCode)
                )
            }
            email != null -> {
                onConfirmationCodeNeeded.invoke(LoginManager.CodeDeliveryMedium.Email(email))
            }
            else -> {
                if (PatientKitApplication.getSessionOwnerUser() != null) {
                    onSuccess.invoke()
                } else {
                    // With no session user and no pending contact, the patient has to start
                    // onboarding again.
                    onSignUpNeeded.invoke()
                }
            }
        }
    }

    override fun signInWithUserAndPass(
        username: String,
        password: String,
        onSuccess: (User) -> Unit,
        onFailure: (Throwable) -> Unit
    ) {
        // Throws rather than calling onFailure. canLogInWithPassword returns false, so the
        // username/password screen is not offered for this manager.
        throw RuntimeException("This login manager does not support password auth")
    }

    override fun validateActivationCode(
        code: String,
        onSuccess: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // Only checks the code with the server; nothing is stored, so signUp must still be called
        // with the same code.
        UserRestAPIHelper.validatePatientCode(code, object : FutureCallback<Void> {
            override fun onSuccess(result: Void?) {
                onSuccess.invoke()
            }

            override fun onFailure(t: Throwable?) {
                onError.invoke(t ?: Exception())
            }
        })
    }
}

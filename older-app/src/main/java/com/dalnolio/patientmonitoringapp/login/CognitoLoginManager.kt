/*
 * Registers and signs in a patient through an Amazon Cognito user pool, and the user never chooses
 * a password. init must run first: it builds the pool and keeps the application context that the
 * lazily opened preferences need. signUp creates the account under the phone number or email with
 * a random password. On success it saves that username and password in the private "credentials"
 * preferences. verifyCode and signIn later read those stored values back, the first to confirm the
 * sign-up code and the second to answer Cognito's request for login details.
 */
package com.dalnolio.patientmonitoringapp.login

import android.content.Context
import android.content.SharedPreferences

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserAttributes
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.SignUpHandler
import com.amazonaws.regions.Regions
import com.amazonaws.services.cognitoidentityprovider.model.UserNotConfirmedException
import com.dalnolio.patientkit.common.Log
import com.dalnolio.patientkit.common.User
import com.dalnolio.patientmonitoringapp.onboarding.register.RegisterActivity

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action

import java.util.UUID

class CognitoLoginManager : LoginManager {
    private val TAG = "CognitoLoginManager"

    private val CLIENT_ID = "YOUR_CLIENT_ID"
    private val CLIENT_SECRET = "YOUR_CLIENT_SECRET"
    private val USER_POOL_ID = "YOUR_USER_POOL_ID"
    private val REGION = Regions.EU_WEST_1

    private var userPool: CognitoUserPool? = null
    private var appContext: Context? = null

    /**
     * Opened on first access and cached by lazy, so the first read must come after init. If it is
     * read earlier, appContext is null and the property stays null for the life of this object:
     * storeCredentials then does nothing and both getters return null.
     */
    private val sharedPrefs: SharedPreferences? by lazy { appContext?.getSharedPreferences("credentials", Context.MODE_PRIVATE) }

    override fun init(context: Context) {
        this.appContext = context.applicationContext
        userPool = CognitoUserPool(appContext, USER_POOL_ID, CLIENT_ID, CLIENT_SECRET, REGION)
    }

    override fun getSignupActivityClass(): Class<RegisterActivity> {
        return RegisterActivity::class.java
    }

    /**
     * Returns false so callers take the sign-up and stored-credential path; signInWithUserAndPass
     * below only reports failure.
     */
    override fun canLogInWithPassword(): Boolean {
        return false
    }

    override fun signInWithUserAndPass(username: String, password: String, onSuccess: (User) -> Unit, onFailure: (Throwable) -> Unit) {
        onFailure(Exception("Sign In method not supported"))
    }

    override fun signUp(
            activationCode: String,
            phoneCountryCode: String?,
            phoneNo: String?,
            email: String?,
            password: String?,
            fullName: String,
            onSuccess: (Boolean) -> Unit,
            onError: (Throwable) -> Unit) {
        // At least one of phone or email must be non-blank, because one of them becomes the
        // Cognito username.
        if (phoneNo.isNullOrBlank() && email.isNullOrBlank()) {
            Log.e(TAG, "received signUp without either phone or email")
            return
        }
        // Splits at the last space, so "Ana Maria Silva" gives first name "Ana Maria" and surname
        // "Silva". With no space both fallbacks return the whole string, so "Cher" becomes both
        // given and family name.
        val surname = fullName.substringAfterLast(" ", fullName)
        val firstName = fullName.substringBeforeLast(" ", fullName)

        // The user never types a password; a random one is generated and kept locally
        val generatedPassword = "${UUID.randomUUID().toString().toUpperCase()}${UUID.randomUUID()}"

        // Phone and email are added whenever they are non-null, even if blank; the names are added
        // only when non-blank.
        val userAttributes = CognitoUserAttributes()
        phoneNo?.let {
            userAttributes.addAttribute("phone_number", it)
        }
        email?.let {
            userAttributes.addAttribute("email", it)
        }
        if (firstName.isNotBlank()) {
            userAttributes.addAttribute("given_name", firstName)
        }
        if (surname.isNotBlank()) {
            userAttributes.addAttribute("family_name", surname)
        }

        // Sent to Cognito as sign-up validation data under the key activationCode, not as a user
        // attribute.
        val validationData = mapOf(
                Pair("activationCode", activationCode)
        )

        // The username is the phone number when non-blank, else the email, and onSuccess repeats
        // the same expression so the stored username matches. The elvis branch runs only when
        // userPool is null, because signUpInBackground itself returns Unit.
        userPool?.signUpInBackground((phoneNo?.takeIf { it.isNotBlank() } ?: email), generatedPassword, userAttributes, validationData, object : SignUpHandler {
            override fun onSuccess(cognitoUser: CognitoUser?, signUpConfirmationState: Boolean, cognitoUserCodeDeliveryDetails: CognitoUserCodeDeliveryDetails?) {
                // Credentials are saved only after Cognito accepts the sign-up, so a failed
                // attempt leaves any earlier stored pair in place.
                storeCredentials(
                        (phoneNo?.takeIf { it.isNotBlank() } ?: email),
                        generatedPassword
                )

                // Forwards Cognito's confirmation state; false means the account still needs a
                // code through verifyCode.
                onSuccess(signUpConfirmationState)
            }

            override fun onFailure(exception: Exception) {
                onError(exception)
            }

        }) ?: onError (Exception ("signUp called without calling init first"))
    }

    /**
     * apply writes in the background, and a null username is stored as null under USERNAME.
     */
    private fun storeCredentials(username: String?, password: String) {
        sharedPrefs?.edit()
                ?.putString("USERNAME", username)
                ?.putString("PASSWORD", password)
                ?.apply()
    }

    private fun getStoredPassword(): String? {
        return sharedPrefs?.getString("PASSWORD", null)
    }

    private fun getStoredUsername(): String? {
        return sharedPrefs?.getString("USERNAME", null)
    }

    override fun verifyCode(code: String, onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        // Looks up the user by the username saved at sign-up; true is the SDK's
        // force-alias-creation flag. If init has not run, the safe-call chain skips the request
        // and no callback fires.
        userPool?.getUser(getStoredUsername())?.confirmSignUpInBackground(code, true, object : GenericHandler {
            override fun onSuccess() {
                Log.v(TAG, "Code validation success")
                onSuccess()
            }

            override fun onFailure(exception: Exception) {
                Log.w(TAG, "Code validation failure", exception)
                onError(exception)
            }

        })
    }

    override fun recoverAccountUsingMobileNumber(countryCode: String, mobileNumber: String, onSuccess: (Boolean) -> Unit, onError: (Throwable) -> Unit) {

    }

    override fun recoverAccountUsingEmail(email: String, onSuccess: (Boolean) -> Unit, onError: (Throwable) -> Unit) {

    }

    override fun signIn(onSuccess: () -> Unit, onSignUpNeeded: () -> Unit, onConfirmationCodeNeeded: (LoginManager.CodeDeliveryMedium) -> Unit, onFailure: (Throwable) -> Unit) {
        // Uses the pool's current user. Cognito returns a valid cached session directly and
        // otherwise calls getAuthenticationDetails, which supplies the stored credentials. Without
        // a pool or current user, no callback fires.
        userPool?.currentUser?.getSessionInBackground(object : AuthenticationHandler {
            override fun onSuccess(userSession: CognitoUserSession?, newDevice: CognitoDevice?) {
                Log.v(TAG, "Sign in success")
                onSuccess()
            }

            // The MFA request is only logged: the continuation is not resumed and none of the
            // caller's callbacks run.
            override fun getMFACode(continuation: MultiFactorAuthenticationContinuation?) {
                Log.w(TAG, "MFA Code requested")
            }

            override fun onFailure(exception: Exception) {
                // An unconfirmed account is sent to code entry with an empty email address instead
                // of being reported as a failure.
                if(exception is UserNotConfirmedException) {
                    Log.v(TAG, "Code requested", exception)
                    onConfirmationCodeNeeded(LoginManager.CodeDeliveryMedium.Email(""))
                } else {
                    Log.w(TAG, "Sign in failure", exception)
                    onFailure(exception)
                }
            }

            override fun getAuthenticationDetails(continuation: AuthenticationContinuation, userId: String?) {
                Log.v(TAG, "Authentication Details Requested")
                val password = getStoredPassword()
                val userName = getStoredUsername()
                // Both values come from storeCredentials. If either is missing, sign-up never
                // completed on this device, so the caller is told to sign up and the task is not
                // continued.
                if(password != null && userName != null) {
                    continuation.setAuthenticationDetails(
                            AuthenticationDetails(
                                    userName,
                                    password,
                                    null
                            )
                    )
                    continuation.continueTask()
                } else {
                    onSignUpNeeded()
                }
            }

            // As with getMFACode, a challenge is only logged and leaves the caller without a
            // callback.
            override fun authenticationChallenge(continuation: ChallengeContinuation?) {
                Log.w(TAG, "Authentication Challenge")
            }
        })
    }

    /**
     * The code parameter is never read.
     */
    override fun validateActivationCode(code: String, onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        // The code is accepted without a server check; success is reported on the main thread
        Completable.complete()
                .observeOn (AndroidSchedulers.mainThread())
                .subscribe (Action {
                    onSuccess()
                })
    }

}

/*
 * Signs in and registers a patient against the app's own REST backend through UserRestAPIHelper.
 * It converts that helper's Guava FutureCallback results into the LoginManager callbacks. Password
 * login is supported. signIn makes no network call and only checks whether PatientKitApplication
 * already holds a session owner user. No setup is needed. Code verification and account recovery
 * do nothing, and activation-code validation succeeds at once.
 */
package com.dalnolio.patientmonitoringapp.login

import android.content.Context

import com.google.common.util.concurrent.FutureCallback
import com.dalnolio.patientkit.common.Log
import com.dalnolio.patientkit.common.PatientKitApplication
import com.dalnolio.patientkit.common.PatientKitNetworking
import com.dalnolio.patientkit.common.User
import com.dalnolio.patientkit.common.UserRestAPIHelper
import com.dalnolio.patientkit.push.PatientKitPushNotificationDeviceTokenHelper
import com.dalnolio.patientmonitoringapp.onboarding.login.LoginActivity

class LegacyLoginManager : LoginManager {
    override fun init(context: Context) {

    }

    override fun canLogInWithPassword(): Boolean {
        return true
    }

    /**
     * Here the sign-up flow starts from the login screen.
     */
    override fun getSignupActivityClass(): Class<LoginActivity> = LoginActivity::class.java


    override fun signInWithUserAndPass(username: String, password: String, onSuccess: (User) -> Unit, onFailure: (Throwable) -> Unit)  {
        // The request carries the platform "android", the client version, the push device token,
        // the credentials and the role "patient".
        val request = User.LoginRequest(
                "android",
                PatientKitNetworking.getClientVersion(),
                PatientKitPushNotificationDeviceTokenHelper.getDeviceToken(),
                username,
                password,
                "patient"
        )
        Log.d("app_login_", "loginWithUser called")
        UserRestAPIHelper.loginUser(
                request,
                object : FutureCallback<User> {
                    override fun onFailure(t: Throwable) {
                        onFailure(t)
                    }

                    override fun onSuccess(result: User?) {
                        // The result is asserted non-null before it is passed on.
                        onSuccess(result!!)
                    }

                }
        )
    }

    override fun signUp(activationCode: String, phoneCountryCode: String?, phoneNo: String?, email: String?, password: String?, fullName: String, onSuccess: (Boolean) -> Unit, onError: (Throwable) -> Unit) {
        // Only the activation code, name, email and password are sent, and the phone fields are
        // not read. Success is always reported as true, meaning no further confirmation step.
        UserRestAPIHelper.registerUser(
                User.RegisterRequest(
                        activationCode,
                        fullName,
                        email,
                        password,
                        "patient"
                ),
                object : FutureCallback<Void> {
                    override fun onSuccess(result: Void?) {
                        onSuccess(true)
                    }

                    override fun onFailure(t: Throwable) {
                        onError(t)
                    }
                }
        )

    }

    override fun verifyCode(code: String, onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
    }

    override fun recoverAccountUsingMobileNumber(countryCode: String, mobileNumber: String, onSuccess: (Boolean) -> Unit, onError: (Throwable) -> Unit) {
    }

    override fun recoverAccountUsingEmail(email: String, onSuccess: (Boolean) -> Unit, onError: (Throwable) -> Unit) {
    }

    override fun signIn(onSuccess: () -> Unit, onSignUpNeeded: () -> Unit, onConfirmationCodeNeeded: (LoginManager.CodeDeliveryMedium) -> Unit, onFailure: (Throwable) -> Unit) {
        // A stored session owner means a login has already happened, so success is reported;
        // otherwise the caller is sent to sign-up.
        if(PatientKitApplication.getSessionOwnerUser() == null) {
            onSignUpNeeded()
        } else {
            onSuccess()
        }
    }

    override fun validateActivationCode(code: String, onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        // Every code is accepted, and success is reported right away on the caller's thread, with
        // no main-thread hop as in the Cognito version.
        onSuccess()
    }
}

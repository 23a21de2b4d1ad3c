/*
 * Has no layout of its own: it starts sign-in at once and, for each of the four outcomes, opens
 * one screen and finishes, so back never returns here. A success goes home when a configuration
 * session already exists, and to the configuration screen otherwise. A pending code opens
 * onboarding directly at the code check for the medium given. A failure shows its message, or the
 * generic error, and falls back to sign-up.
 */
package com.dalnolio.patientmonitoringapp

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.dalnolio.patientkit.common.PatientKitApplication
import com.dalnolio.patientmonitoringapp.configuration.ConfigurationActivity
import com.dalnolio.patientmonitoringapp.ui.base.BaseActivity
import com.dalnolio.patientmonitoringapp.ui.onboarding.PatientOnBoardingActivity

/**
 * The launcher: signs in through the app's LoginManager and opens onboarding, the code check, the configuration
 * download or home, as the sign-in answers.
 */
class SplashActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val loginManager = (application as DalnolioApp).loginManager
        loginManager.signIn(
            onSuccess = {
                val next = if (PatientKitApplication.getConfigurationSession() != null) HomeActivity::class.java
                else ConfigurationActivity::class.java
                open(Intent(this, next))
            },
            onSignUpNeeded = { open(Intent(this, loginManager.getSignupActivityClass())) },
            onConfirmationCodeNeeded = { open(PatientOnBoardingActivity.newVerificationIntent(this, it)) },
            onFailure = {
                Toast.makeText(this, it.message ?: getString(R.string.MPK_UNKNOWN_ERROR), Toast.LENGTH_LONG).show()
                open(Intent(this, loginManager.getSignupActivityClass()))
            }
        )
    }

    private fun open(intent: Intent) {
        startActivity(intent)
        finish()
    }
}

/*
 * Decides at startup whether to show onboarding or go straight to the main screen, using the view
 * model's signed-in check. Once onboarding ends, the bridge callback leads to the same exit path,
 * openMain.
 */
package com.dalnolio.app.onboarding.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dalnolio.app.R
import com.dalnolio.app.onboarding.ui.OnBoardingBridge
import com.dalnolio.app.ui.activity.MainActivity
import com.dalnolio.app.ui.activity.base.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Hosts the onboarding screens (sign up and sign in) and opens the main screen when they complete,
 * or at once when a user is already signed in.
 */
class OnBoardingActivity : BaseActivity(), OnBoardingBridge {

    /**
     * Resolved lazily through Koin on first access, which happens in onCreate after super.
     */
    private val viewModel: OnBoardingViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Checked before setContentView, so a signed-in user never inflates the onboarding layout.
        // The return stops onCreate once finish has been requested.
        if (viewModel.isSignedIn) {
            openMain()
            return
        }
        setContentView(R.layout.activity_on_boarding)
    }

    /**
     * Bridge callback; it ends onboarding the same way as the signed-in shortcut.
     */
    override fun completedOnBoardingSuccessFully() {
        openMain()
    }

    private fun openMain() {
        startActivity(MainActivity.getLauncherIntent(this))
        // Finishing removes onboarding from the back stack, so back from the main screen does not
        // return here.
        finish()
    }

    companion object {
        /**
         * Plain explicit intent with no extras or flags.
         */
        fun getLauncherIntentForStartupFlow(context: Context): Intent {
            return Intent(context, OnBoardingActivity::class.java)
        }
    }
}

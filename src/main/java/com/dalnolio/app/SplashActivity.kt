/*
 * Shows an animated splash logo for a fixed delay while, at the same time, checking the stored uid
 * against the server through SplashViewModel, and opens the onboarding startup flow only after
 * both are done. Two flags gate openDestination: the delayed callback sets one, and a blank uid, a
 * matching uid or a return from consent sets the other, so whichever finishes last triggers
 * navigation. With no network it opens the no-connection screen and restarts the whole sequence
 * when that screen returns. A profile result whose first value is true, or a failed check, routes
 * through the consent screen, and any return from there counts as completing the check.
 */
package com.dalnolio.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import androidx.lifecycle.Observer
import com.dalnolio.State
import com.dalnolio.app.consent.ui.activity.ConsentActivity
import com.dalnolio.app.onboarding.ui.activity.OnBoardingActivity
import com.dalnolio.app.ui.activity.base.BaseActivity
import com.dalnolio.app.viewmodel.SplashViewModel
import com.dalnolio.mp_ui_component.customview.offline.NoConnectionActivity
import com.dalnolio.mp_utils.NetworkUtils
import com.dalnolio.mp_utils.PreferencesManager
import kotlinx.android.synthetic.main.activity_splash.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import timber.log.Timber

class SplashActivity : BaseActivity(), KoinComponent {

    /**
     * Set only by the delayed callback in runAnimation.
     */
    private var isAnimationCompleted = false
    /**
     * Set on a blank uid, on a uid equal to the stored one, or when the consent screen returns.
     */
    private var isApiCompleted = false

    private val preferencesManager: PreferencesManager by inject()
    private val splashViewModel: SplashViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        setObservers()
        go()
    }

    private fun go() {
        // The animation starts right after this call even when authProfile has opened the
        // no-connection screen.
        authProfile()
        runAnimation()
    }

    private fun authProfile() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // A blank uid leaves nothing to check, so the profile step is marked done at once, and
            // navigation then waits only for the animation.
            if (preferencesManager.uid.isNotBlank()) {
                splashViewModel.authProfile()
            } else {
                isApiCompleted = true
                openDestination()
            }
        } else {
            // No flag is set here; onActivityResult calls go() again once this screen returns.
            NoConnectionActivity.openForResult(this, NO_CONNECTION_REQUEST_CODE)
        }
    }

    private fun setObservers() {
        splashViewModel.getGetUserId().observe(this, Observer {
            when (it) {
                is State.Success -> {
                    // When first is true the user goes to consent; otherwise only a uid equal to
                    // the stored one completes the step, and any other uid leaves it pending.
                    if (it.data.first) {
                        handleError()
                    } else if (it.data.second == preferencesManager.uid) {
                        isApiCompleted = true
                        openDestination()
                    }

                }
                is State.Failure -> {
                    // Whether consent is needed is unknown, so consent checks it; its return
                    // completes the profile step.
                    Timber.e(it.error)
                    handleError()
                }
                else -> Unit
            }
        })
    }

    private fun runAnimation() {
        // After ANIMATION_DELAY the animation step is done; with a blank uid, for example,
        // navigation happens 3000 ms after go().
        Handler().postDelayed({
            isAnimationCompleted = true
            openDestination()
        }, ANIMATION_DELAY)

        ivSplashLogo.setBackgroundResource(R.drawable.logo_animation)
        // The cast requires logo_animation to inflate to an AnimationDrawable.
        val frameAnimation = ivSplashLogo.background as AnimationDrawable
        frameAnimation.start()
    }

    // Proceeds only once both the splash animation and the profile check have finished.
    private fun openDestination() {
        if (isAnimationCompleted && isApiCompleted) {
            startActivity(OnBoardingActivity.getLauncherIntentForStartupFlow(this))
            // Finishing removes the splash, so back from onboarding does not return here.
            finish()
        }
    }

    private fun handleError() {
        startActivityForResult(ConsentActivity.getLauncherIntent(this), CONSENT_ACTIVITY_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == NO_CONNECTION_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The connection screen reported success, so the full sequence runs again.
                go()
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // On cancel the network is checked again here; if it is still offline, the splash
                // closes.
                if (NetworkUtils.isNetworkAvailable(this)) go()
                else finish()
            }
        } else if (CONSENT_ACTIVITY_REQUEST_CODE == requestCode) {
            // The result code is ignored; any return from consent completes the profile step.
            isApiCompleted = true
            openDestination()
        }
    }

    companion object {
        /**
         * Milliseconds before the animation step is marked complete.
         */
        private const val ANIMATION_DELAY: Long = 3000

        private const val NO_CONNECTION_REQUEST_CODE: Int = 34

        private const val CONSENT_ACTIVITY_REQUEST_CODE: Int = 1072

        fun getLauncherIntent(context: Context): Intent {
            return Intent(context, SplashActivity::class.java)
        }
    }
}

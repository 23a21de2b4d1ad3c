/*
 * Shows one onboarding landing screen whose two buttons change meaning with the "type" argument.
 * The splash variant offers sign-up or sign-in. The sign-in variant offers phone or email and
 * shows a back arrow. onViewCreated picks which setup to run from the cached type, then applies
 * the style. Splash clicks record the chosen path in the activity-scoped UserDataViewModel,
 * navigate and track a landing-screen analytics event.
 */
package com.dalnolio.app.onboarding.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView

import com.dalnolio.analytics.Analytics
import com.dalnolio.analytics.event.OnboardingStepCompleteEvent
import com.dalnolio.app.R
import com.dalnolio.app.onboarding.ui.styler.updateStyle
import com.dalnolio.app.onboarding.ui.viewmodel.UserDataViewModel
import com.dalnolio.ext.visible
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_utils.base.BaseFragment

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class OnBoardingSplashFragment : BaseFragment() {

    companion object {
        const val KEY_TYPE: String = "type"
        const val TYPE_SPLASH: String = "splash"
        const val TYPE_SIGN_IN: String = "sign_in"
    }

    /**
     * Read lazily on first use and then cached for this instance; null when there are no arguments
     * or no type string.
     */
    private val key: String? by lazy { arguments?.getString(KEY_TYPE) }
    /**
     * sharedViewModel scopes this to the host activity, so isSignUp set here outlives this
     * fragment for the following screens.
     */
    private val dataViewModel: UserDataViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_on_boarding_splash, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any other value, null included, runs neither setup, leaving the layout's default texts
        // and no click listeners.
        when (key) {
            TYPE_SPLASH -> setSplashPage()
            TYPE_SIGN_IN -> setSignInPage()
            else -> {
            }
        }
        // Called after either setup, so it runs on the texts and visibility already set.
        updateStyle()
    }

    private fun setSplashPage() {
        requireView().findViewById<com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button>(R.id.btnActionPrimary).setText(R.string.onboarding_splash_welcome_sign_up)
        requireView().findViewById<com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button>(R.id.tvActionSecondary).setText(R.string.onboarding_splash_welcome_sign_in)

        requireView().findViewById<Button>(R.id.btnActionPrimary).setOnClickListener {
            // Written before navigate, so the flag is already in the shared model when the next
            // screen starts.
            dataViewModel.isSignUp = true
            navigate(R.id.action_splash_fragment_to_verification_fragment)
            sendLandingScreenCompletedAnalytic()
        }
        requireView().findViewById<Button>(R.id.tvActionSecondary).setOnClickListener {
            dataViewModel.isSignUp = false
            navigate(R.id.action_splash_fragment_to_sign_in_fragment)
            sendLandingScreenCompletedAnalytic()
        }
    }

    /**
     * Both splash buttons send the same LANDING_SCREEN step, so the event does not record which
     * path was taken.
     */
    private fun sendLandingScreenCompletedAnalytic() {
        Analytics.track(
                OnboardingStepCompleteEvent(
                        OnboardingStepCompleteEvent.Step.LANDING_SCREEN
                )
        )
    }

    private fun setSignInPage() {
        requireView().findViewById<com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button>(R.id.btnActionPrimary).setText(R.string.hs_onboarding_splash_sign_in_phone)
        requireView().findViewById<com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button>(R.id.tvActionSecondary).setText(R.string.onboarding_splash_sign_in_email)
        // Only the sign-in variant makes the back arrow visible.
        requireView().findViewById<AppCompatImageView>(R.id.ivPrevious).visible()
        requireView().findViewById<AppCompatImageView>(R.id.ivPrevious).setOnClickListener {
            pop()
        }
        // Sign-in variant clicks leave isSignUp unchanged and send no analytics event.
        requireView().findViewById<Button>(R.id.btnActionPrimary).setOnClickListener {
            navigate(R.id.action_sign_in_fragment_enter_mobile_fragment)
        }
        requireView().findViewById<Button>(R.id.tvActionSecondary).setOnClickListener {
            navigate(R.id.action_sign_in_fragment_to_enter_email_fragment)
        }
    }
}

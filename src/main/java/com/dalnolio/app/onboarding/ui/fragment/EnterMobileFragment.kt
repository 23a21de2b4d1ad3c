/*
 * Collects a phone number during onboarding and starts either a sign-up or a verification-token
 * request. The activity-shared UserDataViewModel carries the user's details across onboarding
 * screens, while the fragment-scoped UserViewModel makes the requests and publishes results. The
 * primary button stays disabled until the input reports a valid number. A click marks the button
 * as loading, stores the number in the shared model and calls the API. The observer then clears
 * loading and either moves to confirmation or shows a toast on failure.
 */
package com.dalnolio.app.onboarding.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.dalnolio.Event
import com.dalnolio.State
import com.dalnolio.analytics.Analytics
import com.dalnolio.analytics.event.OnboardingStepCompleteEvent
import com.dalnolio.app.R
import com.dalnolio.app.onboarding.data.model.SignInMethod
import com.dalnolio.app.onboarding.ui.styler.updateStyle
import com.dalnolio.app.onboarding.ui.viewmodel.UserDataViewModel
import com.dalnolio.app.onboarding.ui.viewmodel.UserViewModel
import com.dalnolio.ext.disable
import com.dalnolio.mp_ui_kit.basiccomponent.control.mobile_input_layout.MobileInputLayout
import com.dalnolio.mp_ui_utils.base.BaseFragment
import com.dalnolio.mp_utils.Helpers
import com.dalnolio.mp_utils.Helpers.toast
import kotlinx.android.synthetic.main.fragment_on_boarding_enter_details.view.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class EnterMobileFragment : BaseFragment() {

    /**
     * sharedViewModel scopes this to the host activity, so values written here stay readable by
     * the other onboarding fragments.
     */
    private val userDataViewModel: UserDataViewModel by sharedViewModel()
    private val viewModel: UserViewModel by viewModel()

    /**
     * Assigned in setupViews and read by the primary button's click listener, so setupViews must
     * run before any click can occur.
     */
    private lateinit var mil: MobileInputLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_on_boarding_enter_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservers()
        setupViews()
        setupListeners()
        updateStyle()
    }

    private fun setupObservers() {
        // Loading is cleared on every emission before the state is checked, so the spinner also
        // stops when the content yields neither success nor failure.
        viewModel.getSendVerificationTokenResult.observe(viewLifecycleOwner, Observer<Event<State<Boolean>>> { event ->
            view!!.btnActionPrimary.loading = false
            when (val state = event.getContentIfNotHandled()) {
                is State.Success -> {
                    navigate(R.id.action_enter_mobile_fragment_to_confirmation_fragment)
                    // Tracked only after a successful result, never when the button is merely
                    // pressed.
                    Analytics.track(OnboardingStepCompleteEvent(OnboardingStepCompleteEvent.Step.INPUT_MOBILE_SCREEN))
                }
                is State.Failure ->
                    requireActivity().toast(state.error)
                else -> Unit
            }
        })
    }

    private fun setupViews() {
        if (userDataViewModel.isSignUp) {
            view!!.tvTitle.text = getString(R.string.hs_onboarding_phone_number_sign_up, userDataViewModel.firstName)
        } else {
            view!!.tvTitle.text = getString(R.string.onboarding_phone_number_sign_in)
        }
        view!!.tvActionSecondary.text = getString(R.string.hs_onboarding_phone_number_use_email)
        view!!.btnActionPrimary.text = getString(R.string.common_action_confirm)
        // Only the validity listener below enables the button, so a number must pass validation
        // before any request is sent.
        view!!.btnActionPrimary.disable()

        mil = MobileInputLayout(requireActivity())

        // The button state, error text and end icon are switched together, so an invalid number
        // both blocks submission and shows the validation message.
        mil.phoneNumberChangedListener { valid ->
            view!!.btnActionPrimary.isEnabled = valid
            if (valid) {
                mil.setError(null)
                mil.showValidEndIcon()
            } else {
                mil.setError(getString(R.string.onboarding_phone_number_validation))
                mil.resetEndIcon()
            }
        }
        view!!.llInputFields.addView(mil)
    }

    private fun setupListeners() {
        view!!.ivPrevious.setOnClickListener {
            pop()
        }

        view!!.tvActionSecondary.setOnClickListener {
            navigate(R.id.action_enter_mobile_fragment_to_enter_email_fragment)
        }

        view!!.btnActionPrimary.setOnClickListener {
            view!!.btnActionPrimary.loading = true

            // Stored before the request so later onboarding screens can read the chosen method,
            // country and number from the shared model.
            userDataViewModel.signInMethod = SignInMethod.MOBILE
            userDataViewModel.countryCode = mil.countryCodeObject
            userDataViewModel.mobile = mil.mobileNumber

            // The enum's position is sent rather than its name, so reordering SignInMethod would
            // change the value sent.
            val signInMethod = SignInMethod.MOBILE.ordinal
            val code = userDataViewModel.activationCode
            val firstName = userDataViewModel.firstName
            val lastName = userDataViewModel.lastName
            // The country code and mobile number are joined with no separator.
            val phoneNumber = mil.countryCode + mil.mobileNumber
            if (userDataViewModel.isSignUp) {
                viewModel.signUpApi(signInMethod, code, firstName, lastName, null, phoneNumber)
            } else {
                viewModel.sendVerificationToken(signInMethod, null, phoneNumber)
            }
        }
    }

}

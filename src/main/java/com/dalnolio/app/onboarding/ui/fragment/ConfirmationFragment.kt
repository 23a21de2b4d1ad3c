/*
 * Drives the onboarding screen where the user enters the verification code sent to their phone or
 * email. The shared UserDataViewModel carries the sign-in method, contact details and names from
 * earlier steps. The local UserViewModel runs the sign-in request and reports its result.
 * onViewCreated registers the result observer before building views and wiring clicks. Confirm
 * builds the request from the entered code. Success hands control back to the host activity
 * through OnBoardingBridge, while the resend link navigates onward with the contact details in a
 * bundle.
 */
package com.dalnolio.app.onboarding.ui.fragment

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import com.dalnolio.State
import com.dalnolio.analytics.Analytics
import com.dalnolio.analytics.event.AccountCreateEvent
import com.dalnolio.analytics.event.OnboardingStepCompleteEvent
import com.dalnolio.app.R
import com.dalnolio.app.onboarding.data.model.SignInMethod
import com.dalnolio.app.onboarding.ui.OnBoardingBridge
import com.dalnolio.app.onboarding.ui.styler.updateStyle
import com.dalnolio.app.onboarding.ui.viewmodel.UserDataViewModel
import com.dalnolio.app.onboarding.ui.viewmodel.UserViewModel
import com.dalnolio.ext.disable
import com.dalnolio.ext.enable
import com.dalnolio.mp_model.Name
import com.dalnolio.mp_model.User
import com.dalnolio.mp_ui_kit.basiccomponent.control.code_input_layout.CodeInputLayout
import com.dalnolio.mp_ui_utils.base.BaseFragment
import com.dalnolio.mp_utils.Helpers
import com.dalnolio.mp_utils.Helpers.toast
import kotlinx.android.synthetic.main.fragment_on_boarding_enter_details.view.*
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ConfirmationFragment : BaseFragment() {


    /**
     * Koin's shared view model is scoped to the host activity, so this reads the data earlier
     * onboarding screens stored and writes the code back into it.
     */
    private val userDataViewModel by lazy(LazyThreadSafetyMode.NONE) { getSharedViewModel<UserDataViewModel>() }
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<UserViewModel>() }
    /**
     * The host activity must implement OnBoardingBridge, otherwise the cast throws on first use.
     */
    private val onBoardingBridge by lazy { activity as OnBoardingBridge }

    /**
     * Holds the last code reported by the code input and stays empty until the input is filled.
     */
    private var confirmationCode: String = ""

    companion object {
        /**
         * Bundle keys used when opening the resend-code screen.
         */
        const val KEY_METHOD = "method"
        const val KEY_MOBILE = "mobile"
        const val KEY_EMAIL = "email"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_on_boarding_enter_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservers()
        setupViews()
        setupListeners()
        updateStyle()
    }

    private fun setupObservers() {
        viewModel.getSignInResult.observe(viewLifecycleOwner, Observer {
            // on loading completed
            view!!.btnActionPrimary.loading = false

            view!!.tvActionSecondary.enable()

            // Only Success and Failure act; a null or any other state leaves the screen as is.
            when (val result = it.getContentIfNotHandled()) {
                is State.Success -> {
                    onBoardingBridge.completedOnBoardingSuccessFully()
                    sendOnboardingStepAnalytic()
                    sendAccountCreateAnalytic()
                }
                is State.Failure -> {
                    requireActivity().toast(result.error)
                }
                else -> Unit
            }
        })
    }

    private fun sendOnboardingStepAnalytic() {
        Analytics.track(
            OnboardingStepCompleteEvent(
                OnboardingStepCompleteEvent.Step.CONFIRMATION_SCREEN
            )
        )
    }

    private fun sendAccountCreateAnalytic() {
        userDataViewModel.apply {
            // An account-creation event is tracked only for sign-up. EMAIL maps to the email type
            // and every other method to mobile.
            if (isSignUp) {
                if (signInMethod == SignInMethod.EMAIL) Analytics.track(
                    AccountCreateEvent(
                        AccountCreateEvent.AccountType.EMAIL
                    )
                )
                else  Analytics.track(
                    AccountCreateEvent(
                        AccountCreateEvent.AccountType.MOBILE
                    )
                )
            }
        }
    }

    private fun setupViews() {
        userDataViewModel.apply {
            when (signInMethod) {
                SignInMethod.MOBILE -> {
                    // The heading joins country code and number with a space, unlike the unspaced
                    // form sent to the API below.
                    val value = countryCode.countryCodeValue + " " + mobile
                    view!!.tvTitle.text = getString(
                        R.string.onboarding_code_verification_heading,
                        getMaskedPhoneNumber(value)
                    )
                }
                SignInMethod.EMAIL -> {
                    email
                    view!!.tvTitle.text = getString(
                        R.string.hs_onboarding_email_verification
                    )
                }
            }
        }

        view!!.tvActionSecondary.text = getString(R.string.onboarding_didnt_receive_code)

        view!!.tvActionSecondary.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)

        view!!.btnActionPrimary.text = getString(R.string.common_action_confirm)
        // Stays disabled until the code input reports a complete code through the listener below.
        view!!.btnActionPrimary.disable()

        val codeInputLayout = CodeInputLayout(requireActivity())
        codeInputLayout.onCodeFilledListener = {
            confirmationCode = it
            view!!.btnActionPrimary.enable()
        }

        view!!.llInputFields.addView(codeInputLayout)
    }

    private fun setupListeners() {
        view!!.ivPrevious.setOnClickListener { pop() }

        view!!.btnActionPrimary.setOnClickListener {
            // The resend link is disabled while the request is in flight, and the observer
            // re-enables it.
            view!!.btnActionPrimary.loading = true

            view!!.tvActionSecondary.disable()

            userDataViewModel.confirmationCode = confirmationCode

            // The enum ordinal is sent as the method, so reordering SignInMethod constants changes
            // the value sent here and to the resend screen.
            val signInMethods = userDataViewModel.signInMethod.ordinal
            val email = when (userDataViewModel.signInMethod) {
                SignInMethod.EMAIL -> userDataViewModel.email
                else -> null
            }
            // Non-null only for MOBILE, as country code plus number with no separator, for example
            // "+44" and "7700900123" give "+447700900123".
            val phone = when (userDataViewModel.signInMethod) {
                SignInMethod.MOBILE -> userDataViewModel.countryCode.countryCodeValue + userDataViewModel.mobile
                else -> null
            }
            val confirmationCode = userDataViewModel.confirmationCode

            val user = User()
            // On plain sign-in an empty User is sent, and profile fields are filled only for
            // sign-up.
            if (userDataViewModel.isSignUp) {
                // User() has no name object, so it gets one here for the names below to be set on.
                user.name = Name()
                user.name?.givenName = userDataViewModel.firstName
                user.name?.familyName = userDataViewModel.lastName
                user.email = email
                if (phone != null) {
                    // Country code and bare number are stored separately on the user, while the
                    // API call gets the joined form.
                    user.countryCode = userDataViewModel.countryCode
                    user.phone = userDataViewModel.mobile
                }
            }

            viewModel.signInApi(
                method = signInMethods,
                mobile = phone,
                email = email,
                confirmationCode = confirmationCode,
                isSignup = userDataViewModel.isSignUp,
                user = user
            )
        }

        view!!.tvActionSecondary.setOnClickListener {
            val signInMethods = userDataViewModel.signInMethod.ordinal
            val email = when (userDataViewModel.signInMethod) {
                SignInMethod.EMAIL -> userDataViewModel.email
                else -> null
            }
            val phone = when (userDataViewModel.signInMethod) {
                SignInMethod.MOBILE -> userDataViewModel.countryCode.countryCodeValue + userDataViewModel.mobile
                else -> null
            }
            navigate(
                R.id.action_confirmation_fragment_to_resend_code_fragment,
                bundleOf(
                    KEY_METHOD to signInMethods,
                    KEY_MOBILE to phone,
                    KEY_EMAIL to email
                )
            )
        }
    }

    /**
     * Keeps the last four characters and stars the rest, for example "+44 7700900123" (14 chars)
     * loops i=0..9 for ten stars, then appends substring(10,14) = "0123". Blank input gives "".
     * Input of four characters or fewer makes an empty range, so it is returned unmasked.
     */
    private fun getMaskedPhoneNumber(phone: String): String {
        var maskedNumber = ""
        if (!phone.isNullOrBlank()) {
            for (i in 0..phone.length - 5) {
                maskedNumber += "*"
            }
            maskedNumber += phone.substring(maskedNumber.length, phone.length)
        }
        return maskedNumber
    }
}

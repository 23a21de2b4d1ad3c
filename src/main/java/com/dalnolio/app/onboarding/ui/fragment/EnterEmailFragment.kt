/*
 * Collects the user's email during onboarding, checking it on each text change and enabling the
 * confirm button only while the address is valid. On confirm it stores the method and email in the
 * shared UserDataViewModel, then calls either signUpApi or sendVerificationToken on the
 * fragment-scoped UserViewModel, chosen by isSignUp. The observed send-verification result clears
 * the button's loading state, then shows the error as a toast or navigates to confirmation and
 * records the step. onViewCreated sets up observers, views and listeners after inflation, because
 * each of them reads view!!.
 */
package com.dalnolio.app.onboarding.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.dalnolio.State
import com.dalnolio.analytics.Analytics
import com.dalnolio.analytics.event.OnboardingStepCompleteEvent
import com.dalnolio.app.R
import com.dalnolio.app.onboarding.data.model.SignInMethod
import com.dalnolio.app.onboarding.ui.styler.updateStyle
import com.dalnolio.app.onboarding.ui.viewmodel.UserDataViewModel
import com.dalnolio.app.onboarding.ui.viewmodel.UserViewModel
import com.dalnolio.ext.disable
import com.dalnolio.mp_model.TextInputType
import com.dalnolio.mp_ui_kit.basiccomponent.control.input_view.validatable_edit_text.ValidatableEditText1
import com.dalnolio.mp_ui_kit.basiccomponent.control.input_view.validatable_edit_text.ValidatableEditTextState
import com.dalnolio.mp_ui_utils.base.BaseFragment
import com.dalnolio.mp_utils.Helpers.toast
import com.dalnolio.mp_utils.email_utils.EmailValidator
import kotlinx.android.synthetic.main.fragment_on_boarding_enter_details.view.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class EnterEmailFragment : BaseFragment() {
    /**
     * Scoped to this fragment, while userDataViewModel is shared through the activity and carries
     * sign-up details collected on earlier onboarding screens.
     */
    private val viewModel by viewModel<UserViewModel>()
    private val userDataViewModel by sharedViewModel<UserDataViewModel>()

    /**
     * Created in setupViews; both the validation watcher and the confirm listener read its text.
     */
    private lateinit var vetEmail: ValidatableEditText1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_on_boarding_enter_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupObservers()
        setupViews()
        setupListeners()

        updateStyle()
    }

    private fun setupObservers() {
        viewModel.getSendVerificationTokenResult.observe(viewLifecycleOwner, Observer {
            // Reset on every emission, before the check for unhandled content, so the spinner
            // stops even when the content is skipped.
            view!!.btnActionPrimary.loading = false

            it.getContentIfNotHandled()?.let {
                when (it) {
                    is State.Failure -> requireActivity().toast(it.error)
                    is State.Success -> {
                        // Navigation goes first, then the step is tracked as completed.
                        navigate(R.id.action_enter_email_fragment_to_confirmation_fragment)
                        Analytics.track(OnboardingStepCompleteEvent(OnboardingStepCompleteEvent.Step.INPUT_EMAIL_SCREEN))
                    }
                    else -> Unit
                }
            }
        })
    }

    private fun setupViews() {
        // A sign-up greets the user by the first name stored earlier; a sign-in gets a generic
        // message.
        if (userDataViewModel.isSignUp) {
            view!!.tvTitle.text = getString(R.string.hs_onboarding_email_sign_up_message,
                    userDataViewModel.firstName)
        } else {
            view!!.tvTitle.text = getString(R.string.onboarding_email_sign_in_message)
        }

        view!!.tvActionSecondary.text = getString(R.string.hs_onboarding_email_use_phone)
        view!!.btnActionPrimary.text = getString(R.string.common_action_confirm)
        // Starts disabled, so nothing can be submitted until the watcher sees a valid address.
        view!!.btnActionPrimary.disable()

        vetEmail = getValidatableEditText(getString(R.string.onboarding_splash_sign_in_email),
                TextInputType.Email) {
            if (EmailValidator.isEmailValid(it)) {
                vetEmail.setError(null)
            } else {
                vetEmail.setError(getString(R.string.validation_email_invalid))
            }

            // The button mirrors the validity result: after a single typed character that fails
            // validation, the error is shown and the button stays disabled.
            view!!.btnActionPrimary.isEnabled = EmailValidator.isEmailValid(it)
        }
        view!!.llInputFields.addView(vetEmail)
    }

    private fun setupListeners() {
        // The back arrow and the use-phone link both pop back to the previous screen.
        view!!.ivPrevious.setOnClickListener { pop() }

        view!!.tvActionSecondary.setOnClickListener { pop() }

        view!!.btnActionPrimary.setOnClickListener {
            // Shows the loading state until the result observer resets it.
            view!!.btnActionPrimary.loading = true
            userDataViewModel.signInMethod = SignInMethod.EMAIL
            userDataViewModel.email = vetEmail.text
            // The API takes the method as the enum's ordinal, not its name.
            val signInMethod = SignInMethod.EMAIL.ordinal
            val activationCode = userDataViewModel.activationCode
            val firstName = userDataViewModel.firstName
            val lastName = userDataViewModel.lastName
            val emailListener = vetEmail.text

            // Sign-up sends the stored activation code and names with the email; sign-in only
            // requests a token for the email. The phone fields are null because email is the
            // chosen method.
            if (userDataViewModel.isSignUp) {
                viewModel.signUpApi(method = signInMethod,
                        activationCode = activationCode, firstName = firstName,
                        lastName = lastName, email = emailListener, mobile = null)
            } else {
                viewModel.sendVerificationToken(method = signInMethod, email = emailListener,
                        phone = null)
            }
        }
    }

    /**
     * Builds the input view in code, and every text change passes the new text to the given
     * watcher.
     */
    private fun getValidatableEditText(placeholder: String, inputType: TextInputType,
                                       textWatcher: ((String) -> Unit)): ValidatableEditText1 {
        return ValidatableEditText1(requireActivity()).apply {
            setData(getDataForEditText(placeholder, inputType))
            setTextWatcher { textWatcher(it) }
        }
    }

    private fun getDataForEditText(placeholder: String, inputType: TextInputType): ValidatableEditTextState {
        return ValidatableEditTextState(placeholder = placeholder, inputType = inputType)
    }
}

/*
 * Runs the activation-code step of onboarding. It adds one numeric input at runtime and keeps the
 * confirm button enabled only while the text passes validateLength with MIN_LENGTH_UNIQUE_CODE. On
 * confirm it saves the code in the activity-shared UserDataViewModel and submits it through
 * UserViewModel. The getVerificationResult observer then either navigates on to the name screen,
 * shows the error on the input, or opens NoConnectionActivity. A secondary link opens an e-mail
 * chooser addressed to support.
 */
package com.dalnolio.app.onboarding.ui.fragment

import android.app.Activity
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ShareCompat
import androidx.lifecycle.Observer
import com.dalnolio.State
import com.dalnolio.analytics.Analytics
import com.dalnolio.analytics.event.OnboardingStepCompleteEvent
import com.dalnolio.app.R
import com.dalnolio.app.onboarding.ui.styler.updateStyle
import com.dalnolio.app.onboarding.ui.viewmodel.UserDataViewModel
import com.dalnolio.app.onboarding.ui.viewmodel.UserViewModel
import com.dalnolio.ext.disable
import com.dalnolio.ext.validateLength
import com.dalnolio.ext.visible
import com.dalnolio.mp_model.TextInputType
import com.dalnolio.mp_ui_component.customview.offline.NoConnectionActivity
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_kit.basiccomponent.control.input_view.validatable_edit_text.ValidatableEditText1
import com.dalnolio.mp_ui_kit.basiccomponent.control.input_view.validatable_edit_text.ValidatableEditTextState
import com.dalnolio.mp_ui_utils.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_on_boarding_enter_details.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class VerificationFragment : BaseFragment() {

    companion object {
        /**
         * Length passed to validateLength on every text change; it gates both the confirm button
         * and the input's tick mark.
         */
        const val MIN_LENGTH_UNIQUE_CODE = 8
    }

    //region LifeCycle
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.fragment_on_boarding_enter_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: the click handlers read vetUniqueCode, which exists only after setupViews
        // has assigned it.
        setupObservers()
        setupViews()
        setupListeners()

        updateStyle()
    }
    //endregion

    //region Setup
    /** Sets up observer */
    private fun setupObservers() {
        viewModel.getVerificationResult.observe(viewLifecycleOwner, Observer { event ->
            btnActionPrimary.loading = false
            // When getContentIfNotHandled yields null, no branch runs and only the button resets
            // around this block take effect.
            event.getContentIfNotHandled()?.let {
                when (it) {
                    is State.Success -> {
                        navigate(R.id.action_verification_fragment_to_enter_name_fragment)
                        Analytics.track(OnboardingStepCompleteEvent(OnboardingStepCompleteEvent.Step.ACTIVATION_CODE_SCREEN))

                    }
                    is State.Failure -> {
                        // Shows the failure's error directly on the code input rather than as a
                        // separate message.
                        vetUniqueCode.setError(it.error)
                    }
                    is State.NoNetworkFailure -> {
                        NoConnectionActivity.open(requireContext())
                    }
                    else -> Unit
                }
            }
            // Re-enabled for any outcome, including the ignored states, so the user can resubmit;
            // the next text change recalculates it from the length check.
            btnActionPrimary.isEnabled = true
        })
    }

    /** Initialize the views */
    private fun setupViews() {
        tvTitle.text = getString(R.string.hs_onboarding_unique_code_heading)
        tvActionSecondary.text = getString(R.string.onboarding_code_not_working)
        tvActionSecondary.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        btnActionPrimary.text = getString(R.string.common_action_confirm)
        // Starts disabled; only the text watcher below turns it on once the code passes the length
        // check.
        btnActionPrimary.disable()

        tvActionSecondary.visible()

        vetUniqueCode = getValidatableEditText(
            getString(R.string.onboarding_unique_code_placeholder),
            TextInputType.Integer) {
            // Recomputed on each keystroke. For example, with seven digits the button is disabled,
            // the tick is hidden and the validation message is shown; if validateLength accepts
            // the eighth digit, all three reverse.
            btnActionPrimary.isEnabled = it.validateLength(MIN_LENGTH_UNIQUE_CODE)
            vetUniqueCode.setTickMarkVisible(it.validateLength(MIN_LENGTH_UNIQUE_CODE))
            if (it.validateLength(MIN_LENGTH_UNIQUE_CODE)) {
                vetUniqueCode.setError(null)
            }
            else {
                vetUniqueCode.setError(getString(R.string.onboarding_unique_code_validation))
            }
        }
        // The field is created in code, so it appears only after this addView into llInputFields.
        llInputFields.addView(vetUniqueCode)
    }

    /** Setup listeners */
    private fun setupListeners() {
        ivPrevious.setOnClickListener {
            pop()
        }
        btnActionPrimary.setOnClickListener {
            btnActionPrimary.loading = true
            // Stored in the activity-scoped shared view model before verification starts, so the
            // value stays there even if verification fails.
            userDataViewModel.activationCode = vetUniqueCode.text
            viewModel.verifyActivationToken(vetUniqueCode.text)
        }

        tvActionSecondary.setOnClickListener {
            // When the fragment is detached, activity is null and the click does nothing.
            activity?.let {
                it.sendEmail(
                    getString(R.string.common_support_email),
                    getString(R.string.onboarding_support_mail_subject),
                    ""
                )
            }
        }
    }
    //endregion

    /** Opens a chooser to send an e-mail to the given address */
    private fun Activity.sendEmail(email: String, subject: String, message: String) =
        ShareCompat.IntentBuilder.from(this)
            .setType("message/rfc822")
            .addEmailTo(email)
            .setSubject(subject)
            .setHtmlText(message)
            .setChooserTitle("Send email")
            .startChooser()

    /**
     * Builds the input from a ValidatableEditTextState carrying the placeholder and input type,
     * and forwards every text change to listener unchanged.
     */
    private fun getValidatableEditText(
        placeHolder: String,
        inputType: TextInputType,
        listener: ((String) -> Unit)
    ): ValidatableEditText1 {
        // requireActivity throws if the fragment is not attached, so this must run while the view
        // is being set up.
        val editText = ValidatableEditText1(requireActivity())
        editText.setData(getDataForEditText(placeHolder, inputType))

        editText.setTextWatcher {
            listener(it)
        }

        return editText
    }

    //region Getters & Setters
    private fun getDataForEditText(placeHolder: String, inputType: TextInputType) = ValidatableEditTextState(
        placeholder = placeHolder,
        inputType = inputType
    )

    /**
     * Koin's sharedViewModel scopes this to the host activity, so the activation code stored here
     * is shared with that activity's other fragments.
     */
    private val userDataViewModel: UserDataViewModel by sharedViewModel()

    private lateinit var vetUniqueCode: ValidatableEditText1

    /**
     * Fragment-scoped; its getVerificationResult is observed with viewLifecycleOwner, so updates
     * stop when the view is destroyed.
     */
    private val viewModel: UserViewModel by viewModel()
    //endregion
}

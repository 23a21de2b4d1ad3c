/*
 * Collects an email and a password and writes both into an activity-shared view model as they are
 * typed. After the inflated layout is retitled, text watchers on both fields store the text and
 * recompute whether the primary button is enabled, and that check also sets or clears each field's
 * error. The primary button goes to the success screen, the top bar's close opens the exit dialog,
 * and onResume refills both fields from the view model.
 */
package com.dalnolio.app.alivecore.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView

import com.dalnolio.app.R
import com.dalnolio.app.alivecore.ui.style.updateStyle
import com.dalnolio.app.alivecore.ui.viewmodel.AliveCoreDataViewModel
import com.dalnolio.ext.gone
import com.dalnolio.ext.visible
import com.dalnolio.mp_model.TextInputType
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_kit.basiccomponent.control.input_view.validatable_edit_text.ValidatableEditText1
import com.dalnolio.mp_ui_kit.basiccomponent.control.input_view.validatable_edit_text.ValidatableEditTextState
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.topbar.TopBarState
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.topbar.TopBarView
import com.dalnolio.mp_ui_utils.base.BaseFragment
import com.dalnolio.mp_utils.email_utils.EmailValidator

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AliveCoreEmailPasswordFragment : BaseFragment() {
    /**
     * Koin's sharedViewModel takes the instance from the hosting activity, so values written here
     * outlive this fragment and are visible to other fragments of the same activity.
     */
    private val dataViewModel: AliveCoreDataViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reuses the email/DOB layout; the DOB field is hidden and the password field shown in setupView
        return inflater.inflate(R.layout.fragment_alive_core_email_dob, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupView runs first so the password field is shown and both fields have their
        // placeholder state before setupListeners hooks their text watchers.
        setupView()
        setupListeners()
        updateStyle()

    }

    private fun setupView() {
        setupTopBar()

        requireView().findViewById<AppCompatTextView>(R.id.tvTitle1)
            .setText(getString(R.string.alive_core_step2_title))
        requireView().findViewById<AppCompatTextView>(R.id.tvSubtitle1)
            .setText(getString(R.string.alive_core_step2_subtitle))

        requireView().findViewById<Button>(R.id.btnActionPrimary)
            .text = getString(R.string.common_action_next)

        requireView().findViewById<ValidatableEditText1>(R.id.vetDOB).gone()
        requireView().findViewById<ValidatableEditText1>(R.id.vetPassword).visible()

        requireView().findViewById<ValidatableEditText1>(R.id.vetEmail).setData(
            getDataForEditText(
                getString(R.string.onboarding_email_placeholder),
                TextInputType.Copy
            )
        )
        requireView().findViewById<ValidatableEditText1>(R.id.vetPassword).setData(
            getDataForEditText(
                getString(R.string.placeholder_password),
                TextInputType.Copy
            )
        )
    }

    private fun setupListeners() {
        // Each keystroke stores the current email, with null read as an empty string, and rechecks
        // both fields, so typing in one field also refreshes the error shown on the other.
        requireView().findViewById<ValidatableEditText1>(R.id.vetEmail).setTextWatcher {
            dataViewModel.email =
                requireView().findViewById<ValidatableEditText1>(R.id.vetEmail).text.orEmpty()
            requireView().findViewById<Button>(R.id.btnActionPrimary).isEnabled =
                isButtonEnabled(
                    requireView().findViewById(R.id.vetEmail),
                    requireView().findViewById(R.id.vetPassword)

                )
        }

        // Mirrors the email watcher: the password is stored and the same two-field check decides
        // the button.
        requireView().findViewById<ValidatableEditText1>(R.id.vetPassword).setTextWatcher {
            dataViewModel.password =
                requireView().findViewById<ValidatableEditText1>(R.id.vetPassword).text.orEmpty()
            requireView().findViewById<Button>(R.id.btnActionPrimary).isEnabled =
                isButtonEnabled(
                    requireView().findViewById(R.id.vetEmail),
                    requireView().findViewById(R.id.vetPassword)
                )
        }

        // The entered email and password are already kept in the view model by the text watchers.
        requireView().findViewById<Button>(R.id.btnActionPrimary).setOnClickListener {
            // Navigation is by raw action id and no validation runs here, so the button's enabled
            // state is the only check before leaving.
            navigate(R.id.alive_core_email_password_fragment_to_alive_core_success_screen)
        }
    }

    private fun setupTopBar() {
        requireView().findViewById<TopBarView>(R.id.topBarView).viewModel.setData(
            TopBarState(
                getString(R.string.alivecore_sync_device_intro_title),
                50
            )
        )

        // Closing from this step asks for confirmation through the exit dialog instead of leaving
        // at once.
        requireView().findViewById<TopBarView>(R.id.topBarView).onCloseClicked = {
            navigate(R.id.action_show_exit_dialog)
        }
    }

    /**
     * Fields are refilled from the shared view model on every resume; the text watchers keep the
     * view model in step with what is typed here, so the input survives the screen returning.
     */
    override fun onResume() {
        super.onResume()

        requireView().findViewById<ValidatableEditText1>(R.id.vetEmail).text = dataViewModel.email
        requireView().findViewById<ValidatableEditText1>(R.id.vetPassword)
            .text = dataViewModel.password

    }

    /**
     * Builds a field's starting state from only a placeholder and an input type; every other state
     * property keeps its default.
     */
    private fun getDataForEditText(
        placeholder: String,
        inputType: TextInputType
    ) =
        ValidatableEditTextState(
            placeholder = placeholder,
            inputType = inputType
        )

    /**
     * The caller passes the password field as vetDOB, so the password is held only to being
     * non-blank.
     */
    private fun isButtonEnabled(vetEmail: ValidatableEditText1?, vetDOB: ValidatableEditText1?): Boolean {
        // Both validations run so that each field shows its own error
        val validateEmailEditText = validateEmailEditText(vetEmail)
        val validateDOBEditText = validateDOBEditText(vetDOB)
        return validateEmailEditText && validateDOBEditText
    }

    /**
     * Returns true and clears the error when EmailValidator accepts the text, otherwise sets the
     * invalid-email error and returns false; a null view is passed on as null text.
     */
    private fun validateEmailEditText(vetEmail: ValidatableEditText1?) =
        if (EmailValidator.isEmailValid(vetEmail?.text)) {
            vetEmail?.setError(null)
            true
        } else {
            vetEmail?.setError(getString(R.string.validation_email_invalid))
            false
        }

    private fun validateDOBEditText(vetDOB: ValidatableEditText1?) =
        if (vetDOB?.text?.isNotBlank() == true) {
            vetDOB.setError(null)
            true
        } else {
            vetDOB?.setError(getString(R.string.validation_common_empty))
            false
        }
}

/*
 * Collects the signer's first, optional middle and last name for a consent form, then moves on to
 * the signature step. onViewCreated takes the form from the activity-shared ConsentDataViewModel,
 * and setupViews builds one ValidatableEditText1 for each name part and adds it to llInputFields.
 * Every text change in any field revalidates all three fields through isButtonEnabled, which shows
 * or clears each field's error and decides whether Next is enabled. Pressing Next writes the names
 * into the shared view model and navigates to the signature screen.
 */
package com.dalnolio.app.consent.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalnolio.app.R
import com.dalnolio.app.consent.ui.styler.updateStyle
import com.dalnolio.app.consent.ui.viewmodel.ConsentDataViewModel
import com.dalnolio.ext.disable
import com.dalnolio.mp_model.TextInputType
import com.dalnolio.mp_model.consent.ConsentForm
import com.dalnolio.mp_ui_kit.basiccomponent.control.input_view.validatable_edit_text.ValidatableEditText1
import com.dalnolio.mp_ui_kit.basiccomponent.control.input_view.validatable_edit_text.ValidatableEditTextState
import com.dalnolio.mp_ui_utils.base.BaseFragment
import com.dalnolio.mp_utils.InputValidation
import com.dalnolio.mp_utils.InputValidationResult
import kotlinx.android.synthetic.main.fragment_consent_enter_details.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.component.KoinComponent

class ConsentNameFragment : BaseFragment(), KoinComponent {

    /**
     * Shared through the activity scope, so the names written here can be read by later consent
     * steps.
     */
    private val consentDataViewModel by sharedViewModel<ConsentDataViewModel>()
    private var consentForm = ConsentForm()
    private lateinit var vetFirstName: ValidatableEditText1
    private lateinit var vetMiddleName: ValidatableEditText1
    private lateinit var vetLastName: ValidatableEditText1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_consent_enter_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before setupViews, which reads hasMiddleName from this form to decide whether
        // to show the middle-name field.
        consentForm = consentDataViewModel.consentForm
        setupViews()
        updateStyle()
    }

    private fun setupViews() {
        // The text-watcher lambdas and the click listener capture these locals, which hold the
        // latest text of each field until Next is pressed.
        var firstName: String? = ""
        var middleName: String? = ""
        var lastName: String? = ""

        tvConsentTitle.text = getString(R.string.consent_name_input_heading)
        tvConsentSubtitle.text = getString(R.string.consent_name_input_description)
        btnActionPrimary.text = getString(R.string.common_action_next)
        // Starts disabled because all fields begin empty, and only the field listeners turn it on.
        btnActionPrimary.disable()

        vetFirstName = getValidatableEditText(
            getString(R.string.onboarding_name_first_name_placeholder),
            TextInputType.Name
        ) {
            firstName = it
            // This lambda reads vetMiddleName and vetLastName, which are still unassigned here and
            // are set further down in this method.
            btnActionPrimary.isEnabled =
                isButtonEnabled(vetFirstName, vetMiddleName, vetLastName)
        }

        llInputFields.addView(vetFirstName)

        vetMiddleName = getValidatableEditText(
            getString(R.string.onboarding_name_middle_name_placeholder),
            TextInputType.Name
        ) {
            middleName = it
            // Unlike the first name, the middle and last names also reach the view model on every
            // change, not only on Next.
            consentDataViewModel.middleName = it ?: ""
            btnActionPrimary.isEnabled =
                isButtonEnabled(vetFirstName, vetMiddleName, vetLastName)
        }
        // The middle-name view is always built because isButtonEnabled validates it. When the form
        // has no middle name, the view is left out of the layout and its value becomes "na".
        if (consentForm.hasMiddleName ) llInputFields.addView(vetMiddleName) else middleName = "na"

        vetLastName = getValidatableEditText(
            getString(R.string.onboarding_name_last_name_placeholder),
            TextInputType.Name
        ) {
            lastName = it
            consentDataViewModel.lastName = it ?: ""
            btnActionPrimary.isEnabled =
                isButtonEnabled(vetFirstName, vetMiddleName, vetLastName)
        }
        llInputFields.addView(vetLastName)

        if (!consentForm.hasMiddleName){
            // Puts "na" into the hidden middle-name field so the three-field validation has text
            // to check there. The !! holds because middleName was just set to "na".
            vetMiddleName.text = middleName!!
        }

        // Copies the captured values into the shared view model before navigating, using an empty
        // string for null.
        btnActionPrimary.setOnClickListener {
            consentDataViewModel.firstName = firstName ?: ""
            consentDataViewModel.middleName = middleName ?: ""
            consentDataViewModel.lastName = lastName ?: ""
            navigate(R.id.consent_name_fragment_to_consent_signature_fragment)
        }
    }

    /**
     * Create generic editText
     */
    private fun getValidatableEditText(
        placeholder: String,
        inputType: TextInputType,
        listener: (String?) -> Unit
    ): ValidatableEditText1 {
        // Builds the view with the hosting activity, so this needs the fragment to be attached.
        val validatableEditText = ValidatableEditText1(requireActivity())
        val dataForEditText = getDataForEditText(placeholder, inputType)
        with(validatableEditText) {
            setData(dataForEditText)
            setTextWatcher { text ->
                listener(text)
            }
        }
        return validatableEditText
    }

    /**
     * Create plain data for custom edit text
     */
    private fun getDataForEditText(
        placeholder: String,
        inputType: TextInputType
    ): ValidatableEditTextState {
        // The view starts with the given placeholder and input type, and the other two strings are
        // empty.
        return ValidatableEditTextState(placeholder, "", "", inputType = inputType)
    }


    /**
     * Validate EditTexts and tell whether the button should be enabled
     */
    private fun isButtonEnabled(
        vetFirstName: ValidatableEditText1?,
        vetMiddleName: ValidatableEditText1?,
        vetLastName: ValidatableEditText1?
    ): Boolean {
        // These !! assertions require all three views to exist already, and callers pass the
        // fields that setupViews assigned.
        val fistName = vetFirstName!!.text
        val middleName = vetMiddleName!!.text
        val lastName = vetLastName!!.text
        val firstNameValidationResult = InputValidation.validateName(
            requireActivity(),
            fistName,
            resources.getInteger(R.integer.name_validation_min_length),
            R.string.validation_first_name
        )

        val middleNameValidationResult = InputValidation.validateName(
            requireActivity(),
            middleName,
            resources.getInteger(R.integer.name_validation_min_length),
            R.string.validation_middle_name
        )

        val lastNameValidationResult = InputValidation.validateName(
            requireActivity(),
            lastName,
            resources.getInteger(R.integer.name_validation_min_length),
            R.string.validation_last_name
        )

        // All three checks run before the && combines them, so every field shows or clears its
        // error even when an earlier field fails. For example, an empty first name with a valid
        // last name still clears the last-name error and returns false.
        val isFirstNameValid = validateEditText(firstNameValidationResult, vetFirstName)
        val isMiddleNameValid = validateEditText(middleNameValidationResult, vetMiddleName)
        val isLastNameValid = validateEditText(lastNameValidationResult, vetLastName)
        return isFirstNameValid &&
                isMiddleNameValid &&
                isLastNameValid
    }

    /**
     * Validate a given input text
     */
    private fun validateEditText(
        inputValidationResult: InputValidationResult,
        vet: ValidatableEditText1
    ):
            Boolean = when (inputValidationResult) {
        is InputValidationResult.Valid -> {
            // Passing null removes any message left over from an earlier invalid input.
            vet.setError(null); true
        }
        is InputValidationResult.Invalid -> {
            vet.setError(inputValidationResult.error); false
        }
    }
}

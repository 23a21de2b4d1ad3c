/*
 * Collects the user's first and last name during onboarding and writes them into a view model
 * shared with the host activity. Each keystroke in either field re-validates both fields, updates
 * their error messages and enables the Next button only when both names pass. Next stores the
 * names, moves to the mobile-number step and records an analytics event. A privacy-policy link
 * opens the stored URL in a Custom Tab when an installed browser supports one, falls back to a
 * plain view intent otherwise, and shows a toast when no app can open it.
 */
package com.dalnolio.app.onboarding.ui.fragment

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.browser.customtabs.CustomTabsIntent

import com.dalnolio.analytics.Analytics
import com.dalnolio.analytics.event.OnboardingStepCompleteEvent
import com.dalnolio.app.R
import com.dalnolio.app.onboarding.ui.styler.updateStyle
import com.dalnolio.app.onboarding.ui.viewmodel.UserDataViewModel
import com.dalnolio.ext.disable
import com.dalnolio.ext.gone
import com.dalnolio.mp_model.TextInputType
import com.dalnolio.mp_ui_kit.basiccomponent.control.input_view.validatable_edit_text.ValidatableEditText1
import com.dalnolio.mp_ui_kit.basiccomponent.control.input_view.validatable_edit_text.ValidatableEditTextState
import com.dalnolio.mp_ui_utils.base.BaseFragment
import com.dalnolio.mp_utils.Helpers
import com.dalnolio.mp_utils.Helpers.toast
import com.dalnolio.mp_utils.InputValidation
import com.dalnolio.mp_utils.InputValidationResult
import com.dalnolio.mp_utils.PreferencesManager

import kotlinx.android.synthetic.main.fragment_on_boarding_enter_details.*

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class EnterNameFragment : BaseFragment() {

    /**
     * Scoped to the activity, so the names typed here stay available to the other onboarding
     * screens that share this view model.
     */
    private val dataViewModel: UserDataViewModel by sharedViewModel()
    private val preferencesManager: PreferencesManager by inject()
    /**
     * Both fields are created in setupViews and read by the watchers, onResume and the Next
     * handler, so setupViews must run before any of those.
     */
    private lateinit var vetFirstName: ValidatableEditText1
    private lateinit var vetLastName: ValidatableEditText1

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_on_boarding_enter_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        setupListeners()

        updateStyle()
    }

    private fun setupViews() {
        tvTitle.text = getString(R.string.hs_onboarding_name_heading)
        tvActionSecondary.text = getString(R.string.common_privacy_policy)
        tvActionSecondary.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)

        btnActionPrimary.text = getString(R.string.common_action_next)
        // Starts disabled; only isButtonEnabled, run from the text watchers, turns it on.
        btnActionPrimary.disable()

        // The link is hidden rather than left pointing at an empty URL when no privacy-policy
        // address is stored.
        if (preferencesManager.privacyPolicy.isBlank())
            tvActionSecondary.gone()
        val firstNamePlaceHolder = getString(R.string.onboarding_name_first_name_placeholder)
        // A null watcher value is stored as an empty string; the check re-validates both fields
        // because Next depends on the pair.
        vetFirstName = getValidatableEditText1(
                firstNamePlaceHolder,
                TextInputType.Name,
                { text ->
                    dataViewModel.firstName = text ?: ""
                    btnActionPrimary.isEnabled = isButtonEnabled(
                            vetFirstName,
                            vetLastName
                    )
                })

        llInputFields.addView(vetFirstName)

        val lastNamePlaceHolder = getString(R.string.onboarding_name_last_name_placeholder)
        vetLastName = getValidatableEditText1(
                lastNamePlaceHolder,
                TextInputType.Name,
                { lastname ->
                    dataViewModel.lastName = lastname ?: ""
                    btnActionPrimary.isEnabled = isButtonEnabled(
                            vetFirstName,
                            vetLastName
                    )
                })

        llInputFields.addView(vetLastName)
    }

    override fun onResume() {
        super.onResume()
        // Refills the fields from the view model each time the screen resumes, for example after
        // going back from the mobile step, so earlier input is kept.
        vetFirstName.text = dataViewModel.firstName
        vetLastName.text = dataViewModel.lastName
    }

    private fun setupListeners() {
        ivPrevious.setOnClickListener { pop() }

        tvActionSecondary.setOnClickListener {
            openUrl(preferencesManager.privacyPolicy)
        }
        btnActionPrimary.setOnClickListener {
            // Copies the field text again so the view model holds the final values even if a
            // watcher update was missed.
            dataViewModel.firstName = vetFirstName.text
            dataViewModel.lastName = vetLastName.text
            navigate(R.id.action_enter_name_fragment_to_enter_mobile_fragment)
            // The step-complete event is sent only from this click, after the navigation call.
            Analytics.track(OnboardingStepCompleteEvent(OnboardingStepCompleteEvent.Step.NAME_SCREEN))
        }
    }

    /**
     * Wraps field creation so both name inputs share the same hint, input-type and watcher setup.
     */
    private fun getValidatableEditText1(
            hint: String,
            inputType: TextInputType,
            listener: (text: String?) -> Unit
    ): ValidatableEditText1 {
        return ValidatableEditText1(requireActivity()).apply {
            setData(
                    getDataForEditText(hint, inputType)
            )
            setTextWatcher { listener(it) }
        }
    }

    private fun getDataForEditText(placeholder: String, inputType: TextInputType) =
            ValidatableEditTextState(
                    placeholder = placeholder,
                    inputType = inputType
            )

    /**
     * Besides returning the result, this sets or clears the visible error on each field, so
     * calling it changes the UI.
     */
    private fun isButtonEnabled(
            vetFirstName: ValidatableEditText1?,
            vetLastName: ValidatableEditText1?
    ): Boolean {
        val firstName = vetFirstName!!.text
        val lastName = vetLastName!!.text
        // Both names use the same minimum length from resources and differ only in the error
        // string resource.
        val firstNameValidationResult = InputValidation.validateName(
                requireActivity(),
                firstName,
                resources.getInteger(R.integer.name_validation_min_length),
                R.string.validation_first_name
        )
        val lastNameValidationResult = InputValidation.validateName(
                requireActivity(),
                lastName,
                resources.getInteger(R.integer.name_validation_min_length),
                R.string.validation_last_name
        )

        // Both results are stored before the && so the second field's error is updated even when
        // the first is invalid; e.g. an empty first name and a valid last name give false and show
        // only the first-name error.
        val firstNameValid = validateEditText(firstNameValidationResult, vetFirstName)
        val lastNameValid = validateEditText(lastNameValidationResult, vetLastName)
        return firstNameValid && lastNameValid
    }

    /**
     * Valid clears the field's error and yields true; Invalid shows the supplied message and
     * yields false.
     */
    private fun validateEditText(
            inputValidationResult: InputValidationResult,
            vet: ValidatableEditText1
    ) = when (inputValidationResult) {
        is InputValidationResult.Valid -> {
            vet.setError(null)
            true
        }
        is InputValidationResult.Invalid -> {
            vet.setError(inputValidationResult.error)
            false
        }
    }

    // Open privacy policy
    private fun openUrl(url: String) {
        val uri = Uri.parse(url)
        // Custom Tabs are used only when at least one browser supports them; otherwise a plain
        // view intent is used.
        if (canHandleCustomTabs(requireContext(), uri)) {
            val customTabsIntent = CustomTabsIntent.Builder()
                    .build()
            customTabsIntent.launchUrl(requireContext(), uri)
        } else {
            try {
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            } catch (ignored: ActivityNotFoundException) {
                requireContext().toast(getString(R.string.no_apps_support_error))
            }
        }
    }

    /**
     * Returns true if any app that can view the URI also provides a Custom Tabs service.
     */
    private fun canHandleCustomTabs(context: Context, uri: Uri): Boolean {
        val pm = context.packageManager

        val urlIntent = Intent(Intent.ACTION_VIEW, uri)
        // With flags 0, this lists every activity able to open the URI.
        val activities = pm.queryIntentActivities(urlIntent, 0)
        val packagesSupportingCustomTabs = ArrayList<ResolveInfo>()
        for (info in activities) {
            val serviceIntent = Intent()
            // Intent action used to look for a Custom Tabs service in the candidate app's package.
            serviceIntent.action = "android.support.customtabs.action.CustomTabsService"
            serviceIntent.setPackage(info.activityInfo.packageName)
            // A non-null result means that package has a Custom Tabs service, so it counts.
            pm.resolveService(serviceIntent, 0)?.let {
                packagesSupportingCustomTabs.add(info)
            }
        }
        return packagesSupportingCustomTabs.isNotEmpty()
    }
}

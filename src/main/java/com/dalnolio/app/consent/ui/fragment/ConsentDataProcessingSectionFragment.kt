/*
 * Shows one consent step as a list of checkbox options and moves the user to the next step, to
 * review, or straight to signing. The form and the current step index come from a view model
 * shared across the consent screens. On entry this fragment copies both; going back decrements the
 * shared index, and going forward increments it. The primary button is enabled only once every
 * option is ticked. The chosen option is written back to the shared model, and the sign result
 * arrives through setupObserver.
 */
package com.dalnolio.app.consent.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.activity.addCallback
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dalnolio.State
import com.dalnolio.app.R
import com.dalnolio.app.consent.ui.ConsentBridge
import com.dalnolio.app.consent.ui.styler.updateStyle
import com.dalnolio.app.consent.ui.viewmodel.ConsentDataViewModel
import com.dalnolio.app.consent.ui.viewmodel.ConsentViewModel
import com.dalnolio.ext.disable
import com.dalnolio.ext.gone
import com.dalnolio.ext.setHtmlWithLinks
import com.dalnolio.ext.visible
import com.dalnolio.mp_model.consent.ConsentForm
import com.dalnolio.mp_model.consent.ConsentSharingOptions
import com.dalnolio.mp_model.consent.ConsentStepType
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_utils.base.BaseFragment
import com.dalnolio.mp_utils.Helpers.toast
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Any callbacks registered here read the shared consentSectionIndex, not the local copy, so the
 * screens stay in step with each other.
 */
class ConsentDataProcessingSectionFragment : BaseFragment() {

    private val consentDataViewModel: ConsentDataViewModel by sharedViewModel()
    private val viewModel: ConsentViewModel by viewModel()

    /**
     * The host activity must implement ConsentBridge; otherwise the cast throws on first use,
     * which happens when signing succeeds.
     */
    private val consentBridge: ConsentBridge by lazy {
        activity as ConsentBridge
    }

    private var consentForm: ConsentForm = ConsentForm()
    /**
     * Stays at -1 until onViewCreated copies the shared index, so setupView must not run before
     * that.
     */
    private var consentSectionIndex = -1
    /**
     * Counts the ticked checkboxes in this step; validateButton compares it with the step's option
     * count.
     */
    private var checkedCount = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_consent_step, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both values must be loaded before setupView, because setupView indexes the steps with
        // consentSectionIndex.
        consentForm = consentDataViewModel.consentForm
        consentSectionIndex = consentDataViewModel.consentSectionIndex

        setupView()
        setupObserver()

        updateStyle()


        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            // Decrementing before pop makes the shared index point at the previous screen's step
            // again.
            consentDataViewModel.consentSectionIndex--
            pop()
        }
    }

    private fun setupView() {
        val stepTitle = consentForm.steps[consentSectionIndex].title
        val stepDetail = consentForm.steps[consentSectionIndex].details
        val option = consentForm.steps[consentSectionIndex].options

        // The view is rebuilt with all checkboxes unticked, so the count restarts at zero to
        // match.
        checkedCount = 0

        setSharingOptionsPage(stepTitle, stepDetail, option)
    }

    private fun setSharingOptionsPage(stepTitle: String, details: String, options: List<ConsentSharingOptions>) {
        requireView().findViewById<AppCompatTextView>(R.id.tvTitle).text = stepTitle
        requireView().findViewById<AppCompatImageView>(R.id.ivPrevious).visible()
        requireView().findViewById<LinearLayout>(R.id.ll).visible()
        requireView().findViewById<AppCompatImageView>(R.id.ivLogo).gone()
        requireView().findViewById<AppCompatTextView>(R.id.tvSubtitle).setHtmlWithLinks(details)
        requireView().findViewById<Button>(R.id.btnActionPrimary).text = getString(R.string.common_action_next)
        requireView().findViewById<Button>(R.id.btnActionPrimary).disable()

        // Options are shown in ascending order. The click handler below walks the unsorted list
        // instead.
        options.sortedBy { it.order }
            .forEach { option ->
                addOptionView(option.type, option.text)
            }

        requireView().findViewById<RadioGroup>(R.id.radioGroupOptions).setOnCheckedChangeListener { _, _ ->
            requireView().findViewById<Button>(R.id.btnActionPrimary).isEnabled = true
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivPrevious).setOnClickListener {
            consentDataViewModel.consentSectionIndex--
            pop()
        }

        // When several boxes are ticked, the last matching option in list order wins. For example,
        // with types 3 then 5 both ticked, type 5 is stored. If none match, the stored values are
        // "" and 0.
        requireView().findViewById<Button>(R.id.btnActionPrimary).setOnClickListener {
            // populate value to next page or submission points
            var sharingOptionText = ""
            var sharingOptionType = 0
            options.forEach { option ->
                if (requireView().findViewById<RadioGroup>(R.id.radioGroupOptions)
                        .findViewById<AppCompatCheckBox>(option.type)?.isChecked == true) {
                    sharingOptionText = option.text
                    sharingOptionType = option.type
                }
            }

            consentDataViewModel.consentSharingOptionValue = sharingOptionText
            consentDataViewModel.consentSharingOptionType = sharingOptionType

            // With 3 steps and index 1, 2 < 3, so the index becomes 2 and the route depends on
            // that step's type. At index 2, 3 < 3 is false, so the flow ends.
            if ((consentDataViewModel.consentSectionIndex+1) < consentForm.steps.size) {
                consentDataViewModel.consentSectionIndex++
                val type = consentForm.steps[consentDataViewModel.consentSectionIndex].type

                if (ConsentStepType.SHARING == type) {
                    navigate(R.id.consent_sharing_section_fragment_to_consent_sharing_section_fragment)
                } else {
                    navigate(R.id.consent_sharing_section_fragment_to_consent_section_fragment)
                }
            } else {
                // signature is needed?
                if (consentDataViewModel.consentForm.isSignatureNeeded) {
                    navigate(R.id.consent_sharing_section_fragment_to_consent_review_fragment)
                } else {
                    // no signature needed, send consent sharing options preference entered
                    viewModel.signConsent(
                        null,
                        consentDataViewModel.consentForm.id,
                        null,
                        null,
                        consentDataViewModel.consentSharingOptionType
                    )
                    // The spinner stays on until the onConsentSigned observer clears it.
                    requireView().findViewById<Button>(R.id.btnActionPrimary).loading = true
                }
            }
        }
    }

    private fun setupObserver() = with(viewModel) {
        onConsentSigned.observe(viewLifecycleOwner) {
            requireView().findViewById<Button>(R.id.btnActionPrimary).loading = false
            // The loading flag is cleared on every emission. Only Success and Failure act; any
            // other state is ignored.
            when (val state = it.peekContent()) {
                is State.Success -> consentBridge.consentSigned()
                is State.Failure -> requireActivity().toast(state.error)
                else -> Unit
            }
        }
    }

    private fun addOptionView(itemId: Int, value: String) {
        // The ll container is passed only for layout params and is not attached to. The checkbox
        // is added to radioGroupOptions afterwards.
        val checkBox = LayoutInflater.from(requireActivity()).inflate(
            R.layout.consent_checkbox_option,
            requireView().findViewById<LinearLayout>(R.id.ll),
            false
        ) as AppCompatCheckBox
        // Using the option type as the view id lets the click handler find each option's checkbox
        // by its type.
        checkBox.id = itemId

        checkBox.setHtmlWithLinks(value)
        checkBox.setTextColor(styler.colorStyler.darkTextColor)
        checkBox.setTypeStyle(styler.typeStyler.body)
        requireView().findViewById<RadioGroup>(R.id.radioGroupOptions).addView(checkBox)
        // Each tick or untick moves the count by one and re-evaluates the button.
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            checkedCount = if (isChecked) {
                checkedCount.inc()
            } else {
                checkedCount.dec()
            }
            validateButton()
        }
    }

    private fun validateButton() {
        // With 3 options, ticking all 3 enables the button, and unticking any one disables it
        // again.
        requireView().findViewById<Button>(R.id.btnActionPrimary).isEnabled = checkedCount ==
                consentForm.steps[consentSectionIndex].options.size
    }
}

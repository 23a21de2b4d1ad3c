/*
 * Shows a sharing step from the activity-scoped ConsentDataViewModel as a radio choice built from
 * the step's options, and keeps Next disabled until one is checked. On Next, the checked option's
 * text and type go into the shared view model, and then the shared index moves on. Another sharing
 * step reopens this screen, any other type opens the plain step screen, and after the last step
 * the form goes to review or is signed here. Back and previous each undo the index increment that
 * led to this screen.
 */
package com.dalnolio.app.consent.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.activity.addCallback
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
import com.dalnolio.mp_model.consent.ConsentStepType
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_utils.base.BaseFragment
import com.dalnolio.mp_utils.Helpers.toast
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The sharing step: one of the step's options is chosen; its text and type are kept for signing.
 */
class ConsentSharingSectionFragment : BaseFragment() {

    private val consentDataViewModel: ConsentDataViewModel by sharedViewModel()
    private val viewModel: ConsentViewModel by viewModel()

    /**
     * The host activity must implement ConsentBridge; the cast runs only when signing succeeds.
     */
    private val consentBridge: ConsentBridge by lazy {
        activity as ConsentBridge
    }

    private var consentForm: ConsentForm = ConsentForm()
    /**
     * Copy used only to pick this screen's step; the handlers read and move the shared index.
     */
    private var consentSectionIndex = -1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_consent_step, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        consentForm = consentDataViewModel.consentForm
        consentSectionIndex = consentDataViewModel.consentSectionIndex

        setupView()
        setupObserver()

        updateStyle()

        // Removed with the view; the decrement keeps the shared index on the step of the screen
        // that becomes visible.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            consentDataViewModel.consentSectionIndex--
            pop()
        }
    }

    private fun setupView() {
        val step = consentForm.steps[consentSectionIndex]
        val radioGroup = requireView().findViewById<RadioGroup>(R.id.radioGroupOptions)
        requireView().findViewById<AppCompatTextView>(R.id.tvTitle).text = step.title
        requireView().findViewById<AppCompatTextView>(R.id.tvSubtitle).setHtmlWithLinks(step.details)
        requireView().findViewById<AppCompatImageView>(R.id.ivPrevious).visible()
        // ConsentSectionFragment inflates the same layout and never touches ll, so showing it
        // belongs to this screen alone.
        requireView().findViewById<LinearLayout>(R.id.ll).visible()
        requireView().findViewById<AppCompatImageView>(R.id.ivLogo).gone()
        requireView().findViewById<Button>(R.id.btnActionPrimary).text = getString(R.string.common_action_next)
        // Disabled until the first check. The listener below enables it and nothing here disables
        // it again, since tapping a checked radio button in a RadioGroup does not uncheck it.
        requireView().findViewById<Button>(R.id.btnActionPrimary).disable()

        // Sorting by order only sets the display order. Each button's view id is the option's
        // type, which is how the click handler finds the option again, so the types within one
        // step need to be distinct.
        step.options.sortedBy { it.order }.forEach { option ->
            radioGroup.addView(RadioButton(requireActivity()).apply {
                id = option.type
                setHtmlWithLinks(option.text)
            })
        }
        radioGroup.setOnCheckedChangeListener { _, _ ->
            requireView().findViewById<Button>(R.id.btnActionPrimary).isEnabled = true
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivPrevious).setOnClickListener {
            consentDataViewModel.consentSectionIndex--
            pop()
        }

        requireView().findViewById<Button>(R.id.btnActionPrimary).setOnClickListener {
            // checkedRadioButtonId is -1 when nothing is checked; then no option matches and the
            // stored text and type are left as they were. Example: with options of types 3 and 7
            // and type 7 checked, option 7's text and type are stored.
            step.options.firstOrNull { it.type == radioGroup.checkedRadioButtonId }?.let { option ->
                consentDataViewModel.consentSharingOptionValue = option.text
                consentDataViewModel.consentSharingOptionType = option.type
            }

            if ((consentDataViewModel.consentSectionIndex + 1) < consentForm.steps.size) {
                consentDataViewModel.consentSectionIndex++
                if (ConsentStepType.SHARING == consentForm.steps[consentDataViewModel.consentSectionIndex].type) {
                    navigate(R.id.consent_sharing_section_fragment_to_consent_sharing_section_fragment)
                } else {
                    navigate(R.id.consent_sharing_section_fragment_to_consent_section_fragment)
                }
            } else if (consentDataViewModel.consentForm.isSignatureNeeded) {
                navigate(R.id.consent_sharing_section_fragment_to_consent_review_fragment)
            } else {
                // The sharing type passed is the one stored above when an option matched.
                viewModel.signConsent(
                    null,
                    consentDataViewModel.consentForm.id,
                    null,
                    null,
                    consentDataViewModel.consentSharingOptionType
                )
                requireView().findViewById<Button>(R.id.btnActionPrimary).loading = true
            }
        }
    }

    private fun setupObserver() = with(viewModel) {
        onConsentSigned.observe(viewLifecycleOwner) {
            // Loading is cleared for each emitted state; Success hands off to the bridge, Failure
            // shows its error, and other states change nothing else.
            requireView().findViewById<Button>(R.id.btnActionPrimary).loading = false
            when (val state = it.peekContent()) {
                is State.Success -> consentBridge.consentSigned()
                is State.Failure -> requireActivity().toast(state.error)
                else -> Unit
            }
        }
    }
}

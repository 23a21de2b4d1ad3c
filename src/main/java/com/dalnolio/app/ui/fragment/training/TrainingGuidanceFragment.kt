/*
 * Training step that shows four guidance texts as tappable HTML links, then advances the shared
 * TrainingViewModel and moves to the done screen. After the layout is inflated, onActivityCreated
 * styles the title, subtitle and link views, fills the four link views, and wires the next button,
 * in that order. All three steps look views up through requireView(), so they must run only after
 * onCreateView has returned a view.
 */
package com.dalnolio.app.ui.fragment.training

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalnolio.app.R
import com.dalnolio.app.viewmodel.TrainingViewModel
import com.dalnolio.ext.setHtmlWithLinks
import com.dalnolio.ext.setThrottleFirstOnClickListener
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_utils.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class TrainingGuidanceFragment : BaseFragment() {
    /**
     * Koin's sharedViewModel scopes this to the host activity. State changed by nextStep()
     * therefore outlives this fragment and is seen by any other fragment of that activity that
     * gets the model the same way.
     */
    private val viewModel: TrainingViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.training_fragment_guidance, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        updateStyle()
        setupView()
        setupListeners()
    }

    /**
     * Title and subtitle get both the dark text colour and a type style, with largeTitle for the
     * title and body for the subtitle.
     */
    private fun updateStyle() {
        requireView().findViewById<TextView>(R.id.textTitle).setTextColor(styler.colorStyler.darkTextColor)
        requireView().findViewById<TextView>(R.id.textTitle).setTypeStyle(styler.typeStyler.largeTitle)
        requireView().findViewById<TextView>(R.id.textSubTitle).setTextColor(styler.colorStyler.darkTextColor)
        requireView().findViewById<TextView>(R.id.textSubTitle).setTypeStyle(styler.typeStyler.body)

        // The four link views get only the body type style. No text colour is set on them here.
        requireView().findViewById<TextView>(R.id.textEngland).setTypeStyle(styler.typeStyler.body)
        requireView().findViewById<TextView>(R.id.textWales).setTypeStyle(styler.typeStyler.body)
        requireView().findViewById<TextView>(R.id.textScotland).setTypeStyle(styler.typeStyler.body)
        requireView().findViewById<TextView>(R.id.textNI).setTypeStyle(styler.typeStyler.body)
    }

    /**
     * For each link view, R.string.url_placeholder is formatted with a guidance URL as the first
     * argument and a localized label as the second. The result is handed to setHtmlWithLinks, so
     * the placeholder's markup decides how URL and label are combined.
     */
    private fun setupView() {
        requireView().findViewById<TextView>(R.id.textEngland).setHtmlWithLinks(
            getString(
                R.string.url_placeholder,
                "https://www.gov.uk/guidance/working-safely-during-coronavirus-covid-19",
                getString(R.string.training_guidance36_guidance1)
            )
        )
        // Android TextViews only act on taps in link spans when a LinkMovementMethod is set.
        // Without this line each link would show but do nothing when tapped, and the same holds
        // for the three views below.
        requireView().findViewById<TextView>(R.id.textEngland).movementMethod = LinkMovementMethod.getInstance()

        requireView().findViewById<TextView>(R.id.textWales).setHtmlWithLinks(
            getString(
                R.string.url_placeholder,
                "https://gov.wales/taking-all-reasonable-measures-maintain-physical-distancing-workplace",
                getString(R.string.training_guidance36_guidance2)
            )
        )
        requireView().findViewById<TextView>(R.id.textWales).movementMethod = LinkMovementMethod.getInstance()

        requireView().findViewById<TextView>(R.id.textScotland).setHtmlWithLinks(
            getString(
                R.string.url_placeholder,
                "https://www.gov.scot/publications/coronavirus-covid-19-phase-1-business-and-physical-distancing-guidance/",
                getString(R.string.training_guidance36_guidance3)
            )
        )
        requireView().findViewById<TextView>(R.id.textScotland).movementMethod = LinkMovementMethod.getInstance()

        requireView().findViewById<TextView>(R.id.textNI).setHtmlWithLinks(
            getString(
                R.string.url_placeholder,
                "https://www.nibusinessinfo.co.uk/content/coronavirus-workplace-safety-guidance-and-priority-sector-list-published",
                getString(R.string.training_guidance36_guidance4)
            )
        )
        requireView().findViewById<TextView>(R.id.textNI).movementMethod = LinkMovementMethod.getInstance()
    }

    private fun setupListeners() {
        // The only way forward from this screen is the next button. The throttled listener calls
        // navigateToNext().
        requireView().findViewById<Button>(R.id.btnNext).setThrottleFirstOnClickListener { navigateToNext() }
    }

    private fun navigateToNext() {
        // The view model is advanced before navigating away. navigate() is given the raw
        // R.id.toTrainingDone action id, the same id that
        // TrainingGuidanceFragmentDirections.toTrainingDone() wraps.
        viewModel.nextStep()
        navigate(R.id.toTrainingDone)
    }
}

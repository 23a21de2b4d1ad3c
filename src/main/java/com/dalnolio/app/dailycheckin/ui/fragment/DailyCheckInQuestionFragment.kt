/*
 * Shows one exposure-risk question as radio options built at runtime, sends the chosen answer
 * through the view model, and on success opens a thank-you screen and then finishes the host
 * activity. onViewCreated styles, builds the views, attaches the observer and then the listeners,
 * in that order. Every view is looked up again on requireView instead of being kept in a field.
 * The finish button starts disabled, checking any option enables it, and tapping it shows loading
 * until the observer gets the next result.
 */
package com.dalnolio.app.dailycheckin.ui.fragment

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.dalnolio.State
import com.dalnolio.app.R
import com.dalnolio.app.dailycheckin.ui.viewmodel.DailyCheckInViewModel
import com.dalnolio.ext.disable
import com.dalnolio.ext.enable
import com.dalnolio.mp_ui_component.customview.thankyou.ThankYouActivity
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.topbar.TopBarState
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.topbar.TopBarView
import com.dalnolio.mp_ui_utils.base.BaseFragment
import com.dalnolio.mp_utils.Helpers
import org.koin.androidx.viewmodel.ext.android.viewModel

class DailyCheckInQuestionFragment : BaseFragment() {

    /**
     * Koin-provided view model; its dailyCheckInResult LiveData carries the outcome of each
     * sendDailyCheckInResult call back to setupObservers.
     */
    private val dailyCheckInViewModel: DailyCheckInViewModel by viewModel()

    companion object {
        // Request code for the thank-you launch, matched again in onActivityResult to finish the
        // host activity.
        private const val RC_THANK_YOU = 1091
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_daily_check_in_question, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateStyles()
        setupView()
        setupObservers()
        setupListeners()
    }

    private fun setupView() {
        // Order matters: each string's list position becomes its radio button id in addOptionView,
        // so the last "none" option gets id 4, and that id is what the finish button sends.
        val optionsList = mutableListOf(
            getString(R.string.module_check_in_live_with_exposure_option),
            getString(R.string.module_check_in_physical_contact_exposure_option),
            getString(R.string.module_check_in_face_contact_exposure_option),
            getString(R.string.module_check_in_care_provider_exposure_option),
            getString(R.string.module_check_in_none_exposure_option)
        )
        requireView().findViewById<TopBarView>(R.id.tbvDailyCheckIn).viewModel.setData(
            TopBarState(
                getString(R.string.module_check_in),
                1
            )
        )

        requireView().findViewById<AppCompatTextView>(R.id.tvDailyCheckInQuestion).text =
            getString(R.string.module_check_single_exposure_risk_question)

        // Indexes run from 0 to 4 here, one radio button per string, added to the group in list
        // order.
        optionsList.forEachIndexed { index, s ->
            addOptionView(index, s)
        }
        // Stays disabled until an option's checked-change listener in addOptionView enables it, so
        // the button can't send an empty choice.
        requireView().findViewById<Button>(R.id.btnFinishDailyCheckIn).disable()
    }

    private fun setupListeners() {
        // Closing goes through the navigation action to the safety-net confirmation instead of
        // leaving the screen directly.
        requireView().findViewById<TopBarView>(R.id.tbvDailyCheckIn).onCloseClicked = {
            navigate(R.id.questionFragmentToSafetyNet)
        }

        requireView().findViewById<Button>(R.id.btnFinishDailyCheckIn).setOnClickListener {
            requireView().findViewById<Button>(R.id.btnFinishDailyCheckIn).loading = true
            // The checked id is the option's list index, for example 2 for the face-contact
            // option.
            dailyCheckInViewModel.sendDailyCheckInResult(
                requireView().findViewById<RadioGroup>(
                    R.id.radioGroupOptions
                ).checkedRadioButtonId
            )
        }
    }

    private fun setupObservers() {
        // Bound to viewLifecycleOwner, so the observer is removed with the fragment's view and no
        // later result reaches a destroyed view.
        dailyCheckInViewModel.dailyCheckInResult.observe(viewLifecycleOwner, Observer {
            // Loading is cleared for every emitted result, including states other than success and
            // failure.
            requireView().findViewById<Button>(R.id.btnFinishDailyCheckIn).loading = false
            val result = it.peekContent()

            when (result) {
                is State.Success -> {
                    // The return from this activity is handled in onActivityResult, which finishes
                    // the host activity.
                    startActivityForResult(
                        ThankYouActivity.getLauncherIntent(
                            requireContext()
                        ),
                        RC_THANK_YOU
                    )
                }

                is State.Failure -> {
                    // with(Helpers) brings Helpers' toast extension into scope so it can be called
                    // on the activity.
                    with(Helpers) {
                        requireActivity().toast(result.error)
                    }
                }

                else -> {}
            }
        })
    }

    private fun updateStyles() {
        // Text
        requireView().findViewById<AppCompatTextView>(R.id.tvDailyCheckInQuestion).setTextColor(
            styler.colorStyler.darkTextColor
        )
        requireView().findViewById<AppCompatTextView>(R.id.tvDailyCheckInQuestion)
            .setTypeStyle(styler.typeStyler.title2)
    }

    private fun addOptionView(id: Int, value: String) {
        // Inflated with the radio group as parent only to get its layout params; attachToRoot is
        // false, and the button is added to the group further down.
        val radioButton = (LayoutInflater
            .from(requireActivity())
            .inflate(
                R.layout.fqnr_radio_question_option,
                requireView().findViewById(R.id.radioGroupOptions),
                false
            ) as AppCompatRadioButton)
            .apply {
                // The list index becomes the view id, which RadioGroup reports as
                // checkedRadioButtonId.
                this.id = id
                this.text = value
                // Removing the button drawable hides the radio circle, so selection shows only
                // through the checked-state background.
                this.buttonDrawable = null
                this.gravity = Gravity.CENTER
                this.background = getOptionBackgroundSelector().mutate()
                // Horizontal padding uses mediumXSmall and vertical padding mediumSmall, both
                // converted from dp to whole pixels.
                val padding = getDp(styler.dimensionStyler.mediumXSmall).toInt()
                val paddingTop = getDp(styler.dimensionStyler.mediumSmall).toInt()
                setPaddingRelative(padding, paddingTop, padding, paddingTop)
                this.setTextColor(styler.colorStyler.darkTextColor)
                this.minHeight = getDp(styler.dimensionStyler.xLarge).toInt()
                this.minWidth = getDp(styler.dimensionStyler.xLarge).toInt()
                this.setTypeStyle(styler.typeStyler.body)
            }

        requireView().findViewById<RadioGroup>(R.id.radioGroupOptions).addView(radioButton)
        // Fires on any check change, and a user can't uncheck a RadioGroup back to none, so once
        // enabled the button stays enabled.
        radioButton.setOnCheckedChangeListener { _, _ ->
            requireView().findViewById<Button>(
                R.id.btnFinishDailyCheckIn
            ).enable()
        }
    }

    /**
     * Each call builds a new selector. The checked entry must be added first because
     * StateListDrawable uses the first matching state, and the empty state array matches every
     * state.
     */
    private fun getOptionBackgroundSelector() = StateListDrawable().apply {
        addState(intArrayOf(android.R.attr.state_checked), getSelectedBackground().mutate())
        addState(intArrayOf(), getUnselectedBackground().mutate())
    }

    /**
     * Filled rounded rectangle in primaryLightColor, shown while the option is checked.
     */
    private fun getSelectedBackground() = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = getDp(styler.dimensionStyler.radioCornerRadius)
        color = ColorStateList.valueOf(styler.colorStyler.primaryLightColor)
    }

    /**
     * Outlined rounded rectangle with no fill, shown for unchecked options.
     */
    private fun getUnselectedBackground() = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = getDp(styler.dimensionStyler.radioCornerRadius)
        setStroke(styler.dimensionStyler.radioOutlineWidth, styler.colorStyler.veryLightGray)
    }

    /**
     * Converts dp to pixels with the screen density, so 16 dp at density 2.0 gives 32f; callers
     * truncate with toInt where an Int is needed.
     */
    private fun getDp(value: Int) = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        value.toFloat(),
        requireActivity().resources.displayMetrics
    )

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any result code from the thank-you screen closes the whole check-in flow.
        if (RC_THANK_YOU == requestCode) {
            requireActivity().finish()
        }
    }

}

/*
 * Lets the user either resume training where it stopped or start over, using two custom-styled
 * radio buttons and a Next button. onActivityCreated styles the title, adds the two options, wires
 * Next, then passes false to the host TrainingActivity's showProgress. Checking an option enables
 * Next, and Next reads the checked id to choose a route. All training state lives in a
 * TrainingViewModel shared with the activity's other fragments. That model either picks the resume
 * destination or is restarted before going to the start screen.
 */
package com.dalnolio.app.ui.fragment.training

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
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.TrainingActivity
import com.dalnolio.app.viewmodel.TrainingViewModel
import com.dalnolio.ext.enable
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_utils.base.BaseFragment
import kotlinx.android.synthetic.main.training_fragment_resume.view.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class TrainingResumeFragment : BaseFragment() {
    /**
     * Koin's sharedViewModel scopes this to the activity, so the flags and step read here are the
     * same instance the other training fragments update.
     */
    private val viewModel: TrainingViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.training_fragment_resume, container, false)
    }

    /**
     * This runs after onCreateView, so requireView() in the helpers returns the inflated layout.
     * The cast throws ClassCastException if the host is not a TrainingActivity.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        updateStyle()
        setupView()
        setupListeners()
        (activity as TrainingActivity).showProgress(false)
    }

    private fun updateStyle() {
        requireView().textTitle.setTextColor(styler.colorStyler.darkTextColor)
        requireView().textTitle.setTypeStyle(styler.typeStyler.largeBody)
    }

    private fun setupView() {
        with(requireView().rgResumeTrainingOptions) {
            // The ids 0 and 1 are set by hand and are the exact values setupListeners matches
            // against checkedRadioButtonId.
            addOptionView(
                0,
                getString(R.string.training_resume_option_one)
            )
            addOptionView(
                1,
                getString(R.string.training_continue_training_no)
            )
        }
    }

    private fun setupListeners() {
        requireView().btnNext.setOnClickListener {
            // checkedRadioButtonId is -1 when nothing is checked, which matches neither branch, so
            // the tap does nothing.
            when (requireView().rgResumeTrainingOptions.checkedRadioButtonId) {
                0 -> {
                    navigateToCurrentState()
                }
                1 -> {
                    navigateToStart()
                }
            }
        }
    }

    /**
     * The checks run in order, so guidance wins over quiz and quiz wins over a DONE step. For
     * example, isGuidance false, isQuiz false and step DONE gives toTrainingDone, while any other
     * step falls through to toTraining.
     */
    private fun navigateToCurrentState() {
        navigate(
            when {
                viewModel.isGuidance -> R.id.toGuidance
                viewModel.isQuiz -> R.id.toQuiz
                viewModel.step == TrainingViewModel.TrainingStep.DONE -> R.id.toTrainingDone
                else -> R.id.toTraining
            }
        )
        (activity as TrainingActivity).showProgress(true)
    }

    /**
     * This calls startTraining before moving to the start screen, which calls startTraining again
     * in its own onActivityCreated.
     */
    private fun navigateToStart() {
        viewModel.startTraining()
        navigate(R.id.toTrainingStart)
    }

    /**
     * Inflates one option with the group as layout parent but attachToRoot false, styles it, then
     * adds it to the group explicitly.
     */
    private fun RadioGroup.addOptionView(
        id: Int,
        text: String
    ) {
        (
            LayoutInflater.from(requireActivity())
                .inflate(
                    R.layout.fqnr_radio_question_option,
                    this,
                    false
                ) as AppCompatRadioButton
        ).apply {
            this.id = id
            this.text = text
            // With the button drawable removed, the checked state shows only through the
            // background selector.
            this.buttonDrawable = null
            this.gravity = Gravity.CENTER
            this.background = getOptionBackgroundSelector().mutate()
            // Padding and minimum sizes are dp values from the styler, converted to pixels by
            // getDp and truncated to Int.
            this.setPaddingRelative(
                getDp(styler.dimensionStyler.mediumXSmall).toInt(),
                getDp(styler.dimensionStyler.mediumSmall).toInt(),
                getDp(styler.dimensionStyler.mediumXSmall).toInt(),
                getDp(styler.dimensionStyler.mediumSmall).toInt()
            )
            this.setTextColor(styler.colorStyler.darkTextColor)
            this.minHeight = getDp(styler.dimensionStyler.xLarge).toInt()
            this.minWidth = getDp(styler.dimensionStyler.xLarge).toInt()
            this.setTypeStyle(styler.typeStyler.body)
            // The listener fires on both check and uncheck, and every call enables btnNext.
            this@addOptionView.addView(this)
        }.setOnCheckedChangeListener { _, _ ->
            requireView().btnNext.enable()
        }
    }

    /**
     * StateListDrawable uses the first entry whose state set matches, and an empty set matches
     * every state, so the checked entry must be added before it.
     */
    private fun getOptionBackgroundSelector(): StateListDrawable {
        return StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_checked), getSelectedBackground().mutate())
            addState(intArrayOf(), getUnselectedBackground().mutate())
        }
    }

    /**
     * A rounded rectangle filled with primaryLightColor, drawn for the checked state.
     */
    private fun getSelectedBackground(): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = getDp(styler.dimensionStyler.radioCornerRadius)
            color = ColorStateList.valueOf(styler.colorStyler.primaryLightColor)
        }
    }

    /**
     * A rounded rectangle with no fill and only an outline, drawn for every other state. The
     * corner radius goes through getDp, while setStroke takes its width in pixels and receives
     * radioOutlineWidth as is.
     */
    private fun getUnselectedBackground(): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = getDp(styler.dimensionStyler.radioCornerRadius)
            setStroke(
                styler.dimensionStyler.radioOutlineWidth,
                styler.colorStyler.veryLightGray
            )
        }
    }

    /**
     * Scales a dp value by the display density. For example, 16 at density 2.0 gives 32f.
     */
    private fun getDp(value: Int): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), requireActivity().resources.displayMetrics
        )
    }
}

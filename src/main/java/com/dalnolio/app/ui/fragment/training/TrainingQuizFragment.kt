/*
 * Shows one multiple-choice question of the training flow, picked by the step held in a view model
 * shared with the host activity, and lets the user move on according to the chosen answer. After
 * the layout is inflated, onActivityCreated styles the texts, fills in the question and answers
 * for the current step, and wires the Next button, in that order. Each answer tap goes to correct
 * or wrong. Both reset every answer tint, tint the tapped button and switch the feedback labels
 * and the Next button. Next advances the shared step and navigates to guidance or training
 * depending on the view model's flag.
 */
package com.dalnolio.app.ui.fragment.training

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import com.google.android.material.button.MaterialButton
import com.dalnolio.app.R
import com.dalnolio.app.viewmodel.TrainingViewModel
import com.dalnolio.ext.disable
import com.dalnolio.ext.enable
import com.dalnolio.ext.gone
import com.dalnolio.ext.setThrottleFirstOnClickListener
import com.dalnolio.ext.visible
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_utils.base.BaseFragment
import kotlinx.android.synthetic.main.training_fragment_quiz.view.*

class TrainingQuizFragment : BaseFragment() {

    // Obtained through Koin's sharedViewModel, so the instance is scoped to the host activity
    // rather than to this fragment, and the step read here is shared across the activity's
    // fragments.
    private val viewModel: TrainingViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.training_fragment_quiz, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Each setup method reaches the layout through requireView(), which throws if there is no
        // view; this callback runs after onCreateView, so the inflated layout is already in place.
        super.onActivityCreated(savedInstanceState)
        updateStyle()
        setupView()
        setupObservers()
        setupListeners()
    }

    private fun updateStyle() {
        // Text colors and type styles come from the styler provided by BaseFragment, applied in
        // code on top of the inflated layout.
        requireView().textQuestion.setTextColor(styler.colorStyler.darkTextColor)
        requireView().textQuestion.setTypeStyle(styler.typeStyler.largeBody)
        requireView().error.setTextColor(styler.colorStyler.red)
        requireView().error.setTypeStyle(styler.typeStyler.body2)
        requireView().correct.setTextColor(styler.colorStyler.seafoamBlue)
        requireView().correct.setTypeStyle(styler.typeStyler.body2)
    }

    private fun setupView() {
        // Each branch fills the question and answers from string resources and binds each button
        // to correct or wrong, and that binding alone decides which answer counts as right. For
        // example, in RISK_QUIZ only the first button calls correct. A step without a branch keeps
        // the texts and listeners from the layout.
        when (viewModel.step) {
            TrainingViewModel.TrainingStep.RISK_QUIZ -> {
                requireView().textQuestion.text = getString(R.string.training_question8_title)
                requireView().btnAnswerOne.text = getString(R.string.training_question8_answer1)
                requireView().btnAnswerTwo.text = getString(R.string.training_question8_answer2)
                requireView().btnAnswerThree.text = getString(R.string.training_question8_answer3)
                requireView().btnAnswerOne.setOnClickListener { correct(requireView().btnAnswerOne) }
                requireView().btnAnswerTwo.setOnClickListener { wrong(requireView().btnAnswerTwo) }
                requireView().btnAnswerThree.setOnClickListener { wrong(requireView().btnAnswerThree) }
            }
            TrainingViewModel.TrainingStep.DISTANCE_QUIZ -> {
                requireView().textQuestion.text = getString(R.string.training_question19_title)
                requireView().btnAnswerOne.text = getString(R.string.training_question19_answer1)
                requireView().btnAnswerTwo.text = getString(R.string.training_question19_answer2)
                // This step has only two answers; the hidden third button is still reset by
                // clearButtons, which has no visible effect on it.
                requireView().btnAnswerThree.gone()
                // This question gives no correct/error feedback text
                requireView().btnAnswerOne.setOnClickListener {
                    wrong(
                        requireView().btnAnswerOne,
                        false
                    )
                }
                requireView().btnAnswerTwo.setOnClickListener {
                    correct(
                        requireView().btnAnswerTwo,
                        false
                    )
                }
            }
            TrainingViewModel.TrainingStep.TIMING_QUIZ -> {
                requireView().textQuestion.text = getString(R.string.training_question22_title)
                requireView().btnAnswerOne.text = getString(R.string.training_question22_answer1)
                requireView().btnAnswerTwo.text = getString(R.string.training_question22_answer2)
                requireView().btnAnswerThree.text = getString(R.string.training_question22_answer3)
                requireView().btnAnswerOne.setOnClickListener { wrong(requireView().btnAnswerOne) }
                requireView().btnAnswerTwo.setOnClickListener { wrong(requireView().btnAnswerTwo) }
                requireView().btnAnswerThree.setOnClickListener { correct(requireView().btnAnswerThree) }
            }
            TrainingViewModel.TrainingStep.HYGIENE_QUIZ -> {
                requireView().textQuestion.text = getString(R.string.training_question28_title)
                requireView().btnAnswerOne.text = getString(R.string.training_question28_answer1)
                requireView().btnAnswerTwo.text = getString(R.string.training_question28_answer2)
                requireView().btnAnswerThree.text = getString(R.string.training_question28_answer3)
                requireView().btnAnswerOne.setOnClickListener { correct(requireView().btnAnswerOne) }
                requireView().btnAnswerTwo.setOnClickListener { wrong(requireView().btnAnswerTwo) }
                requireView().btnAnswerThree.setOnClickListener { wrong(requireView().btnAnswerThree) }
            }
            TrainingViewModel.TrainingStep.CONTACT_QUIZ -> {
                requireView().textQuestion.text = getString(R.string.training_question31_title)
                requireView().btnAnswerOne.text = getString(R.string.training_question31_answer1)
                requireView().btnAnswerTwo.text = getString(R.string.training_question31_answer2)
                requireView().btnAnswerThree.text = getString(R.string.training_question31_answer3)
                requireView().btnAnswerOne.setOnClickListener { correct(requireView().btnAnswerOne) }
                requireView().btnAnswerTwo.setOnClickListener { wrong(requireView().btnAnswerTwo) }
                requireView().btnAnswerThree.setOnClickListener {
                    wrong(
                        requireView().btnAnswerThree)
                }
            }
            TrainingViewModel.TrainingStep.PPE_QUIZ -> {
                requireView().textQuestion.text = getString(R.string.training_question35_title)
                requireView().btnAnswerOne.text = getString(R.string.training_question35_answer1)
                requireView().btnAnswerTwo.text = getString(R.string.training_question35_answer2)
                requireView().btnAnswerThree.text = getString(R.string.training_question35_answer3)
                requireView().btnAnswerOne.setOnClickListener { wrong(requireView().btnAnswerOne) }
                requireView().btnAnswerTwo.setOnClickListener { correct(requireView().btnAnswerTwo) }
                requireView().btnAnswerThree.setOnClickListener { wrong(requireView().btnAnswerThree) }
            }
            else -> {
            }
        }
    }

    // Enables Next and, when isStateVisible is true, shows the correct label in place of the error
    // label; with false both labels stay hidden. Tints are reset before the tapped button turns
    // grey, so only the latest choice is highlighted. Trace: in TIMING_QUIZ, tapping the third
    // button enables Next, shows the correct label and tints only that button.
    private fun correct(btn: MaterialButton, isStateVisible: Boolean = true) {
        requireView().btnNext.enable()
        if (isStateVisible) {
            requireView().error.gone()
            requireView().correct.visible()
        } else {
            requireView().error.gone()
            requireView().correct.gone()
        }
        clearButtons()
        btn.backgroundTintList = ContextCompat.getColorStateList(requireContext(), R.color.grey_light1)
    }

    // The mirror of correct: Next is disabled, so a wrong pick made after a right one blocks
    // progress again. Trace: in RISK_QUIZ, tapping the second button after the first disables
    // Next, resets all tints, shows the error label, hides the correct label and tints the second
    // button pink.
    private fun wrong(btn: MaterialButton, isStateVisible: Boolean = true) {
        requireView().btnNext.disable()
        clearButtons()
        if (isStateVisible) {
            requireView().error.visible()
            requireView().correct.gone()
        } else {
            requireView().error.gone()
            requireView().correct.gone()
        }
        btn.backgroundTintList = ContextCompat.getColorStateList(requireContext(), R.color.pink_light)
    }

    private fun clearButtons() {
        // All three answer buttons get the same default background tint, which removes any earlier
        // grey or pink highlight.
        val colorStateList = ContextCompat.getColorStateList(requireContext(), R.color.design_default_color_background)
        requireView().btnAnswerOne.backgroundTintList = colorStateList
        requireView().btnAnswerTwo.backgroundTintList = colorStateList
        requireView().btnAnswerThree.backgroundTintList = colorStateList
    }

    private fun setupObservers() {
    }

    private fun setupListeners() {
        // Because wrong disables Next, after a wrong pick this listener cannot fire until an
        // answer bound to correct is chosen.
        requireView().btnNext.setThrottleFirstOnClickListener {
            navigateToNext()
        }
    }

    private fun navigateToNext() {
        // The step is advanced first and isGuidance is read afterwards, so the destination depends
        // on the view model state after the step change.
        viewModel.nextStep()
        val guidance = viewModel.isGuidance
        if (guidance) {
            navigate(R.id.toGuidance)
        } else if (!guidance) {
            navigate(R.id.toTraining)
        }
    }
}

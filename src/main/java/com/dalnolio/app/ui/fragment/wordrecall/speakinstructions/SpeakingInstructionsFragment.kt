/*
 * Shows and reads aloud the speaking instruction for the current word recall step, then moves to
 * the speaking screen when the next button is tapped. The step comes from a view model shared with
 * the host activity, so earlier screens decide which text appears. Both the displayed text and the
 * spoken text are chosen from that same step.
 */
package com.dalnolio.app.ui.fragment.wordrecall.speakinstructions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalnolio.app.R
import com.dalnolio.app.viewmodel.TextToSpeechViewModel
import com.dalnolio.app.viewmodel.WordRecallViewModel
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_utils.base.BaseFragment
import kotlin.LazyThreadSafetyMode
import kotlinx.android.synthetic.main.wr_fragment_speaking_instructions.view.btnNext
import kotlinx.android.synthetic.main.wr_fragment_speaking_instructions.view.textBody
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SpeakingInstructionsFragment : BaseFragment() {

    /**
     * Shared through Koin with the host activity, so currentStep reflects what earlier word recall
     * screens set. NONE skips locking and assumes the value is read from a single thread.
     */
    private val viewModel: WordRecallViewModel by lazy(LazyThreadSafetyMode.NONE) {
        sharedViewModel<WordRecallViewModel>().value
    }

    /**
     * Scoped to this fragment alone, unlike viewModel, so speech state is not shared with other
     * screens.
     */
    private val ttsViewModel: TextToSpeechViewModel by lazy(LazyThreadSafetyMode.NONE) {
        viewModel<TextToSpeechViewModel>().value
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?)
    : View {
        return inflater.inflate(R.layout.wr_fragment_speaking_instructions, container, false)
    }

    /**
     * Runs after onCreateView, so the requireView calls below find a view. Speech starts last,
     * after the text and the button are set up.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        updateStyle()
        setupView()
        setupListeners()

        readInstructions()
    }

    private fun updateStyle() {
        requireView().textBody.setTextColor(styler.colorStyler.darkTextColor)
        requireView().textBody.setTypeStyle(styler.typeStyler.body)
    }

    private fun setupListeners() {
        requireView().btnNext.setOnClickListener { navigateToNext() }
    }

    private fun setupView() {
        // SEVEN and EIGHT use getText, which keeps any styled spans in the resource. Every other
        // step gets a plain string.
        requireView().textBody.text =
                when (viewModel.currentStep) {
                    WordRecallViewModel.WordRecallStep.SEVEN -> getText(R.string.word_recall_instruction_speak_penultimate)
                    WordRecallViewModel.WordRecallStep.EIGHT -> getText(R.string.word_recall_instruction_speak_ultimate)
                    else -> getString(R.string.word_recall_instruction_speak)
                }
    }

    private fun readInstructions() {
        // Repeats the step choice in setupView, but as plain strings so speech gets text without
        // spans. A change to one mapping must be copied to the other.
        val instruction = when (viewModel.currentStep) {
            WordRecallViewModel.WordRecallStep.SEVEN -> getString(R.string.word_recall_instruction_speak_penultimate)
            WordRecallViewModel.WordRecallStep.EIGHT -> getString(R.string.word_recall_instruction_speak_ultimate)
            else -> getString(R.string.word_recall_instruction_speak)
        }

        ttsViewModel.ttsSpeak(instruction, instruction)
    }

    /**
     * Uses the same action id that SpeakingInstructionsFragmentDirections wraps.
     */
    private fun navigateToNext() = navigate(R.id.toSpeakingFragment)

}

/*
 * Shows the screen that follows a word-recall speaking step and reads its instructions aloud. The
 * current step comes from a WordRecallViewModel shared across the activity, while the
 * text-to-speech view model belongs to this fragment alone. Once the activity exists, the views
 * get their step-specific image and text, are styled, Next is wired, text-to-speech is connected
 * and the matching text is spoken. Next advances the shared step and then opens the reading
 * screen.
 */
package com.dalnolio.app.ui.fragment.wordrecall.speakingdone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dalnolio.app.R
import com.dalnolio.app.viewmodel.TextToSpeechViewModel
import com.dalnolio.app.viewmodel.WordRecallViewModel
import com.dalnolio.ext.setThrottleFirstOnClickListener
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_utils.base.BaseFragment

import kotlinx.android.synthetic.main.wr_fragment_speaking_done.*

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SpeakingDoneFragment() : BaseFragment() {

  /**
   * Activity-scoped through Koin, so currentStep and nextStep act on the same state the other
   * word-recall fragments use.
   */
  private val viewModel: WordRecallViewModel by sharedViewModel()

  private val ttsViewModel: TextToSpeechViewModel by viewModel()

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View = inflater.inflate(R.layout.wr_fragment_speaking_done, container, false)

  /**
   * The text-to-speech connect is requested before readInstructions asks it to speak, and the
   * views are filled before they are styled.
   */
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    setupViews()
    updateStyle()
    setupListeners()
    initialiseTts()
    readInstructions()
  }

  private fun initialiseTts() {
    ttsViewModel.ttsConnect()
  }

  private fun setupViews() {
    updateView()
  }

  private fun setupListeners() {
    btnNext.setThrottleFirstOnClickListener { navigateToNext() }
  }

  private fun updateStyle() {
    textTitle.setTextColor(styler.colorStyler.darkTextColor)
    textTitle.setTypeStyle(styler.typeStyler.largeTitle)
    textInstructions.setTextColor(styler.colorStyler.darkTextColor)
    textInstructions.setTypeStyle(styler.typeStyler.body)
    textBody.setTextColor(styler.colorStyler.darkTextColor)
    textBody.setTypeStyle(styler.typeStyler.body)
  }

  /**
   * Steps ONE to FOUR set only the image and title, leaving the instructions and body as the
   * layout gives them; FIVE also replaces both texts, and any other step falls back to step ONE's
   * image and title.
   */
  private fun updateView() {
    when (viewModel.currentStep) {
      WordRecallViewModel.WordRecallStep.ONE -> {
        image.setImageResource(R.drawable.ic_clap)
        textTitle.text = getString(R.string.word_recall_speaking_done_title_one)
      }
      WordRecallViewModel.WordRecallStep.TWO -> {
        image.setImageResource(R.drawable.libui_ic_thumbs_up)
        textTitle.text = getString(R.string.word_recall_speaking_done_title_two)
      }
      WordRecallViewModel.WordRecallStep.THREE -> {
        image.setImageResource(R.drawable.ic_clap)
        textTitle.text = getString(R.string.word_recall_speaking_done_title_three)
      }
      WordRecallViewModel.WordRecallStep.FOUR -> {
        image.setImageResource(R.drawable.libui_ic_thumbs_up)
        textTitle.text = getString(R.string.word_recall_speaking_done_title_four)
      }
      WordRecallViewModel.WordRecallStep.FIVE -> {
        image.setImageResource(R.drawable.libui_ic_thumbs_up)
        textTitle.text = getString(R.string.word_recall_speaking_done_title_five)
        // getText keeps any styling spans in the string resource, which getString would drop.
        textInstructions.text = getText(R.string.word_recall_speaking_done_text_instruction_two)
        textBody.text = getString(R.string.word_recall_speaking_done_text_two)
      }
      else -> {
        image.setImageResource(R.drawable.ic_clap)
        textTitle.text = getString(R.string.word_recall_speaking_done_title_one)
      }
    }
  }

  private fun readInstructions() {
    // Step FIVE reads instruction two followed by text two; every other step reads instruction one
    // followed by text one, joined with no separator.
    val text = when (viewModel.currentStep) {
      WordRecallViewModel.WordRecallStep.FIVE -> {
        val textToRead =
          getString(R.string.word_recall_speaking_done_text_instruction_two) +
            getString(R.string.word_recall_speaking_done_text_two)
        textToRead
      }
      else -> {
        val textToRead =
          getString(R.string.word_recall_speaking_done_text_instruction_one) +
            getString(R.string.word_recall_speaking_done_text_one)
        textToRead
      }
    }
    // The spoken text doubles as the utterance id.
    ttsViewModel.ttsSpeak(text = text, utteranceId = text)
  }

  private fun navigateToNext() {
    navigateToReading()
  }

  /**
   * nextStep runs before navigating, so the shared step has already moved on when the reading
   * screen opens.
   */
  private fun navigateToReading() {
    viewModel.nextStep()
    navigate(R.id.toReadingFragment)
  }
}

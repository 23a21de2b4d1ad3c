/*
 * Reads the current word list aloud with text-to-speech and then moves to the reading-done screen.
 * An intro is spoken first, and each time the speech view model reports a finished utterance,
 * readingDone picks the next step from wordIndex. After the intro it waits two seconds, then each
 * finish speaks the next word, and once every word has been spoken it navigates on. The safety-net
 * observer can also trigger navigation, but only after the last word has been spoken.
 */
package com.dalnolio.app.ui.fragment.wordrecall.reading

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.dalnolio.Event
import com.dalnolio.app.R
import com.dalnolio.app.viewmodel.TextToSpeechViewModel
import com.dalnolio.app.viewmodel.WordRecallViewModel
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_utils.base.BaseFragment
import java.util.Timer
import kotlin.concurrent.timerTask
import kotlinx.android.synthetic.main.wr_fragment_reading.*
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ReadingFragment : BaseFragment() {

    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { getSharedViewModel<WordRecallViewModel>() }
    private val ttsViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<TextToSpeechViewModel>() }
    private var wordIndex = 0
    /**
     * Non-daemon timer, used only for the two-second pause before the first word.
     */
    private val timer by lazy { Timer("Reading", false) }
    private val wordList by lazy { viewModel.getCurrentWordList() }
    /**
     * A count, not an index: wordIndex reaches it only after the final word has been spoken.
     */
    private val lastWord by lazy { wordList.size }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.wr_fragment_reading, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        updateStyle()
        setupObservers()
        initialiseTts()
    }

    private fun initialiseTts() {
        ttsViewModel.ttsConnect()
        readIntro()
    }

    private fun setupObservers() {
        viewModel.safetyNetVisible.observe(viewLifecycleOwner, Observer { safetyNetVisible(it) })
        ttsViewModel.ttsSpeakingDone.observe(viewLifecycleOwner, Observer { readingDone() })
    }

    private fun safetyNetVisible(event: Event<Boolean>) {
        if (event.peekContent().not() && wordIndex == lastWord) {
            navigateToNext()
        }
    }

    private fun updateStyle() {
        textBody.setTextColor(styler.colorStyler.darkTextColor)
        textBody.setTypeStyle(styler.typeStyler.body)
    }

    private fun readIntro() {
        val text = getString(R.string.word_recall_reading_body)
        ttsViewModel.ttsSpeak(
            text = text,
            utteranceId = getString(R.string.word_recall_reading_body)
        )
    }

    private fun delayTwoSeconds() {
        timer.schedule(timerTask { readWord() }, 2000)
    }

    private fun readWord() {
        val word = wordList[wordIndex]
        ttsViewModel.ttsSpeak(
            text = word,
            utteranceId = word
        )
        // Incremented after speaking, so wordIndex counts the words already spoken.
        wordIndex++
    }

    /**
     * For three words, the intro finishing at index 0 starts the pause, then words 0, 1 and 2 are
     * spoken, leaving wordIndex at 3, and the next finish matches lastWord and navigates.
     */
    private fun readingDone() {
        when (wordIndex) {
            0 -> {
                delayTwoSeconds()
            }
            lastWord -> navigateToNext()
            else -> {
                readWord()
            }
        }
    }

    private fun navigateToNext() {
        navigateToReadingDone()
    }

    private fun navigateToReadingDone() {
        // Both observers can reach this; checking the current destination stops the action from
        // firing again once the fragment has already navigated away.
        if (findNavController().currentDestination?.id == R.id.readingFragment) {
            navigate(R.id.toReadingDoneFragment)
        }
    }
}

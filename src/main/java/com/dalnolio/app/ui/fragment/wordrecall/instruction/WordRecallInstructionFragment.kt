/*
 * Drives the two-page word recall instruction pager, reading each page aloud through
 * text-to-speech and advancing with the Next button. onActivityCreated wires the pager, listeners
 * and observers, then starts TTS initialisation and the word list fetch side by side. The Next
 * button shows loading until both isTtsInitialized and isWordsFetched are set. Page changes
 * relabel the button and speak the newly selected page, and Next on the last page navigates to the
 * reading screen.
 */
package com.dalnolio.app.ui.fragment.wordrecall.instruction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager2.widget.ViewPager2

import com.dalnolio.State
import com.dalnolio.app.R
import com.dalnolio.app.viewmodel.TextToSpeechViewModel
import com.dalnolio.app.viewmodel.WordRecallViewModel
import com.dalnolio.mp_model.resource.Strings
import com.dalnolio.mp_ui_component.customview.sections.wordrecall.model.WordsModel
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_utils.base.BaseFragment
import com.dalnolio.mp_utils.Helpers
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class WordRecallInstructionFragment : BaseFragment() {
    private val viewModel: WordRecallViewModel by sharedViewModel()
    private val ttsViewModel: TextToSpeechViewModel by viewModel()

    /**
     * Lazy, so the same callback instance is registered in setupViews and unregistered in
     * onDestroyView.
     */
    private val onPageChangeCallback by lazy { OnInstructionPageChangeCallback() }

    /**
     * Both flags must be true before checkInitDone hides the Next button's loading state; they are
     * only ever set to true here.
     */
    private var isTtsInitialized = false
    private var isWordsFetched = false

    /**
     * Starts at RECALL rather than the first page, so selecting LISTEN counts as a change and gets
     * read aloud.
     */
    private var lastPageSeen = WordRecallInstructionType.RECALL.ordinal

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.wr_fragment_instruction, container, false)
    }

    /**
     * The view still exists here, so the pager can be found and the callback removed before super
     * tears the view down.
     */
    override fun onDestroyView() {
        requireView().findViewById<ViewPager2>(R.id.pagerInstructions)
            .unregisterOnPageChangeCallback(onPageChangeCallback)
        super.onDestroyView()
    }

    /**
     * Speech is stopped only when the fragment itself is destroyed, which happens after
     * onDestroyView.
     */
    override fun onDestroy() {
        ttsViewModel.ttsStop()
        super.onDestroy()
    }

    /**
     * The pager is set up first because the later steps look it up by id, and getWords puts the
     * Next button into loading before the fetch starts.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViews()
        setupListeners()
        setupObservers()
        initialiseTts()
        getWords()
    }

    private fun setupViews() {
        requireView().findViewById<ViewPager2>(R.id.pagerInstructions).adapter =
            WordRecallInstructionAdapter(this)
        requireView().findViewById<SpringDotsIndicator>(R.id.sdIndicator)
            .setViewPager2(requireView().findViewById(R.id.pagerInstructions))
        requireView().findViewById<ViewPager2>(R.id.pagerInstructions)
            .registerOnPageChangeCallback(onPageChangeCallback)
    }

    private fun setupListeners() {
        requireView().findViewById<Button>(R.id.btnNext).setOnClickListener {
            nextClicked()
        }
    }

    private fun setupObservers() {
        viewModel.wordListsFetch.observe(viewLifecycleOwner) { onWordLists(it) }
        ttsViewModel.ttsInitialised.observe(viewLifecycleOwner) { onTtsInitialised() }
    }

    /**
     * If TTS has already been started, no initialisation callback is awaited and the flag is set
     * directly; ttsConnect runs in both cases.
     */
    private fun initialiseTts() {
        ttsViewModel.ttsConnect()
        if (ttsViewModel.isNotStarted())
            ttsViewModel.ttsInitialise(requireContext())
        else
            isTtsInitialized = true
    }

    /**
     * Maps the pager's current index to its instruction type by ordinal; any other index throws
     * IllegalStateException.
     */
    private fun getCurrentPage(): WordRecallInstructionType =
        with(requireView().findViewById<ViewPager2>(R.id.pagerInstructions).currentItem) {
            when (this) {
                WordRecallInstructionType.LISTEN.ordinal -> WordRecallInstructionType.LISTEN
                WordRecallInstructionType.RECALL.ordinal -> WordRecallInstructionType.RECALL
                else -> throw IllegalStateException("pager current item unrecognized")
            }
        }

    private fun isLastPage(page: Int): Boolean = page == WordRecallInstructionType.RECALL.ordinal

    /**
     * If word fetching failed, the activity is finished. On the last page Next navigates to the
     * reading screen; otherwise it moves the pager forward one page, which fires onPageSelected.
     */
    private fun nextClicked() {
        if (viewModel.isWordsFailed) {
            requireActivity().finish()
        }
        with(requireView().findViewById<ViewPager2>(R.id.pagerInstructions)) {
            if (isLastPage(currentItem)) {
                navigateToNext()
            } else {
                currentItem++
            }
        }
    }

    private fun navigateToNext() {
        navigate(R.id.toReadingFragment)
    }

    /**
     * Synchronized on the fragment, so lastPageSeen is compared and updated by one caller at a
     * time. Example: moving from LISTEN to RECALL sets the start-listening label, stores RECALL's
     * ordinal and reads the RECALL text, while reselecting the same page only relabels the button.
     */
    @Synchronized
    private fun onPageChanged(position: Int) {
        if (isLastPage(position))
            requireView().findViewById<Button>(R.id.btnNext)
                .text = getString(R.string.word_recall_instruction_action_start_listening)
        else
            requireView().findViewById<Button>(R.id.btnNext)
                .text = getString(R.string.word_recall_instruction_next)
        if (position != lastPageSeen) {
            lastPageSeen = position
            readInstructions(getCurrentPage())
        }
    }

    private fun getWords() {
        requireView().findViewById<Button>(R.id.btnNext).showLoading()
        viewModel.fetchWordsList()
    }

    /**
     * Any State counts as fetched, including Failure, so a failed fetch still releases the loading
     * button and also shows an unknown-error toast.
     */
    private fun onWordLists(words: State<WordsModel>) {
        isWordsFetched = true
        checkInitDone()
        if (words is State.Failure)
            with(Helpers) { requireActivity().toast(Strings.unknownError) }
    }

    /**
     * Speaks the page shown at that moment as soon as the engine is ready, whether or not the
     * words have arrived.
     */
    private fun onTtsInitialised() {
        isTtsInitialized = true
        checkInitDone()
        readInstructions(getCurrentPage())
    }

    private fun checkInitDone() {
        if (isTtsInitialized && isWordsFetched)
            requireView().findViewById<Button>(R.id.btnNext).hideLoading()
    }

    /**
     * The when has no else branch, so it must cover every WordRecallInstructionType constant.
     */
    private fun readInstructions(page: WordRecallInstructionType) {
        val text: String =
            when (page) {
                WordRecallInstructionType.LISTEN -> getString(R.string.word_recall_instruction_listen_text)
                WordRecallInstructionType.RECALL -> getString(R.string.word_recall_instruction_recall_text)
            }
        ttsViewModel.ttsSpeak(text, text)
    }

    /**
     * Declared inner so onPageSelected can reach the fragment's onPageChanged.
     */
    inner class OnInstructionPageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            onPageChanged(position)
        }
    }
}

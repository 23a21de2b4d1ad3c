package com.dalnolio.app.ui.fragment.wordrecall.readingdone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.dalnolio.Event
import com.dalnolio.app.R
import com.dalnolio.app.viewmodel.WordRecallViewModel
import com.dalnolio.mp_ui_utils.base.BaseFragment
import java.util.Timer
import java.util.TimerTask
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Waits a fixed delay after the reading screen settles, then moves on to the speaking instructions
 * unless the safety net is showing.
 */
internal class ReadingDoneFragment : BaseFragment() {
    private val viewModel: WordRecallViewModel by sharedViewModel()

    /**
     * Created lazily, so no timer thread starts until the first schedule or cancel call.
     */
    private val timer by lazy { Timer("ReadingDone", false) }

    /**
     * The pending move on, kept so hiding or showing the safety net can cancel it.
     */
    private var timerTask: TimerTask? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.wr_fragment_reading_done, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setupObservers()
    }

    override fun onPause() {
        // Cancels only the pending task: the safety net pauses after this screen and reports
        // itself hidden, which schedules again, and a cancelled timer would throw there.
        stopTimer()
        super.onPause()
    }

    override fun onDestroy() {
        timer.cancel()
        super.onDestroy()
    }

    private fun setupObservers() {
        // peekContent is used, so the event stays unconsumed for any other observer of the shared
        // view model.
        viewModel.safetyNetVisible.observe(viewLifecycleOwner, ::safetyNetVisible)
    }

    private fun safetyNetVisible(visibleEvent: Event<Boolean>) {
        visibleEvent.peekContent().apply {
            when {
                this -> { /* safety net is visible so cancel the timer */ stopTimer() }
                // safety net has been hidden
                !this -> startTimer()
            }
        }
    }

    private fun startTimer() {
        stopTimer()
        timerTask = object : TimerTask() {
            override fun run() {
                // The task runs on the timer's thread; navigation belongs on the main thread.
                view?.post { readingDone() }
            }
        }
        timer.schedule(timerTask, TIMER_DELAY_MS)
    }

    private fun stopTimer() {
        timerTask?.cancel()
        timer.purge()
    }

    private fun readingDone() {
        navigateToNext()
    }

    private fun navigateToNext() {
        // Moves on only while this screen is still the current destination, so a late timer firing
        // after the user has left does not navigate from the wrong screen.
        findNavController().currentDestination?.run {
            if (id == R.id.readingDoneFragment) {
                navigate(R.id.toSpeakingInstructionsFragment)
            }
        }
    }

    companion object {
        /**
         * Two seconds between the safety net hiding and the automatic move on.
         */
        const val TIMER_DELAY_MS = 2000L
    }
}

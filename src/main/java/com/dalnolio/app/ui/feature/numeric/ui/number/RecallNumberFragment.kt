package com.dalnolio.app.ui.feature.numeric.ui.number

import android.content.res.ColorStateList
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.dalnolio.app.R
import com.dalnolio.app.ui.feature.numeric.ext.enableSmoothProgress
import com.dalnolio.app.ui.feature.numeric.ext.smoothAnimate
import com.dalnolio.app.ui.feature.numeric.model.NumberGenerated
import com.dalnolio.app.ui.feature.numeric.ui.ProgressTimerViewModel
import com.dalnolio.app.ui.feature.numeric.ui.ProgressTimerViewModel.State
import com.dalnolio.mp_ui_style.commonstylers.CommonColorStyler
import com.dalnolio.mp_ui_style.style.Styler
import org.koin.android.ext.android.inject

/** Displays a screen with an N digit number generated at random. A progress bar is shown
 * underneath the N digit number to indicate the amount of time left. Once the N digit number's time
 * limit has elapsed the following screen is loaded which prompts the user to enter the number in an
 * input field.
 */
class RecallNumberFragment : Fragment() {

    private val styler: Styler by inject()
    private val numberViewModel: RecallNumberViewModel by inject()
    private val timerViewModel: ProgressTimerViewModel by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(
        R.layout.lnummem_fragment_recall_number, container, false
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val textNumberToRecall = requireView().findViewById<TextView>(R.id.textNumberToRecall)
        //sets auto size for number
        TextViewCompat.setAutoSizeTextTypeUniformWithPresetSizes(
            textNumberToRecall,
            intArrayOf(
                styler.typeStyler.display1.size.toInt(), styler.typeStyler.display2.size.toInt(), styler.typeStyler.display3.size.toInt()
            ), TypedValue.COMPLEX_UNIT_SP
        )

        textNumberToRecall.setTextColor(styler.colorStyler.darkTextColor)

        val progressBar = requireView().findViewById<ProgressBar>(R.id.progressNumberToRecall)
        progressBar.progressTintList = ColorStateList.valueOf(CommonColorStyler.blueberry)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Smooth progress is enabled before observers attach, since the first CountingDown state
        // can arrive as soon as observation starts.
        initialiseSmoothProgressBar()
        initialiseViewModel()
        initialiseViewModelObservers()
    }

    /** Enables a smoother progress bar animation.
     */
    private fun initialiseSmoothProgressBar() {
        val progressBar = requireView().findViewById<ProgressBar>(R.id.progressNumberToRecall)
        progressBar.enableSmoothProgress()
    }

    private fun initialiseViewModel() {
        // Called before observing, so a number for the current length exists or is created before
        // the observer receives the value.
        numberViewModel.generateNumber()
    }

    /** The following observers are told to observe the following:
     *
     * [LiveData] emitted by [numberViewModel] when a number has been generated.
     * [LiveData] emitted by [timerViewModel] an update on the [State] of the timer.
     */
    private fun initialiseViewModelObservers() {
        // Observers are bound to viewLifecycleOwner so they are removed with the view and not
        // registered twice when the view is recreated.
        numberViewModel.nDigitsNumberLiveData.observe(viewLifecycleOwner,
            Observer { numberGenerated ->
                handleNDigitGenerated(numberGenerated)
            })
        timerViewModel.progressLiveData.observe(viewLifecycleOwner,
            Observer { state ->
                handleProgressStateUpdate(state)
            })
    }

    private fun handleNDigitGenerated(numberGenerated: NumberGenerated?) {
        // A null value follows completeCurrentRecall or resetRecallTest and leaves the previous
        // text and timer as they are.
        numberGenerated?.let {
            val textNumberToRecall = requireView().findViewById<TextView>(R.id.textNumberToRecall)
            textNumberToRecall.text = numberGenerated.value
            // The timer starts only once a number is shown, so its countdown covers the time the
            // number is visible.
            timerViewModel.startTimer(numberGenerated.recallTime)
        }
    }

    /** Based on the [state] provided, either updates the progress bar animation or navigates
     * to the next Fragment.
     */
    private fun handleProgressStateUpdate(state: State?) {
        // Null states are ignored, so a LiveData with no value yet leaves the progress bar
        // unchanged.
        state?.let {
            when (it) {
                is State.CountingDown -> updateProgressAnimation(it)
                // When the countdown finishes, navigation moves on to the input screen; without
                // this the number would stay on screen.
                State.CountdownFinished -> navigateToInputNumberScreen()
            }
        }
    }

    /** Updates the progress bar based on the [State.CountingDown] state.
     */
    private fun updateProgressAnimation(state: State.CountingDown) {
        val progressBar = requireView().findViewById<ProgressBar>(R.id.progressNumberToRecall)
        progressBar.smoothAnimate(
            state.startTimeMillis, state.durationMillis
        )
    }

    /** Navigates to the next Fragment using the defined NavDirection.
     */
    private fun navigateToInputNumberScreen() {
        // The action comes from RecallNumberFragmentDirections, which delegates to the shared
        // numeric memory graph.
        findNavController().navigate(RecallNumberFragmentDirections.actionStartInput())
    }
}

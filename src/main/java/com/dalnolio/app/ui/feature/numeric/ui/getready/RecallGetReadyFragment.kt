/*
 * Shows a get-ready screen in the numeric memory recall test: a styled title and a progress bar
 * driven by a three-second countdown. The title says "first number" or "next number" depending on
 * whether a first number has already been generated. In onActivityCreated, the fragment sets the
 * text, enables smooth progress, starts the timer in ProgressTimerViewModel and then observes its
 * progress LiveData. CountingDown states animate the bar, and CountdownFinished navigates to the
 * recall number screen. All dependencies are fetched lazily from Koin's root scope, which is also
 * where the retake dialog gets RecallNumberViewModel.
 */
package com.dalnolio.app.ui.feature.numeric.ui.getready

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import com.dalnolio.app.R
import com.dalnolio.app.ui.feature.numeric.ext.enableSmoothProgress
import com.dalnolio.app.ui.feature.numeric.ext.smoothAnimate
import com.dalnolio.app.ui.feature.numeric.ui.ProgressTimerViewModel
import com.dalnolio.app.ui.feature.numeric.ui.number.RecallNumberViewModel
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.commonstylers.CommonColorStyler
import com.dalnolio.mp_ui_style.style.Styler

import kotlin.LazyThreadSafetyMode

import org.koin.android.ext.android.getKoin
import org.koin.core.annotation.KoinInternal

/**
 * The opt-in is required because each of the three lazy lookups goes through scopeRegistry, which
 * is marked KoinInternal.
 */
@OptIn(KoinInternal::class)
class RecallGetReadyFragment : Fragment() {

    /**
     * NONE skips locking. Each of these values is first read from a lifecycle callback on the main
     * thread.
     */
    private val styler: Styler by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().scopeRegistry.rootScope.get<Styler>()
    }
    private val numberViewModel: RecallNumberViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().scopeRegistry.rootScope.get<RecallNumberViewModel>()
    }
    private val viewModel: ProgressTimerViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().scopeRegistry.rootScope.get<ProgressTimerViewModel>()
    }

    /**
     * The countdown length handed to startTimer is 3000 ms, that is, three seconds.
     */
    private val timerDurationMillis = 3000L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.lnummem_fragment_get_ready, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireView().findViewById<TextView>(R.id.textGetReady)).setTextColor(styler.colorStyler.darkTextColor)
        (requireView().findViewById<TextView>(R.id.textGetReady)).setTypeStyle(styler.typeStyler.title)

        (requireView().findViewById<ProgressBar>(R.id.progressGetReady)).progressTintList =
                ColorStateList.valueOf(CommonColorStyler.blueberry)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The order matters. The bar is switched to smooth progress before the timer starts, so
        // the first CountingDown update animates a bar that is already configured. The observer
        // attaches after startTimer, and LiveData still hands a new active observer the latest
        // value.
        initialiseView()
        initialiseSmoothProgress()
        initialiseViewModel()
        initialiseViewModelObservers()
    }

    private fun initialiseView() {
        (requireView().findViewById<TextView>(R.id.textGetReady)).text =
                if (numberViewModel.isFirstNumberGenerated()) {
                    getString(R.string.flow_numeric_memory_intro_next_number)
                } else {
                    getString(R.string.flow_numeric_memory_intro_first_number)
                }
    }

    private fun initialiseSmoothProgress() {
        val progressBar = requireView().findViewById<ProgressBar>(R.id.progressGetReady)
        progressBar.enableSmoothProgress()
    }

    private fun initialiseViewModel() {
        viewModel.startTimer(timerDurationMillis)
    }

    private fun initialiseViewModelObservers() {
        // Bound to the view lifecycle, so no state arrives once the view is gone and requireView()
        // would throw.
        viewModel.progressLiveData.observe(viewLifecycleOwner, Observer {
            handleProgressStateUpdate(it)
        })
    }

    private fun handleProgressStateUpdate(state: ProgressTimerViewModel.State) {
        // CountingDown is matched by type because it carries timing data. CountdownFinished is
        // compared as a single object.
        when (state) {
            is ProgressTimerViewModel.State.CountingDown -> updateProgressAnimation(state)
            ProgressTimerViewModel.State.CountdownFinished -> {
                navigateToRecallNumberScreen()
            }
        }
    }

    private fun updateProgressAnimation(state: ProgressTimerViewModel.State.CountingDown) {
        val progressBar = requireView().findViewById<ProgressBar>(R.id.progressGetReady)
        // Passes the timer's own start time and total duration, so the extension positions and
        // animates the bar from those values instead of counting updates.
        progressBar.smoothAnimate(state.startTimeMillis, state.durationMillis)
    }

    /**
     * Goes through this fragment's directions class, which delegates to the flow's shared
     * start-recall action.
     */
    private fun navigateToRecallNumberScreen() =
            findNavController().navigate(RecallGetReadyFragmentDirections.actionStartRecall())
}

/*
 * Runs a resting heart rate capture screen. It hands a preview surface to a HeartRateMonitor,
 * turns the monitor's progress, graph and state callbacks into layout changes and host progress
 * values, and navigates to a result or error destination. The host context must implement the
 * result listener, checked in onAttach. onViewCreated prepares the views, and onActivityCreated
 * wires the callbacks and then starts the monitor. onStop stops the monitor and brings back the
 * intro content, whose button starts it again.
 */
package com.dalnolio.mp_ui_component.customview.sections.heartrhythm.ui.heartrate.fragment

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator

import androidx.navigation.fragment.findNavController
import androidx.transition.TransitionInflater
import androidx.transition.TransitionManager

import com.dalnolio.ext.dp
import com.dalnolio.ext.getColor
import com.dalnolio.ext.gone
import com.dalnolio.ext.invisible
import com.dalnolio.ext.visible
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.sections.heartrhythm.analytics.RestingHeartRateAnalytics
import com.dalnolio.mp_ui_component.customview.sections.heartrhythm.analytics.factory.RestingHeartRateAnalyticsEventFactory
import com.dalnolio.mp_ui_component.customview.sections.heartrhythm.factory.HeartRateMonitorFactory
import com.dalnolio.mp_ui_component.customview.sections.heartrhythm.heartrate.HeartRateMonitor
import com.dalnolio.mp_ui_component.customview.sections.heartrhythm.model.Bpm
import com.dalnolio.mp_ui_component.customview.sections.heartrhythm.ui.heartrate.listener.RestingHeartRateCaptureResultListener
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_utils.base.BaseFragment
import kotlinx.android.synthetic.main.libhr_fragment_resting_heart_rate_capture.view.*

internal class RestingHeartRateCaptureFragment : BaseFragment() {

    // Lazy, so requireContext is only called on first use, which is in onActivityCreated after
    // attach; the monitor is built for a 40 second measurement period.
    private val monitor: HeartRateMonitor by lazy {
        HeartRateMonitorFactory.create(requireContext(), BPM_MEASUREMENT_PERIOD_SECONDS)
    }
    private val analyticsFactory = RestingHeartRateAnalyticsEventFactory()
    private val rhrAnalytics = RestingHeartRateAnalytics(analyticsFactory)
    // Assigned in onAttach; reading it before attach throws UninitializedPropertyAccessException.
    private lateinit var listener: RestingHeartRateCaptureResultListener
    private val linearInterpolator: LinearInterpolator by lazy {
        LinearInterpolator()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the listener fails at attach time instead of at the first
        // state change.
        listener = context as? RestingHeartRateCaptureResultListener
            ?: throw IllegalArgumentException(
                "Context must implement RestingHeartRateCaptureResultListener"
            )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(
        R.layout.libhr_fragment_resting_heart_rate_capture,
        container,
        false
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialiseText()
        initialiseProgressBar()
        initialiseSurfaceView()
        // After onStop has shown the intro content, this button is the way to start measuring
        // again.
        view.buttonNext.setOnClickListener { startMonitor() }
        updateStyle()
    }

    private fun updateStyle() {
        with(requireView()) {
            textBpm.apply {
                setTextColor(styler.colorStyler.greyTextColor)
                setTypeStyle(styler.typeStyler.display1)
            }
            textMeasurementInstruction.apply {
                setTextColor(styler.colorStyler.darkTextColor)
                setTypeStyle(styler.typeStyler.body)
            }
            sdMainACTV.apply {
                setTextColor(styler.colorStyler.greyTextColor)
                setTypeStyle(styler.typeStyler.title2)
            }
            sdSecondaryACTV.apply {
                setTextColor(styler.colorStyler.darkTextColor)
                setTypeStyle(styler.typeStyler.body)
            }
        }
    }

    // Callbacks are assigned before start so that any events the monitor fires from start already
    // reach this fragment.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initialiseMonitor()
        startMonitor()
    }

    private fun initialiseText() {
        requireView().textMeasurementInstruction.text = getString(R.string.flow_heart_rate_detecting_subtitle)
    }

    private fun initialiseProgressBar() {
        // Each percent becomes 100 steps, so max is 10000 and a report of 37% animates to 3700,
        // giving the bar fine steps to move through.
        requireView().progressMeasurement.max = 100 * PROGRESS_BAR_SMOOTH_ANIMATION_SCALE
    }

    private fun initialiseSurfaceView() {
        requireView().surfaceViewFinder.holder.setKeepScreenOn(true)
    }

    private fun initialiseMonitor() {
        monitor.apply {
            onProgressUpdatedListener = { updateProgress(it) }
            onStateChangedListener = { onStateChange(it) }
            onGraphImageUpdatedListener = { updateGraphImage(it) }
        }
    }

    private fun startMonitor() {
        requireView().containerViewFinder.visible()
        requireView().surfaceViewFinder.visible()
        monitor.start(requireView().surfaceViewFinder.holder.surface)
        requireView().buttonNext.gone()

        // The graph needs imageGraph's measured size, which is zero before layout, so setup runs
        // on global layout passes. A listener is added on each start.
        view?.viewTreeObserver?.addOnGlobalLayoutListener { initialiseGraph() }
    }

    private fun initialiseGraph() {
        // Layout callbacks can arrive when the fragment has no view, and then graph setup is
        // skipped.
        if (view?.imageGraph != null) {
            // Passes the styled line colour, white, a 2dp value and the current pixel size of
            // imageGraph.
            monitor.setupGraph(
                styler.colorStyler.restingHeartRateCaptureGraphLineColor,
                getColor(R.color.libui_white),
                requireContext().dp(2),
                Size(
                    requireView().imageGraph.width,
                    requireView().imageGraph.height
                )
            )
        }
    }

    private fun updateGraphImage(graphBitmap: Bitmap) {
        requireView().imageGraph.setImageBitmap(graphBitmap)
    }

    // Leaving the screen stops the monitor and resets the UI, so a return shows the start button
    // instead of a frozen measurement.
    override fun onStop() {
        super.onStop()

        stopMonitor()
    }

    private fun stopMonitor() {
        monitor.stop()
        showIntroContent()
        clearGraphImage()
    }

    private fun showIntroContent() {
        requireView().buttonNext.visible()
        requireView().containerViewFinder.gone()
    }

    private fun clearGraphImage() {
        requireView().imageGraph.setImageDrawable(null)
    }

    // Object states are matched with == and data states that carry a bpm with is. The host
    // progress goes 45, then 75, then 90, and it is hidden on failure. Any other state changes
    // nothing.
    private fun onStateChange(state: HeartRateMonitor.State) {
        when {
            state == HeartRateMonitor.State.ReadyToStart -> {
                showReadyToStartLayout()
                listener.setProgressVisible(true)
            }
            state == HeartRateMonitor.State.Calibrating -> {
                showStartDetectingLayout()
                // The measurement bar stays hidden during calibration, and onMeasured shows it
                // again.
                hideProgressbar()
                listener.setProgressVisible(true)
                listener.setCompletionProgress(45)
            }
            state is HeartRateMonitor.State.Measuring -> {
                onMeasured(state)
                listener.setProgressVisible(true)
                listener.setCompletionProgress(75)
            }
            state is HeartRateMonitor.State.Result -> {
                onMeasureResult(state.bpm)
                listener.setProgressVisible(true)
                listener.setCompletionProgress(90)
            }
            state == HeartRateMonitor.State.FailedToMeasure -> {
                onMeasureFailed()
                listener.setProgressVisible(false)
            }
        }
    }

    private fun showReadyToStartLayout() {
        requireView().imageViewCompleteTick.invisible()
        requireView().layoutStartDetecting.visible()
        requireView().layoutMeasurementInProgress.gone()
        // Resets the bar so that a new attempt starts from empty instead of the last value.
        requireView().progressMeasurement.progress = 0
        requireView().progressMeasurement.gone()
        requireView().imageGraph.invisible()
        requireView().surfaceViewFinder.visible()
    }

    private fun showStartDetectingLayout() {
        requireView().layoutMeasurementInProgress.gone()
        requireView().imageGraph.visible()
        requireView().containerViewFinder.visible()
        requireView().layoutStartDetecting.visible()
    }

    private fun hideProgressbar() {
        requireView().progressMeasurement.gone()
    }

    private fun showProgressBar() {
        requireView().progressMeasurement.visible()
    }

    private fun showMeasurementLayout() {
        requireView().layoutStartDetecting.gone()
        requireView().imageGraph.visible()
        requireView().layoutMeasurementInProgress.visible()
    }

    private fun updateBpm(bpm: Double) {
        requireView().textBpm.text = getString(R.string.libhr_value_bpm, bpm)
    }

    private fun updateProgress(progress: Int) {
        // Only values 0 to 100 inclusive are accepted; for example 101 throws.
        if (progress !in (0..100)) {
            throw IllegalArgumentException("Progress must be ranged from 0 to 100")
        }

        // Animates the bar from its current value to progress × 100 over 1000 ms, so 50 animates
        // to 5000. setAutoCancel cancels any running animator on the same target and property, so
        // quick updates do not fight.
        ObjectAnimator.ofInt(
            requireView().progressMeasurement,
            "progress",
            progress * PROGRESS_BAR_SMOOTH_ANIMATION_SCALE
        ).apply {
            setAutoCancel(true)
            duration = MONITOR_PROGRESS_UPDATE_INTERVAL_MILLIS
            interpolator = linearInterpolator
            start()
        }
    }

    // The measuring bpm may be null. A reading outside 40 to 180, such as 35.0, keeps the
    // detecting layout and does not show the number.
    private fun onMeasured(state: HeartRateMonitor.State.Measuring) {
        showProgressBar()
        state.bpm?.let {
            if (isValidBpm(it)) {
                showMeasurementLayout()
                updateBpm(it)
            } else {
                showStartDetectingLayout()
            }
        } ?: showStartDetectingLayout()
    }

    private fun isValidBpm(bpm: Double) = bpm in HEART_RATE_VALID_RANGE

    // Submits the analytics event, shows the final bpm and the completion tick, and moves to the
    // result screen after the display delay.
    private fun onMeasureResult(bpm: Double) {
        rhrAnalytics.submitRhrLibraryUsedEvent()
        updateBpm(bpm)
        showCompleteAnimations()
        navigateToResultScreenAfterAnimation(bpm)
    }

    private fun navigateToResultScreenAfterAnimation(bpm: Double) {
        // Navigation waits 3000 ms so the completion animation can be seen. isAdded is checked
        // because the fragment may be detached by then, and findNavController would fail.
        requireView().postDelayed({
            if (isFragmentStillAlive()) {
                navigateToResultScreen(bpm)
            }
        }, COMPLETION_VIEW_DISPLAY_DURATION_MILLIS)
    }

    private fun showCompleteAnimations() {
        // The inflated transition animates the visibility changes made below within
        // containerViewFinder.
        TransitionManager.beginDelayedTransition(
            requireView().containerViewFinder,
            TransitionInflater.from(requireContext()).inflateTransition(R.transition.libhr_transition_capture_completion)
        )

        requireView().surfaceViewFinder.gone()
        requireView().imageViewCompleteTick.visible()
        // Fills the bar to 10000 to match completion.
        updateProgress(100)
    }

    private fun isFragmentStillAlive() = isAdded

    private fun navigateToResultScreen(bpm: Double) {
        findNavController().apply {
            // Pops back to this fragment's own destination without removing it, then navigates, so
            // the result is pushed directly above the capture screen. The bpm goes in a Bpm
            // wrapper.
            popBackStack(R.id.libhr_restingheartratecapturefragment, false)
            navigate(RestingHeartRateCaptureFragmentDirections.actionShowResult(Bpm(bpm)))
        }
    }

    private fun onMeasureFailed() {
        navigateToErrorScreen()
    }

    private fun navigateToErrorScreen() {
        findNavController().apply {
            // Uses the same back stack handling as the result path, so the error screen sits
            // directly above the capture screen.
            popBackStack(R.id.libhr_restingheartratecapturefragment, false)
            navigate(RestingHeartRateCaptureFragmentDirections.actionShowError())
        }
    }

    companion object {
        /**
         * Passed to the monitor factory as the measurement period.
         */
        private const val BPM_MEASUREMENT_PERIOD_SECONDS = 40
        /**
         * Used as the duration of each progress bar animation.
         */
        private const val MONITOR_PROGRESS_UPDATE_INTERVAL_MILLIS = 1000L
        private const val COMPLETION_VIEW_DISPLAY_DURATION_MILLIS = 3000L
        /**
         * Multiplier between the 0 to 100 progress reports and the bar's 0 to 10000 range.
         */
        private const val PROGRESS_BAR_SMOOTH_ANIMATION_SCALE = 100
        /**
         * Inclusive bounds, so 40.0 and 180.0 both count as valid readings.
         */
        private val HEART_RATE_VALID_RANGE = 40.0..180.0
    }
}

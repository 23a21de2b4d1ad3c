package com.dalnolio.mp_ui_component.customview.sections.heartrhythm.heartrate

import android.graphics.Bitmap
import android.util.Size
import android.view.Surface
import androidx.annotation.ColorInt
import androidx.annotation.VisibleForTesting

import com.belleria.heartbeatandroid.GraphSettings
import com.dalnolio.mp_ui_component.customview.sections.heartrhythm.converter.BelleRiaStateToHeartMonitorStateConverter

/**
 * Class for managing the take of heart rate measures.
 * It wraps [BelleRiaMonitor] under the hood and export the states of rate capture.
 *
 * For running the process, use:
 * @see [HeartRateMonitor.start] method, which hook up a surface, such as camera view on device.
 * @see [HeartRateMonitor.onStateChangedListener] to get results.
 */
class HeartRateMonitor(
    private val monitor: BelleRiaMonitor,
    private val stateConverter: BelleRiaStateToHeartMonitorStateConverter
) {

    /**
     * Set by stop() and cleared by start(); while true, states coming from the wrapped monitor are
     * dropped.
     */
    @VisibleForTesting
    var isStopped: Boolean = false

    /**
     * Listener of new states produced by the monitor.
     */
    var onStateChangedListener: ((State) -> Unit)? = null
        set(value) {
            // The wrapped monitor never sees the caller's listener directly, so every state passes
            // through handleBelleRiaState and its stop check.
            field = value

            // Registered on every assignment, including null; the handler then finds no listener
            // and emits nothing.
            monitor.onStateChangedListener = onBelleRiaStateChangedListener
        }

    /**
     * Listener of progress of current calibration/calculation.
     */
    var onProgressUpdatedListener: ((progress: Int) -> Unit)?
        get() = monitor.onProgressUpdatedListener
        set(value) {
            monitor.onProgressUpdatedListener = value
        }

    /**
     * Listener of new image of graph progress.
     */
    var onGraphImageUpdatedListener: ((Bitmap) -> Unit)?
        get() = monitor.onGraphImageUpdatedListener
        set(value) {
            monitor.onGraphImageUpdatedListener = value
        }

    /**
     * Held in a field so the same function instance is handed to the wrapped monitor on every
     * assignment.
     */
    private val onBelleRiaStateChangedListener: (BelleRiaMonitor.State) -> Unit = {
        handleBelleRiaState(belleRiaState = it)
    }

    /**
     * Call for enabling of starting the process of measuring a heart rate.
     *
     * @param viewFinderSurface surface which will show current image from camera.
     */
    fun start(viewFinderSurface: Surface?) {
        // Cleared before the monitor starts, so the first states it reports after start() are not
        // dropped.
        isStopped = false
        monitor.setSurface(viewFinderSurface)
        monitor.start()
    }

    /**
     * Call for enabling of stopping the process of measuring a heart rate.
     *
     * Starting this method will update [onStateChangedListener]
     * with the first [State.ReadyToStart].
     */
    fun stop() {
        // Set before monitor.stop(), so any state the monitor reports while stopping is ignored
        // and ReadyToStart is the last state the listener gets.
        isStopped = true
        monitor.stop()
        // Sent directly rather than converted, so it reaches the listener even though isStopped is
        // now true.
        onStateChangedListener?.invoke(State.ReadyToStart)
    }

    /**
     * Configure your graph with colors and other visual options
     */
    fun setupGraph(@ColorInt lineColor: Int,
                   @ColorInt backgroundColor: Int,
                   graphLineWidth: Float,
                   size: Size) {
        val settings = GraphSettings(lineColor, backgroundColor, graphLineWidth, size)
        monitor.setupGraph(settings)
    }

    //region Conversion
    fun handleBelleRiaState(belleRiaState: BelleRiaMonitor.State) {
        // Drops late states that arrive after stop(); otherwise one could replace the ReadyToStart
        // already sent.
        if (isStopped) return

        onStateChangedListener?.invoke(
            stateConverter(source = belleRiaState)
        )
    }
    //endregion

    /**
     * Description of current action.
     */
    sealed class State {
        /**
         * State if the [HeartRateMonitor] is not started yet.
         * @see [HeartRateMonitor.start]
         */
        object ReadyToStart : State()

        /**
         * State while the monitor is calibrating, before any BPM is measured.
         */
        object Calibrating : State()

        /**
         * State if the [HeartRateMonitor] detects a heartbeats and calculating a BPM.
         * @param bpm - beats per minute calculated at the moment.
         * May be [null].
         */
        data class Measuring(val bpm: Double?) : State()

        /**
         * State if the [HeartRateMonitor] has finished a process.
         * @param bpm - beats per minute calculated at the moment.
         */
        data class Result(val bpm: Double) : State()

        /**
         * State if the [HeartRateMonitor] has failed to measure result successfully.
         */
        object FailedToMeasure : State()
    }
}

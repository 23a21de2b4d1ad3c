/*
 * Wraps the vendor HeartMonitor and turns its many callbacks into three simpler listener streams:
 * state changes, progress percent and graph images. The vendor calls the private HeartListener,
 * which maps statuses and readings onto the sealed State and forwards them to whichever listener
 * fields are set at that moment. Callers set the listeners and, if wanted, the graph settings and
 * preview surface, then call start and stop. The vendor monitor itself is created together with
 * this object.
 */
package com.dalnolio.mp_ui_component.customview.sections.heartrhythm.heartrate

import android.content.Context
import android.graphics.Bitmap
import android.view.Surface
import com.belleria.heartbeatandroid.Error
import com.belleria.heartbeatandroid.FrequencyHRV
import com.belleria.heartbeatandroid.GraphSettings
import com.belleria.heartbeatandroid.HeartListener
import com.belleria.heartbeatandroid.HeartMonitor
import com.belleria.heartbeatandroid.HeartRate
import com.belleria.heartbeatandroid.Status
import com.belleria.heartbeatandroid.TimeHRV
import com.belleria.heartbeatandroid.Warning
import timber.log.Timber

class BelleRiaMonitor(
    context: Context,
    measurementPeriodInSeconds: Int
) {

    /**
     * A Measuring bpm of null means the vendor reported the measuring status before any reading
     * arrived.
     */
    sealed class State {
        object ReadyToStart : State()
        object Calibrating : State()
        data class Measuring(val bpm: Double?) : State()
        data class Result(val bpm: Double) : State()
        object FailedToMeasure : State()
    }

    var onProgressUpdatedListener: ((percent: Int) -> Unit)? = null
    var onGraphImageUpdatedListener: ((Bitmap) -> Unit)? = null
    var onStateChangedListener: ((State) -> Unit)? = null

    private val listener = object : HeartListener {
        override fun onError(error: Error) {
            onStateChangedListener?.invoke(State.FailedToMeasure)
        }

        override fun onStatusChanged(status: Status) {
            // Finger detection and calibration both count as Calibrating; any other status gives
            // null, and nothing is sent.
            val state = when (status) {
                Status.NoFinger -> State.ReadyToStart
                Status.FingerDetected,
                Status.Calibrating -> State.Calibrating
                Status.Measuring -> State.Measuring(null)
                else -> null
            }

            state?.let {
                onStateChangedListener?.invoke(it)
                Timber.d("State: $it")
            }
        }

        override fun onHeartrateUpdated(heartRate: HeartRate) {
            // Each reading is sent as a new Measuring state, so listeners see these between the
            // status updates.
            onStateChangedListener?.invoke(State.Measuring(heartRate.BPM.toDouble()))
        }

        override fun onMeasurementCompleted(
            heartRate: HeartRate?,
            timeHRV: TimeHRV?,
            frequencyHRV: FrequencyHRV?
        ) {
            // Throws if the vendor completes without a heart rate, since a Result needs a number.
            onStateChangedListener?.invoke(
                State.Result(checkNotNull(heartRate).BPM.toDouble())
            )
        }

        override fun onProgressUpdated(
            percentCompleted: Int,
            timeProgressed: Int,
            timeRemaining: Int
        ) {
            onProgressUpdatedListener?.invoke(percentCompleted)
        }

        override fun onWarning(warning: Warning) { }

        override fun onGraphDataUpdated(graphData: DoubleArray) { }

        override fun onGraphImageUpdated(image: Bitmap) {
            // Free the bitmap when no listener takes it
            val handled = onGraphImageUpdatedListener?.invoke(image)
            // The listener returns Unit, so handled is null only when no listener is set.
            if (handled == null) {
                image.recycle()
            }
        }

        override fun onTimeHRVUpdated(timeHRV: TimeHRV) { }

        override fun onFrequencyHRVUpdated(frequencyHRV: FrequencyHRV) { }

        override fun onFPSChanged(FPS: Int) { }
    }

    /**
     * Built with the application context, so the vendor monitor does not keep the caller's
     * context.
     */
    private val monitor = HeartMonitor(
        context.applicationContext,
        listener,
        measurementPeriodInSeconds
    )

    fun setupGraph(graphSettings: GraphSettings) {
        monitor.setGraphSettings(graphSettings)
        monitor.isGraphEnabled = true
    }

    fun setSurface(viewFinderSurface: Surface?) {
        monitor.previewSurface = viewFinderSurface
    }

    fun start() {
        monitor.startMeasuring()
    }

    fun stop() {
        monitor.stopMeasuring()
    }
}

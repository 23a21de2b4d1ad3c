/*
 * Turns accelerometer events into a running step total: the detector tracks whether the magnitude
 * is rising, judges each peak once it turns down, and a qualifying peak calls countStep, which
 * raises the total and tells the listener. setSteps replaces the total outright, so calling it
 * after steps were counted discards them.
 */
package cn.garteno.dylan.step.accelerometer

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

/**
 * Pedometer over accelerometer readings. [stepDetector] is the listener to register for
 * Sensor.TYPE_ACCELEROMETER; it counts a step at each peak of the acceleration's magnitude that
 * stands at least [MIN_PEAK_RISE] / 2 m/s² above gravity and [MIN_PEAK_RISE] above the valley
 * before it, and comes at least [MIN_STEP_INTERVAL_NS] after the last step. The total starts from
 * [setSteps] and goes to the listener given to [initListener].
 */
class StepCount {

    private var steps = 0
    private var listener: StepValuePassListener? = null

    val stepDetector: SensorEventListener = object : SensorEventListener {
        private var previous = 0f
        private var rising = false
        private var valley = Float.MAX_VALUE
        private var lastStepTime = 0L

        override fun onSensorChanged(event: SensorEvent) {
            val (x, y, z) = event.values
            val magnitude = sqrt(x * x + y * y + z * z)
            // An equal reading while rising ends the rise, so a flat top counts as a peak.
            if (magnitude > previous) {
                rising = true
            } else if (rising) {
                // previous was a peak
                rising = false
                // Example: a valley of 9.8 and a peak of 12.0 give a rise of 2.2, which is at
                // least 2, and 2.19 above GRAVITY_EARTH, which is at least 1, so the peak counts
                // if 0.25 s have passed since the last step.
                if (previous - valley >= MIN_PEAK_RISE &&
                    previous - SensorManager.GRAVITY_EARTH >= MIN_PEAK_RISE / 2 &&
                    event.timestamp - lastStepTime >= MIN_STEP_INTERVAL_NS
                ) {
                    lastStepTime = event.timestamp
                    countStep()
                }
                // The reading that ended the peak opens the next valley, which the check below
                // keeps lowering while the magnitude falls.
                valley = magnitude
            }
            if (magnitude < valley) valley = magnitude
            previous = magnitude
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        }
    }

    fun setSteps(initValue: Int) {
        steps = initValue
    }

    fun initListener(listener: StepValuePassListener) {
        this.listener = listener
    }

    private fun countStep() {
        steps++
        listener?.stepChanged(steps)
    }

    companion object {
        private const val MIN_PEAK_RISE = 2f
        private const val MIN_STEP_INTERVAL_NS = 250_000_000L
    }
}

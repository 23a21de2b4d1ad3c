package com.dalnolio.app.ui.feature.numeric.timer

import android.os.CountDownTimer

/**
 * CountDownTimer wrapper that supports listening to the progress.
 *
 * The progress is a percentage of the total amount of time passed.
 */
class ProgressTimer(
    private val durationMillis: Long,
    intervalMillis: Long
) : CountDownTimer(durationMillis, intervalMillis) {

    var listener: OnTickListener? = null

    override fun onTick(millisUntilFinished: Long) {
        val progress = getProgress(millisUntilFinished)
        listener?.onTick(progress.toInt())
    }

    /**
     * Whole percentage of elapsed time, truncated. For example, a 5000 ms duration with 1250 ms
     * left gives 75. The duration must be nonzero because it is the divisor.
     */
    private fun getProgress(millisUntilFinished: Long): Long {
        return ((durationMillis - millisUntilFinished) * 100) / durationMillis
    }

    /**
     * Reports 100 explicitly because the last onTick may fire before the countdown reaches zero.
     */
    override fun onFinish() {
        listener?.onTick(100)
    }

    /**
     * Interface to receive progress of timer.
     */
    interface OnTickListener {
        /**
         * Notifies the progress of the timer.
         *
         * @param progressUpdate represents the progress of the timer from start to finish as a [0..100] number.
         */
        fun onTick(progressUpdate: Int)
    }
}

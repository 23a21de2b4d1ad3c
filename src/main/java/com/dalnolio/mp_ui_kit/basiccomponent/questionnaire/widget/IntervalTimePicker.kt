package com.dalnolio.mp_ui_kit.basiccomponent.questionnaire.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker
import android.widget.TimePicker

import timber.log.Timber

/**
 * TimePicker whose minute spinner steps by a fixed interval; minute getters and setters convert
 * between spinner index and real minutes.
 */
class IntervalTimePicker
@JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TimePicker(context, attrs, defStyleAttr) {

    private var minuteInterval = 1

    override fun getCurrentMinute(): Int {
        // The spinner holds an index, so index 3 with a 15 minute interval reports 45.
        return super.getCurrentMinute() * minuteInterval
    }

    override fun setCurrentMinute(currentMinute: Int) {
        // Integer division rounds down to the nearest interval, e.g. 50 with interval 15 becomes
        // index 3, read back as 45.
        super.setCurrentMinute(currentMinute / minuteInterval)
    }

    fun setMinuteInterval(interval: Int) {
        // Any failure, including an out-of-range interval, is logged and leaves the previous
        // interval in place.
        try {
            // Require that it be a number between 1 and 60
            require(!(1 > interval || 60 < interval))

            // Get the id of the minute widget
            val minuteNumberPickerId = Class.forName("com.android.internal.R\$id").getField("minute").getInt(null)

            // Get access to it
            val minuteNumberPicker = findViewById<NumberPicker>(minuteNumberPickerId)

            // Calculate how many intervals are needed (minimum zero minutes)
            val minutes = IntRange(0, 59).step(interval).toList()

            // Redefine the minute number picker
            minuteNumberPicker.minValue = 0
            // With interval 15 the list is 0, 15, 30, 45, so the picker spans indices 0 to 3.
            minuteNumberPicker.maxValue = minutes.size - 1
            minuteNumberPicker.displayedValues = minutes.map { String.format("%02d", it) }.toTypedArray()

            // Set minute interval
            this.minuteInterval = interval

            // Trigger re-draw
            invalidate()
        } catch(e: Exception) {
            Timber.e(e)
        }
    }

    override fun getMinute(): Int {
        return super.getMinute() * minuteInterval
    }

    override fun setMinute(minute: Int) {
        super.setMinute(minute / minuteInterval)
    }

}

/*
 * Combines a date input and a time input into one LocalDateTime field. The child views report each
 * pick back through the listener interfaces this class implements, and each pick is forwarded as
 * the combined value to onDateTimeChangeListener. It also watches picker visibility, so that
 * opening one picker cancels the other if it is showing.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.questionnaire.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalnolio.mp_ui_kit.R
import kotlinx.android.synthetic.main.fqnr_layout_date_time_input_view.view.*
import org.threeten.bp.LocalDateTime

class DateTimeInputView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
        DateInputView.OnDateSetListener,
        TimeInputView.OnTimeSetListener,
        DateInputView.OnDatePickerVisibilityChangeListener,
        TimeInputView.OnTimePickerVisibilityChangeListener {

    /**
     * Callback for the combined value; it fires after either the date part or the time part is
     * set.
     */
    interface OnDateTimeChangeListener {
        fun onDateTimeChanged(dateTime: LocalDateTime)
    }

    var onDateTimeChangeListener: OnDateTimeChangeListener? = null

    /**
     * Read fresh from the two children on each access rather than stored; assigning splits the
     * value into its date part and its time part and hands each to its child.
     */
    var dateTime: LocalDateTime
        get() = LocalDateTime.of(dateInputView.date, timeInputView.time)
        set(value) {
            dateInputView.date = value.toLocalDate()
            timeInputView.time = value.toLocalTime()
        }

    init {
        if (!isInEditMode) {
            inflate(context, R.layout.fqnr_layout_date_time_input_view, this)
        }

        // Registers this view with both children so their set and visibility events come back
        // here; this runs after inflation, which puts the child views in place.
        dateInputView.onDateSetListener = this
        timeInputView.onTimeSetListener = this
        dateInputView.onDatePickerVisibilityChangeListener = this
        timeInputView.onTimePickerVisibilityChangeListener = this
    }

    override fun onDateSet() {
        onDateTimeChangeListener?.onDateTimeChanged(dateTime)
    }

    override fun onTimeSet() {
        onDateTimeChangeListener?.onDateTimeChanged(dateTime)
    }

    /**
     * When the time picker opens while the date picker layout is showing, clicking the date
     * picker's cancel button closes it, so the two pickers are not left open together.
     */
    override fun onTimePickerVisible() {
        val timePickerIsVisible =
                dateInputView.findViewById<ConstraintLayout>(R.id.layoutDatePicker).visibility == View.VISIBLE
        if (timePickerIsVisible) {
            findViewById<TextView>(R.id.buttonCancelDatePicker).performClick()
        }
    }

    /**
     * Mirror of onTimePickerVisible: opening the date picker cancels a visible time picker through
     * its cancel button.
     */
    override fun onDatePickerVisible() {
        val datePickerIsVisible =
                timeInputView.findViewById<ConstraintLayout>(R.id.layoutTimePicker).visibility == View.VISIBLE
        if (datePickerIsVisible) {
            findViewById<TextView>(R.id.buttonCancelTimePicker).performClick()
        }
    }

    fun resetView() {
        dateInputView.resetView()
        timeInputView.resetView()
    }
}

/*
 * Form widget that shows a formatted date as a tappable text field and swaps it for an inline date
 * picker with OK and Cancel buttons. Assigning date refreshes both the text and the picker. OK
 * copies the picker's day into date and notifies onDateSetListener, while Cancel rolls the picker
 * back to date. Formatting and styling come from DateTimeUtils and Styler, both obtained through
 * Koin. The date is kept across state saves in a Bundle.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.questionnaire.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.GradientDrawable
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalnolio.ext.dp
import com.dalnolio.ext.gone
import com.dalnolio.ext.visible
import com.dalnolio.mp_ui_kit.R
import com.dalnolio.mp_ui_kit.basiccomponent.state.SavedState
import com.dalnolio.mp_ui_kit.basiccomponent.textinput.TextInputView
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import com.dalnolio.mp_utils.DateTimeUtils
import com.dalnolio.mp_utils.time.LocalDateToInstantConverter

import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.LazyThreadSafetyMode

import kotlinx.android.synthetic.main.fqnr_layout_date_input_view.view.*

import org.koin.core.context.KoinContextHandler
import org.threeten.bp.LocalDate

class DateInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    interface OnDatePickerVisibilityChangeListener {
        fun onDatePickerVisible()
    }

    interface OnDateSetListener {
        fun onDateSet()
    }

    /**
     * Fires only when the picker opens from a tap on the text, not when it opens through
     * showDatePickerView.
     */
    var onDatePickerVisibilityChangeListener: OnDatePickerVisibilityChangeListener? = null
    var onDateSetListener: OnDateSetListener? = null

    /**
     * Defaults to today. The setter runs only on assignment, so setUpViews renders the initial
     * value itself. Later assignments from OK or from state restore keep the text and the picker
     * in step.
     */
    var date: LocalDate = LocalDate.now()
        set(value) {
            field = value
            updateText()
            updateDatePicker()
        }

    private val dateTimeUtil: DateTimeUtils by lazy {
        if (isInEditMode) {
            DateTimeUtils(context)
        }
        KoinContextHandler.get().get<DateTimeUtils>()
    }
    private val styler: Styler by KoinContextHandler.get().inject(mode = LazyThreadSafetyMode.NONE)
    /**
     * Accessing styler here makes Koin resolve Styler while the view is still being constructed.
     */
    private val datePickerBackgroundDrawable =
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setStroke(
                dp(styler.dimensionStyler.dateTimeOutlineWidth).toInt(),
                styler.colorStyler.primaryColor
            )
            cornerRadius = dp(styler.dimensionStyler.dateTimePickerCornerRadius)
        }

    /**
     * Property initialisers above, including the background drawable, run before this block. The
     * layout is then inflated before setUpViews, so the synthetic view references exist when they
     * are touched.
     */
    init {
        if (!isInEditMode) {
            LayoutInflater.from(context)
                .inflate(R.layout.fqnr_layout_date_input_view, this)
        }
        setUpViews()
        setUpAttributes(attrs, context)
    }

    fun resetView() = showDateSelectedView()

    fun showDatePickerView() {
        layoutTextDateInput.gone()
        layoutDatePicker.visible()
    }

    fun setMinDate(minDate: LocalDate) {
        datePicker.minDate = LocalDateToInstantConverter.invoke(minDate).toEpochMilli()
    }

    fun setMaxDate(maxDate: LocalDate) {
        datePicker.maxDate = LocalDateToInstantConverter.invoke(maxDate).toEpochMilli()
    }

    /**
     * Turns the epoch-day count into milliseconds, so epoch day 1 becomes 86,400,000 ms, and
     * formats that instant in the default locale.
     */
    private fun getFormattedDate(): String =
        dateTimeUtil.getDateString1(
            Date(TimeUnit.DAYS.toMillis(date.toEpochDay())),
            Locale.getDefault()
        )

    private fun setUpViews() {
        layoutDatePicker.background = datePickerBackgroundDrawable
        setUpEditText()
        setUpDatePickerLayout()
    }

    private fun setUpEditText() {
        layoutTextDateInput.text = getFormattedDate()
        layoutTextDateInput.setOnClickListener {
            showDatePicker()
        }
    }

    private fun showDatePicker() {
        layoutTextDateInput.gone()
        layoutDatePicker.visible()
        onDatePickerVisibilityChangeListener?.onDatePickerVisible()
    }

    private fun setUpDatePickerLayout() {
        updateDatePicker()
        setButtons()
        // The picker starts hidden, so the text field is what shows first.
        layoutDatePicker.gone()
    }

    /**
     * Passing a null listener means the picker's values are only read when OK is pressed.
     */
    private fun updateDatePicker() = with(date) {
        datePicker.init(
            year,
            toCalendarMonth(monthValue),
            dayOfMonth,
            null
        )
    }

    private fun setButtons() {
        buttonOkDatePicker.apply {
            setTextColor(styler.colorStyler.primaryColor)
            setTypeStyle(styler.typeStyler.action1)
            setOnClickListener { onOkClicked() }
        }
        buttonCancelDatePicker.apply {
            setTextColor(styler.colorStyler.darkTextColor)
            setTypeStyle(styler.typeStyler.action1)
            setOnClickListener { onCancelClicked() }
        }
    }

    /**
     * Converts the picker's zero-based month back, so picker month 0 becomes January (1). The date
     * setter refreshes the text before the listener fires.
     */
    private fun onOkClicked() {
        date = LocalDate.of(
            datePicker.year,
            toMonthValue(datePicker.month),
            datePicker.dayOfMonth
        )
        onDateSetListener?.onDateSet()
        showDateSelectedView()
    }

    /**
     * Resets the picker to the last confirmed date, so any scrolling the user did not confirm is
     * gone the next time the picker opens.
     */
    private fun onCancelClicked() {
        datePicker.updateDate(
            date.year,
            toCalendarMonth(date.monthValue),
            date.dayOfMonth
        )
        showDateSelectedView()
    }

    /**
     * LocalDate months run from 1 to 12 and DatePicker months run from 0 to 11, so March is 3 here
     * and 2 in the picker.
     */
    private fun toCalendarMonth(month: Int): Int = month - 1

    private fun toMonthValue(month: Int): Int = month + 1

    private fun showDateSelectedView() {
        layoutTextDateInput.visible()
        layoutDatePicker.gone()
    }

    private fun setUpAttributes(attrs: AttributeSet?, context: Context) {
        context.theme.obtainStyledAttributes(
            attrs, R.styleable.fqnr_DateInputView, 0, 0
        ).apply {
            setHintEnabled(this)
            setHint(this)
            setEndIcon(this)
            recycle()
        }
    }

    /**
     * Uses the android:hint attribute when it is set, otherwise the default date string resource.
     */
    private fun setHint(typedArray: TypedArray) {
        layoutTextDateInput.hint =
            typedArray.getText(R.styleable.fqnr_DateInputView_android_hint)
                ?: typedArray.resources.getString(R.string.module_common_input_date)
    }

    private fun setEndIcon(typedArray: TypedArray) {
        layoutTextDateInput.endDrawable = typedArray.getDrawable(R.styleable.fqnr_DateInputView_dateEndIconDrawable)
    }

    /**
     * Stores date under STATE_DATE as a Serializable, which a threeten LocalDate is.
     */
    override fun onSaveInstanceState(): Parcelable? {
        return SavedState(super.onSaveInstanceState()).apply {
            state.putSerializable(STATE_DATE, date)
        }
    }

    /**
     * Only a SavedState carries a date; any other state goes straight to the superclass. Restoring
     * through the date setter refreshes the text and the picker. A missing entry, or one that is
     * not a LocalDate, leaves the current date unchanged.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is SavedState) {
            super.onRestoreInstanceState(state.superState)
            val bundle = state.state
            val newDate = bundle.getSerializable(STATE_DATE) as? LocalDate
            newDate?.let {
                date = it
            }
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    private fun updateText() {
        layoutTextDateInput.text = getFormattedDate()
    }

    /**
     * Intentionally empty.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun setHintEnabled(typedArray: TypedArray) {
        // Do nothing
    }

    /**
     * On each down or up event, asks the parent not to intercept the touch sequence so the picker
     * keeps its gestures. Returning false never consumes anything here, so every event still
     * reaches the children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.actionMasked == MotionEvent.ACTION_DOWN ||
            ev?.actionMasked == MotionEvent.ACTION_UP
        )
            parent?.requestDisallowInterceptTouchEvent(true)
        return false
    }

    companion object {
        private const val STATE_DATE = "com.dalnolio.mp_ui_kit.BasicComponent." +
                "questionnaire.widget.DateInputView.DATE"
    }
}

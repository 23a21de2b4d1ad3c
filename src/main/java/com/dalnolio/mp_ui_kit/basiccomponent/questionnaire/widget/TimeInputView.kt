/*
 * A time field shows a formatted LocalTime, and tapping it swaps the field for an inline
 * TimePicker with OK and Cancel buttons. OK builds a new time from the picker and assigns it
 * through the time setter, which refreshes both the text and the picker. It then notifies
 * onTimeSetListener and swaps the views back. Cancel only swaps the views back. Colors, stroke and
 * typography come from a Styler resolved through Koin. The time survives configuration changes
 * inside a SavedState bundle.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.questionnaire.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.GradientDrawable
import android.os.Parcelable
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalnolio.ext.dp
import com.dalnolio.ext.gone
import com.dalnolio.ext.visible
import com.dalnolio.mp_ui_kit.R
import com.dalnolio.mp_ui_kit.basiccomponent.state.SavedState
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import java.util.Locale
import kotlin.LazyThreadSafetyMode
import kotlinx.android.synthetic.main.fqnr_layout_time_input_view.view.*
import org.koin.core.context.KoinContextHandler
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

class TimeInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val STATE_TIME =
            "com.dalnolio.mp_ui_kit.BasicComponent.questionnaire.widget.TimeInputView.TIME"
    }

    interface OnTimeSetListener {
        fun onTimeSet()
    }

    interface OnTimePickerVisibilityChangeListener {
        fun onTimePickerVisible()
    }

    var onTimePickerVisibilityChangeListener: OnTimePickerVisibilityChangeListener? = null
    var onTimeSetListener: OnTimeSetListener? = null

    /**
     * Lazy without synchronization, so it is resolved on first use. That happens during
     * construction, when the picker background drawable is built.
     */
    private val styler: Styler by KoinContextHandler.get().inject(mode = LazyThreadSafetyMode.NONE)

    /**
     * The initial value does not go through the setter, which is why setUpViews writes the
     * starting text and picker values itself.
     */
    var time: LocalTime = LocalTime.now()
        set(value) {
            field = value
            updateText()
            updateTimePicker()
        }

    /**
     * Recomputed on each read in the default locale's short style, for example 21:05 becomes 9:05
     * PM in a US English locale.
     */
    private val formattedTime: String
        get() {
            return DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
                .withLocale(Locale.getDefault())
                .format(time)
        }

    private val timePickerBackgroundDrawable: GradientDrawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setStroke(
            dp(styler.dimensionStyler.dateTimeOutlineWidth).toInt(),
            styler.colorStyler.primaryColor
        )
        cornerRadius = dp(styler.dimensionStyler.dateTimePickerCornerRadius)
    }

    /**
     * Read once at construction, so a later change to the system's 24-hour setting is not picked
     * up by this instance.
     */
    private val systemTimeFormat = DateFormat.is24HourFormat(context)

    init {
        if (!isInEditMode) {
            LayoutInflater.from(context).inflate(R.layout.fqnr_layout_time_input_view, this)
        }
        // Views are configured before attributes, because setUpAttributes writes the hint and end
        // icon onto the already-set-up text field.
        setUpViews()
        setUpAttributes(attrs, context)
    }

    /**
     * Triggers a view update
     */
    fun resetView() {
        updateViews()
    }

    private fun setUpViews() {
        layoutTimePicker.background = timePickerBackgroundDrawable
        setUpEditText()
        setUpTimePickerLayout()
    }

    private fun setUpEditText() {
        with (layoutTextTimeInput) {
            setText(formattedTime)
            setOnClickListener {
                showTimePicker()
            }
        }
    }

    private fun showTimePicker() {
        layoutTextTimeInput.gone()
        layoutTimePicker.visible()
        onTimePickerVisibilityChangeListener?.onTimePickerVisible()
    }

    private fun setUpTimePickerLayout() {
        updateTimePicker()
        setButtons()
        // The picker starts hidden; only a tap on the text field reveals it.
        layoutTimePicker.gone()
    }

    private fun updateTimePicker() {
        timePicker.setIs24HourView(systemTimeFormat)
        timePicker.currentHour = time.hour
        timePicker.currentMinute = time.minute
    }

    private fun setButtons() {
        buttonOkTimePicker.apply {
            setTextColor(styler.colorStyler.primaryColor)
            setTypeStyle(styler.typeStyler.action1)
            setOnClickListener {
                onOkClicked()
            }
        }

        buttonCancelTimePicker.apply {
            setTextColor(styler.colorStyler.darkTextColor)
            setTypeStyle(styler.typeStyler.action1)
            setOnClickListener {
                onCancelClicked()
            }
        }
    }

    /**
     * The picked time is stored first; the listener is told before the views switch back.
     */
    private fun onOkClicked() {
        // Assigning through the setter updates the text and picker before the listener runs, so
        // the listener can read time directly, since it receives no argument.
        time = LocalTime.of(timePicker.currentHour, timePicker.currentMinute)
        onTimeSetListener?.onTimeSet()
        updateViews()
    }

    /**
     * The time is left unchanged. The picker's wheels are not reset here, so they keep the
     * cancelled values until time is next assigned.
     */
    private fun onCancelClicked() {
        timePicker.apply {
            updateViews()
        }
    }

    private fun updateViews() {
        layoutTextTimeInput.visible()
        layoutTimePicker.gone()
    }

    private fun setUpAttributes(attrs: AttributeSet?, context: Context) {
        with(context.theme.obtainStyledAttributes(attrs, R.styleable.fqnr_TimeInputView, 0, 0)) {
            setHintEnabled()
            setHint()
            setEndIcon()

            recycle()
        }
    }

    private fun TypedArray.setHintEnabled() {
        //Nothing to do here at the moment.
    }

    private fun TypedArray.setHint() {
        // Falls back to the common time-input string when the hint attribute is absent.
        layoutTextTimeInput.hint = getText(R.styleable.fqnr_TimeInputView_android_hint)
            ?: resources.getString(R.string.module_common_input_time)

    }

    private fun TypedArray.setEndIcon() {
        layoutTextTimeInput.endDrawable = getDrawable(R.styleable.fqnr_TimeInputView_timeEndIconDrawable)
    }

    /**
     * LocalTime is Serializable, so it is stored directly in the bundle under STATE_TIME.
     */
    override fun onSaveInstanceState(): Parcelable =
        SavedState(super.onSaveInstanceState()).apply {
            state.putSerializable(STATE_TIME, time)
        }

    override fun onRestoreInstanceState(state: Parcelable?) {
        when (state) {
            is SavedState -> {
                // The parent state is restored first. A missing or non-LocalTime entry leaves time
                // untouched, and a found one goes through the setter, which refreshes the views.
                super.onRestoreInstanceState(state.superState)
                (state.state.getSerializable(
                    STATE_TIME
                ) as? LocalTime)?.let { savedTime ->
                    time = savedTime
                }
            }
            else -> super.onRestoreInstanceState(state)
        }
    }

    private fun updateText() {
        layoutTextTimeInput.setText(formattedTime)
    }

    /**
     * On press and release, ancestors are asked not to intercept, so a scrolling parent does not
     * take over gestures on the picker. Returning false always lets the children handle the events
     * themselves.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.actionMasked == MotionEvent.ACTION_DOWN ||
            ev?.actionMasked == MotionEvent.ACTION_UP
        ) {
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        return false
    }
}

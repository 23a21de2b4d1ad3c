/*
 * Shows a duration as formatted text in an input field and, on tap, swaps the field for an
 * hour-and-minute picker framed by a styled outline. The confirmed value lives in duration, whose
 * setter rewrites the text. The picker only holds a draft: updateDurationPicker loads it from
 * duration, OK turns it back into duration and reports it through onDurationSetListener, and
 * Cancel discards it. Styling comes from a Styler fetched lazily from the Koin root scope, and
 * duration is kept across saved state through SavedState.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.questionnaire.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalnolio.ext.dp
import com.dalnolio.ext.formatToText
import com.dalnolio.ext.gone
import com.dalnolio.ext.visible
import com.dalnolio.mp_ui_kit.R
import com.dalnolio.mp_ui_kit.basiccomponent.state.SavedState
import com.dalnolio.mp_ui_kit.basiccomponent.textinput.TextInputView
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import kotlinx.android.synthetic.main.fqnr_layout_duration_input_view.view.*
import org.koin.core.annotation.KoinInternal
import org.koin.core.context.KoinContextHandler
import org.koin.core.scope.Scope
import org.threeten.bp.Duration

class DurationInputView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val STATE_DURATION = "com.dalnolio.mp_ui_kit.BasicComponent.questionnaire.widget.DurationInputView.DURATION"
    }

    @OptIn(KoinInternal::class)
    private val rootScope: Scope = KoinContextHandler.get().scopeRegistry.rootScope
    private val styler by lazy(LazyThreadSafetyMode.NONE) {
        rootScope.get<Styler>()
    }

    /**
     * The initial ZERO is stored without running the setter, so no text is written before the
     * layout is inflated; every later assignment reformats the field.
     */
    var duration: Duration = Duration.ZERO
        set(value) {
            field = value
            updateText()
        }

    /**
     * Loads the picker from the confirmed duration first, so it opens on the current value.
     */
    fun showDurationPicker() {
        updateDurationPicker()
        layoutTextDurationInput.gone()
        layoutDurationPicker.visible()
    }

    fun showInputView() {
        layoutTextDurationInput.visible()
        layoutDurationPicker.gone()
    }

    /**
     * Order matters: resetting the duration writes its formatted zero into the field, and the
     * following text reset blanks it, leaving an empty field.
     */
    fun resetView() {
        resetDuration()
        resetTextView()
    }

    fun setMinuteInterval(int: Int){
        durationPicker.setMinuteInterval(int)
    }

    /**
     * Called from the OK button after duration has been updated; assigning duration directly does
     * not call it.
     */
    var onDurationSetListener: (Duration) -> Unit = { }

    /**
     * TimePicker's hour and minute properties exist only from API 23 (M); older devices use
     * currentHour and currentMinute, so both accessors branch on SDK_INT.
     */
    private var hour: Int
        set(int) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                durationPicker.hour = int
            } else {
                durationPicker.currentHour = int
            }
        }
        get() {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                durationPicker.hour
            } else {
                durationPicker.currentHour
            }
        }

    private var minute: Int
        set(int) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                durationPicker.minute = int
            } else {
                durationPicker.currentMinute = int
            }
        }
        get() {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                durationPicker.minute
            } else {
                durationPicker.currentMinute
            }
        }

    /**
     * Built during construction, before init inflates the layout; the outline width and corner
     * radius are converted with dp from Styler dimensions.
     */
    private val durationPickerBackgroundDrawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setStroke(
                dp(styler.dimensionStyler.dateTimeOutlineWidth).toInt(),
                styler.colorStyler.primaryColor
        )
        cornerRadius = dp(styler.dimensionStyler.dateTimePickerCornerRadius)
    }

    init {
        // Inflation must come first, because the setup steps reach into the inflated child views.
        inflate(context, R.layout.fqnr_layout_duration_input_view, this)

        setUpViews()
        setUpAttributes(attrs, context)
    }

    private fun setUpViews() {
        layoutDurationPicker.background = durationPickerBackgroundDrawable
        setUpEditText()
        setUpDurationPickerLayout()
    }

    private fun setUpEditText() {
        layoutTextDurationInput.setOnClickListener {
            showDurationPicker()
        }
    }

    private fun setUpDurationPickerLayout() {
        updateDurationPicker()
        setButtons()
        layoutDurationPicker.gone()
    }

    /**
     * Updates duration picker time with text time value
     */
    private fun updateDurationPicker() {
        // Hours are the whole duration in hours and minutes are the remainder, e.g. 155 minutes
        // gives hour 2 and minute 35; 24-hour mode keeps hours from being shown as AM/PM.
        hour = duration.toHours().toInt()
        minute = (duration.toMinutes() % 60).toInt()
        durationPicker.setIs24HourView(true)
    }

    private fun setButtons() {
        buttonOkDurationPicker.apply {
            setTextColor(styler.colorStyler.primaryColor)
            setTypeStyle(styler.typeStyler.action1)
            setOnClickListener { onOkClicked() }
        }
        buttonCancelDurationPicker.apply {
            setTextColor(styler.colorStyler.darkTextColor)
            setTypeStyle(styler.typeStyler.action1)
            setOnClickListener { onCancelClicked() }
        }
    }

    private fun onOkClicked() {
        // Inside with(durationPicker), plain hour and minute would resolve to the TimePicker's own
        // properties, so the labels select this view's SDK-aware accessors; a picker at 1 and 30
        // yields a duration of one hour thirty minutes.
        val durationPickerTime = with(durationPicker) {
            Duration.ofHours(this@DurationInputView.hour.toLong()).plusMinutes(this@DurationInputView.minute.toLong())
        }
        duration = durationPickerTime
        onDurationSetListener(duration)
        showInputView()
    }

    private fun onCancelClicked() {
        // Puts the picker back to the confirmed duration so the next opening does not show the
        // abandoned edit; duration and the listener stay untouched.
        hour = duration.toHours().toInt()
        minute = (duration.toMinutes() % 60).toInt()
        showInputView()
    }

    private fun setUpAttributes(attrs: AttributeSet?, context: Context) {
        // Reads attributes with no default style; recycle is called last, after all three readers
        // have used the array.
        context.theme.obtainStyledAttributes(attrs, R.styleable.fqnr_DurationInputView, 0, 0)
                .apply {
                    setEndIcon()
                    setHintEnabled()
                    setHint()
                    recycle()
                }
    }

    private fun TypedArray.setEndIcon() {
        layoutTextDurationInput.endDrawable = getDrawable(R.styleable.fqnr_DurationInputView_durationEndIconDrawable)
    }

    private fun TypedArray.setHint() {
        // Falls back to the questionnaire duration string when no android:hint attribute is given.
        layoutTextDurationInput.hint = getText(R.styleable.fqnr_DurationInputView_android_hint)
                        ?: resources.getString(R.string.questionnaire_time_duration)
    }

    private fun resetDuration() {
        duration = Duration.ZERO
        updateDurationPicker()
    }

    private fun resetTextView() {
        layoutTextDurationInput.setText("")
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        return SavedState(superState).apply {
            // Duration is Serializable, so it goes into the SavedState bundle under a key unique
            // to this class.
            state.putSerializable(STATE_DURATION, duration)
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is SavedState) {
            super.onRestoreInstanceState(state.superState)
            (state.state.getSerializable(STATE_DURATION) as? Duration)?.let {
                duration = it
            }
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    fun updateText() {
        layoutTextDurationInput.setText(
                duration.formatToText(context)
        )
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // On press and release, asks ancestors not to intercept, so a scrolling parent does not
        // take the gesture; returning false still passes events on to the children.
        if ((ev?.actionMasked == MotionEvent.ACTION_DOWN) || (ev?.actionMasked == MotionEvent.ACTION_UP)) {
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        return false
    }

    private fun TypedArray.setHintEnabled() {}

}

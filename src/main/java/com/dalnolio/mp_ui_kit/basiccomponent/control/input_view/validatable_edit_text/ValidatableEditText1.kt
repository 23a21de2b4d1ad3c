/*
 * A compound input field that inflates a text input layout (til), its edit text (tiet) and a unit
 * label (tvUnit), then lets callers configure it from a ValidatableEditTextState. setData chooses
 * keyboard type, filters and initial text by TextInputType. Date and Time kinds make the text
 * read-only and open a bottom-sheet picker on click, while the Copy kind copies the text to the
 * clipboard on click. setTextWatcher and setError share textChangeCount, so an error is held back
 * until the user has edited the field. The date getter exposes the millis of the default or last
 * picked date.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.control.input_view.validatable_edit_text

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.util.AttributeSet
import android.widget.DatePicker
import android.widget.TimePicker
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.dalnolio.ext.resetEndIcon
import com.dalnolio.ext.showCopyEndIcon
import com.dalnolio.ext.showValidEndIcon
import com.dalnolio.mp_model.TextInputType
import com.dalnolio.mp_ui_kit.R
import com.dalnolio.mp_ui_kit.basiccomponent.edittext.afterTextChanged
import com.dalnolio.mp_ui_style.style.Styler
import com.dalnolio.mp_utils.DateTimeUtils
import com.dalnolio.mp_utils.Helpers
import com.dalnolio.mp_utils.Helpers.getDate
import com.dalnolio.mp_utils.Helpers.toast
import com.dalnolio.mp_utils.getDateString
import com.dalnolio.mp_utils.getTimeString
import java.util.Date
import kotlinx.android.synthetic.main.edit_text_validatable.view.*
import org.koin.core.context.KoinContextHandler

class ValidatableEditText1 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Resolved on first use; in the layout editor's edit mode it is built straight from the
     * context, otherwise it is taken from the global Koin container.
     */
    private val dateTimeUtils: DateTimeUtils by lazy {
        if (isInEditMode) DateTimeUtils(context)
        else KoinContextHandler.get().get<DateTimeUtils>()
    }

    // Counts text changes; errors are only shown once the user has edited the field.
    private var textChangeCount = 0

    /**
     * Koin's inject delegate resolves the Styler lazily, on its first read.
     */
    val styler: Styler by KoinContextHandler.get().inject()

    init {
        // Inflation has to come first, because every later member reaches til, tiet and tvUnit
        // through the inflated layout.
        inflate(context, R.layout.edit_text_validatable, this)
        updateStyle()
    }

    var text: String
        get() = tiet.text.toString()
        set(value) = tiet.setText(Editable.Factory.getInstance().newEditable(value))


    /**
     * A null value becomes an empty string, and the placeholder serves both as the hint and as the
     * clipboard label for the Copy kind.
     */
    fun setData(state: ValidatableEditTextState) {
        setInputType(state.inputType, state.value ?: "", state.placeholder)
        til.hint = state.placeholder
        tvUnit.text = state.unit
    }

    fun setTickMarkVisible(isVisible: Boolean) = when (isVisible) {
        true -> showValidEndIcon()
        false -> resetEndIcon()
    }

    private fun setInputType(
        inputType: TextInputType,
        value: String,
        pl: String?
    ) {
        // Each branch sets only the properties it names, so inputType, filters, focusability and
        // click listeners left by an earlier setData call stay in place for branches that do not
        // reset them.
        when (inputType) {
            is TextInputType.Date -> {
                val minDate = inputType.min
                val maxDate = inputType.max
                // The field always starts with today's date and ignores the passed value;
                // dateInMillis holds that date until another is picked with Done.
                val defaultDate = Date()
                val text = defaultDate.getDateString(dateTimeUtils)
                dateInMillis = defaultDate.time

                tiet.text = Editable.Factory.getInstance().newEditable(text)
                tiet.isClickable = true
                // With focus disabled the keyboard never opens, so a click that opens a picker or
                // copies the text is the only way the user can act on the field.
                tiet.isFocusable = false
                tiet.isCursorVisible = false
                // The picker receives both bounds, but only maxDate is applied inside
                // openDatePickerBottomSheet.
                tiet.setOnClickListener { openDatePickerBottomSheet(minDate, maxDate) }


            }
            is TextInputType.Time -> {
                // Unlike the Date branch, this one stores no millis, so the date getter ignores
                // time picks.
                val defaultDate = Date()
                val text = defaultDate.getTimeString(dateTimeUtils)

                tiet.text = Editable.Factory.getInstance().newEditable(text)
                tiet.isClickable = true
                tiet.isFocusable = false
                tiet.isCursorVisible = false
                tiet.setOnClickListener { openTimePickerBottomSheet() }

            }
            is TextInputType.Decimal -> {
                // Decimal and Integer set a numeric keyboard type and load value like the text
                // types.
                tiet.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                tiet.text = Editable.Factory.getInstance().newEditable(value)
            }
            is TextInputType.Integer -> {
                tiet.inputType = InputType.TYPE_CLASS_NUMBER
                tiet.text = Editable.Factory.getInstance().newEditable(value)
            }
            is TextInputType.String -> {
                tiet.inputType = InputType.TYPE_CLASS_TEXT
                tiet.text = Editable.Factory.getInstance().newEditable(value)
            }
            is TextInputType.Phone -> {
                tiet.inputType = InputType.TYPE_CLASS_PHONE
                tiet.text = Editable.Factory.getInstance().newEditable(value)
            }
            is TextInputType.Email -> {
                tiet.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                tiet.text = Editable.Factory.getInstance().newEditable(value)
            }
            is TextInputType.Name -> {
                tiet.inputType = InputType.TYPE_CLASS_TEXT
                // Filters are installed before the value is set, yet programmatic setText is not
                // filtered, so a preset value with digits still appears.
                tiet.filters = getCharacterFilter()
                tiet.text = Editable.Factory.getInstance().newEditable(value)
            }
            is TextInputType.Copy -> {
                tiet.isClickable = true
                tiet.isFocusable = false
                tiet.isCursorVisible = false
                showCopyEndIcon()
                tiet.text = Editable.Factory.getInstance().newEditable(value)
                // The text is read when the click happens, not when setup runs, so later edits to
                // text are what gets copied.
                tiet.setOnClickListener { copyToClipboard(pl ?: "", tiet.text.toString()) }
            }
            is TextInputType.None -> {
                tiet.isClickable = true
                tiet.isFocusable = false
                tiet.isCursorVisible = false
                tiet.text = Editable.Factory.getInstance().newEditable(value)
            }
        }
    }

    /**
     * A null error clears the message, but only once the threshold is passed; earlier calls change
     * nothing, including clearing a shown error.
     */
    fun setError(error: String?) {
        // textChangeCount is bumped on every text change, so the first change after setTextWatcher
        // still shows no error; errors appear from the second change on.
        if (textChangeCount > 1) til.error = error
    }

    fun showValidEndIcon() {
        til.showValidEndIcon()
    }

    fun showCopyEndIcon() {
        til.showCopyEndIcon()
    }

    fun resetEndIcon() {
        til.resetEndIcon()
    }

    /**
     * The counter is increased before the listener runs, so a listener that calls setError already
     * sees the new count.
     */
    fun setTextWatcher(listener: (s: String) -> Unit) = tiet.afterTextChanged {
        textChangeCount++
        listener(it)
    }

    /**
     * Stays 0 until a Date-type setData runs; other kinds never update it.
     */
    private var dateInMillis: Long = 0

    val date: Long get() = dateInMillis

    /**
     * A fresh dialog and view are built on every click, so the picker opens at its own default
     * rather than at the shown date, and closing without Done leaves text and dateInMillis
     * unchanged.
     */
    private fun openDatePickerBottomSheet(minDate: Date?, maxDate: Date?) {
        val bottomSheetDialog = BottomSheetDialog(context)
        val view = inflate(context, R.layout.bottom_sheet_date_picker, null)

        // The maximum is set only when one is given; otherwise the picker keeps its own limit.
        maxDate?.time?.let { view.findViewById<DatePicker>(R.id.dpDate).maxDate = it }
        view.findViewById<MaterialButton>(R.id.btnDone).setOnClickListener {
            // The picker is read at Done time, and the text and dateInMillis are updated together
            // so the two stay in step.
            val selectedDate = (view.findViewById<DatePicker>(R.id.dpDate)).getDate()
            tiet.text = Editable.Factory.getInstance().newEditable(selectedDate.getDateString(dateTimeUtils))
            dateInMillis = selectedDate.time
            bottomSheetDialog.dismiss()
        }

        bottomSheetDialog.setContentView(view)
        bottomSheetDialog.show()
    }

    private fun openTimePickerBottomSheet() {
        val bottomSheetDialog = BottomSheetDialog(context)
        val view = inflate(context, R.layout.bottom_sheet_time_picker, null)

        view.findViewById<TimePicker>(R.id.tpTime).apply {
            // The 24-hour setting affects only the picker; the text shown comes from
            // getTimeString.
            setIs24HourView(true)
        }
        view.findViewById<MaterialButton>(R.id.btnDone).setOnClickListener {
            val selectedTime = (view.findViewById<TimePicker>(R.id.tpTime)).getDate()
            tiet.text = Editable.Factory.getInstance().newEditable(selectedTime.getTimeString(dateTimeUtils))
            bottomSheetDialog.dismiss()
        }

        bottomSheetDialog.setContentView(view)
        bottomSheetDialog.show()
    }

    // Rejects any input that contains a non-letter character.
    private fun getCharacterFilter(): Array<InputFilter> {
        return arrayOf(object : InputFilter {
            override fun filter(
                source: CharSequence,
                start: Int,
                end: Int,
                dest: Spanned?,
                dstart: Int,
                dend: Int
            ): CharSequence? {
                // Each character of the inserted span is checked, so a paste of "Ann1" is dropped
                // whole, not trimmed to "Ann".
                for (i in start until end) {
                    val ch = source[i]
                    if (!Character.isLetter(ch)) {
                        return ""
                    }
                }
                // Returning null keeps the input unchanged; a deletion has an empty source, so the
                // loop never runs and deletions always pass.
                return null
            }

        })
    }

    private fun copyToClipboard(label: String, text: String) {
        val clipboard = getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(label, text)
        clipboard.setPrimaryClip(clip)
        // The confirmation toast reuses the label, so it names the field by its placeholder.
        context.toast("$label copied successfully.")
    }
}

/*
 * A form field view that inflates a text input layout, feeds every edit into a view model, and
 * reapplies keyboard type, value, hint and unit label whenever the view model's live data emits a
 * state. Observation starts only in onLifecycleOwnerAttached, so states reach the field once a
 * lifecycle owner is attached. Date and time states turn the field into a tappable, non-focusable
 * control that opens a bottom-sheet picker and writes the chosen value back as formatted text.
 * Errors set from outside appear only after the text has changed more than once, while end icons
 * and extra text watchers pass straight to the inner views.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.control.input_view.validatable_edit_text

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import android.widget.TimePicker
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.dalnolio.ext.resetEndIcon
import com.dalnolio.ext.showValidEndIcon
import com.dalnolio.mp_model.TextInputType
import com.dalnolio.mp_ui_kit.R
import com.dalnolio.mp_ui_kit.basiccomponent.BaseConstraintLayout
import com.dalnolio.mp_utils.Helpers
import com.dalnolio.mp_utils.Helpers.getDate
import com.dalnolio.mp_utils.Helpers.textChanged
import com.dalnolio.mp_utils.getDateString
import com.dalnolio.mp_utils.getTimeString
import java.util.Date
import org.koin.core.context.KoinContextHandler

class ValidatableEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseConstraintLayout<ValidatableEditTextState, ValidatableEditTextViewModel>(
    context,
    attrs,
    defStyle
) {
    // Number of text changes so far; errors are only shown after more than one
    private var textChangeCount: Int = 0

    /**
     * Resolved lazily through the global Koin context on first access, so a Koin module providing
     * this view model has to be started before the field is used.
     */
    override val viewModel: ValidatableEditTextViewModel by KoinContextHandler.get().inject()

    init {
        // Inflating first matters because setupListeners looks up the edit text by id, which is
        // only found once this layout is attached.
        View.inflate(context, R.layout.edit_text_validatable, this)
        this.updateStyle()
        this.setupListeners()
    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        this.observeLiveData(lifecycleOwner)
    }

    private fun observeLiveData(lifecycleOwner: LifecycleOwner) {
        // Each emission reapplies the whole state, so a null state still runs: the hint and unit
        // are cleared and the value defaults to an empty string.
        viewModel.liveData.observe(lifecycleOwner, Observer<ValidatableEditTextState>{ state ->
            this.setInputType(state?.inputType, state?.value ?: "")
            val til = findViewById<TextInputLayout>(R.id.til)
            til.hint = state?.placeholder
            val tv = findViewById<TextView>(R.id.tvUnit)
            tv.text = state?.unit
        })
    }

    private fun setInputType(inputType: TextInputType?, value: String) {
        // A null input type falls through to the else branch, leaving keyboard type and text as
        // they were.
        when (inputType) {
            is TextInputType.Date -> {
                val minDate = inputType.min
                val maxDate = inputType.max
                // Date fields start with today's formatted date, not the incoming state value.
                val dateString = Date().getDateString(dateTimeUtils)
                val et = findViewById<TextInputEditText>(R.id.tiet)
                et.text = Editable.Factory.getInstance().newEditable(dateString)
                et.isClickable = true
                // Turning off focus keeps the soft keyboard from opening, so taps go only to the
                // click listener that opens the picker.
                et.isFocusable = false
                et.isCursorVisible = false
                et.setOnClickListener {
                    openDatePickerBottomSheet(minDate, maxDate)
                }
            }
            is TextInputType.Time -> {
                // Like the date branch, the time field is filled with the current time and ignores
                // the state value.
                val timeString = Date().getTimeString(dateTimeUtils)
                val et = findViewById<TextInputEditText>(R.id.tiet)
                et.text = Editable.Factory.getInstance().newEditable(timeString)
                et.isClickable = true
                et.isFocusable = false
                et.isCursorVisible = false
                et.setOnClickListener {
                    openTimePickerBottomSheet()
                }
            }
            is TextInputType.Decimal -> {
                val et = findViewById<TextInputEditText>(R.id.tiet)
                // Decimal and integer fields set a numeric keyboard type and load the value like
                // the text types.
                et.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                et.text = Editable.Factory.getInstance().newEditable(value)
            }
            is TextInputType.Integer -> {
                val et = findViewById<TextInputEditText>(R.id.tiet)
                et.inputType = InputType.TYPE_CLASS_NUMBER
                et.text = Editable.Factory.getInstance().newEditable(value)
            }
            is TextInputType.String -> {
                val et = findViewById<TextInputEditText>(R.id.tiet)
                et.inputType = InputType.TYPE_CLASS_TEXT
                et.text = Editable.Factory.getInstance().newEditable(value)
            }
            is TextInputType.Phone -> {
                val et = findViewById<TextInputEditText>(R.id.tiet)
                et.inputType = InputType.TYPE_CLASS_PHONE
                et.text = Editable.Factory.getInstance().newEditable(value)
            }
            is TextInputType.Email -> {
                val et = findViewById<TextInputEditText>(R.id.tiet)
                // This sets the text class with the email variation.
                et.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                et.text = Editable.Factory.getInstance().newEditable(value)
            }
            else -> Unit
        }
    }

    /*
  region setup
   */
    private fun setupListeners() {
        val et = findViewById<TextInputEditText>(R.id.tiet)
        et.textChanged {
            // Programmatic writes, such as loading a state value or a picker result, pass through
            // this same listener and also raise the count.
            textChangeCount += 1
            // Reads back the edit text's current contents through the text property and hands them
            // to the view model.
            viewModel.setText(text)
        }
    }

    /*
  endregion
   */

    var text: String
        get() {
            val et = findViewById<TextInputEditText>(R.id.tiet)
            return et.text.toString()
        }
        set(value) {
            // Replacing the whole Editable fires the attached text watchers, including the
            // internal one that forwards to the view model.
            val et = findViewById<TextInputEditText>(R.id.tiet)
            et.text = Editable.Factory.getInstance().newEditable(value)
        }

    /*
  region set validation status
   */
    fun setError(error: String?) {
        // With a threshold of more than one, the first change (count 1) drops the error and the
        // second (count 2) shows it; passing null clears an error only once past this threshold
        // too.
        if (1 < textChangeCount) {
            val til = findViewById<TextInputLayout>(R.id.til)
            til.error = error
        }
    }

    fun showValidEndIcon() {
        val til = findViewById<TextInputLayout>(R.id.til)
        til.showValidEndIcon()
    }

    fun resetEndIcon() {
        val til = findViewById<TextInputLayout>(R.id.til)
        til.resetEndIcon()
    }

    fun setTextWatcher(listener: TextWatcher) {
        val tiet = findViewById<TextInputEditText>(R.id.tiet)
        // Watchers are added alongside the internal one, not in place of it, so repeated calls
        // stack listeners.
        tiet.addTextChangedListener(listener)
    }

    /*
  endregion
   */

    /*
  region bottom sheet
   */
    private fun openDatePickerBottomSheet(minDate: Date?, maxDate: Date?) {
        // A new dialog and layout are built on every tap, so the picker keeps no selection between
        // openings.
        val dialog = BottomSheetDialog(context)
        val sheetLayout = View.inflate(context, R.layout.bottom_sheet_date_picker, null)
        //set max date allowance
        if (maxDate != null) {
            // Only the upper bound is applied here; without a max date the picker has no upper
            // limit set.
            sheetLayout.findViewById<DatePicker>(R.id.dpDate).maxDate = maxDate.time
        }
        sheetLayout.findViewById<MaterialButton>(R.id.btnDone).setOnClickListener {
            val selectedDate = (sheetLayout.findViewById<DatePicker>(R.id.dpDate)).getDate()
            val et = findViewById<TextInputEditText>(R.id.tiet)
            // Writing the formatted date into the field triggers the text listener, so the view
            // model receives the picked value.
            et.text = Editable.Factory.getInstance().newEditable(selectedDate.getDateString(dateTimeUtils))
            // Closing the sheet any other way leaves the field's text unchanged, since only this
            // button writes it.
            dialog.dismiss()
        }
        dialog.setContentView(sheetLayout)
        dialog.show()
    }

    private fun openTimePickerBottomSheet() {
        val dialog = BottomSheetDialog(context)
        val sheetLayout = View.inflate(context, R.layout.bottom_sheet_time_picker, null)
        // The time picker is forced into 24-hour mode regardless of the device setting.
        sheetLayout.findViewById<TimePicker>(R.id.tpTime).setIs24HourView(true)
        sheetLayout.findViewById<MaterialButton>(R.id.btnDone).setOnClickListener {
            val selectedTime: Date = (sheetLayout.findViewById<TimePicker>(R.id.tpTime)).getDate()
            val et = findViewById<TextInputEditText>(R.id.tiet)
            // As with the date sheet, this write goes through the text listener and updates the
            // view model.
            et.text = Editable.Factory.getInstance().newEditable(selectedTime.getTimeString(dateTimeUtils))
            dialog.dismiss()
        }
        dialog.setContentView(sheetLayout)
        dialog.show()
    }
    /*
    endregion
     */
}

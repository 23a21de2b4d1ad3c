/*
 * Lets the user pick one date for a profile field and hands it back to the screen that launched
 * it. The caller builds the launch Intent with create, which packs the field id, a type flag, the
 * current date and a title. onCreate reads these back through the private companion helpers and
 * seeds a Calendar from the date. The picker's listener writes every change into that Calendar,
 * and Save returns its time with the same field id, which the caller decodes with
 * onActivityResult. Close finishes without setting a result.
 */
package com.dalnolio.app.ui.activity.editprofile.picker.date

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.base.BaseActivity
import com.dalnolio.app.ui.activity.editprofile.DateValue
import com.dalnolio.app.ui.activity.editprofile.EditProfileField
import com.dalnolio.app.ui.activity.editprofile.Type
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_kit.basiccomponent.date_picker.CustomDatePicker
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import java.util.Calendar

class DatePickerActivity : BaseActivity()  {

    companion object {

        private const val EXTRA_FIELD_ID = "extra-field-id"
        private const val EXTRA_TYPE = "extra-type"
        private const val EXTRA_DATE = "extra-date"
        private const val EXTRA_TITLE = "extra-title"

        /**
         * Type flags travel as an Int extra, and only the date-of-birth flag changes the picker's
         * allowed range.
         */
        private const val TYPE_DEFAULT = 0
        private const val TYPE_DATE_OF_BIRTH = 1

        private const val EIGHTEEN_YEARS_IN_MILLS = 568025136000L
        /**
         * Used only for the lower bound of the date-of-birth range.
         */
        private const val HUNDRED_YEARS_IN_MILLS = 3155695200000L

        /**
         * Only Type.DATE_OF_BIRTH maps to TYPE_DATE_OF_BIRTH, and every other field type becomes
         * TYPE_DEFAULT. When the field's value is not a DateValue, the date extra holds null, so
         * date() returns null.
         */
        fun create(context: Context, field: EditProfileField) : Intent = Intent(context, DatePickerActivity::class.java)
            .putExtra(EXTRA_FIELD_ID, field.id)
            .putExtra(EXTRA_TYPE, if (field.type == Type.DATE_OF_BIRTH) TYPE_DATE_OF_BIRTH else TYPE_DEFAULT)
            .putExtra(EXTRA_DATE, (field.value as? DateValue)?.value)
            .putExtra(EXTRA_TITLE, context.getString(field.label))

        /**
         * A missing field id becomes an empty string and a missing date becomes -1, so -1 means no
         * date was returned.
         */
        fun onActivityResult(data: Intent): Pair<String, Long> =
            (data.getStringExtra(EXTRA_FIELD_ID) ?: "") to data.getLongExtra(EXTRA_DATE, -1)

        /**
         * Echoes the field id from the launch intent so the caller can match the result to its
         * field.
         */
        private fun setResult(activity: DatePickerActivity, time: Long) {
            activity.setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_FIELD_ID, fieldId(activity)).putExtra(EXTRA_DATE, time))
        }

        private fun fieldId(activity: DatePickerActivity): String? = activity.intent.extras?.getString(EXTRA_FIELD_ID)
        // A missing or null date yields null so the caller can fall back to the current time
        private fun date(activity: DatePickerActivity): Long? = activity.intent.extras?.get(EXTRA_DATE) as? Long
        /**
         * getInt yields 0, which is TYPE_DEFAULT, when the extra is absent; the result is null
         * only when the intent has no extras at all.
         */
        private fun type(activity: DatePickerActivity): Int? = activity.intent.extras?.getInt(EXTRA_TYPE)
        private fun title(activity: DatePickerActivity): String? = activity.intent.extras?.getString(EXTRA_TITLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_date_picker)

        findViewById<TextView>(R.id.tvHeader).apply {
            text = getString(R.string.account_edit_select_your_title, title(this@DatePickerActivity)?.decapitalize())
            setTextColor(styler.colorStyler.darkTextColor)
            setTypeStyle(styler.typeStyler.largeTitle)
        }

        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            finish()
        }

        // This Calendar is shared by the picker listener and the Save handler and always holds the
        // current selection.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = date(this) ?: System.currentTimeMillis()

        // Month is zero-based, as Calendar uses it. Because the listener's set(year, month, day)
        // leaves hour and minute alone, the returned time keeps the time of day of the starting
        // value.
        findViewById<CustomDatePicker>(R.id.datePicker).init(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        ) { _, year, month, day -> calendar.set(year, month, day) }

        // For a date of birth, the range runs from about a hundred years ago up to the current
        // moment, so future dates cannot be picked.
        if (type(this) == TYPE_DATE_OF_BIRTH) {
            val datePicker: CustomDatePicker = findViewById(R.id.datePicker)
            datePicker.minDate = System.currentTimeMillis() - HUNDRED_YEARS_IN_MILLS
            datePicker.maxDate = System.currentTimeMillis()
        }

        findViewById<Button>(R.id.btnSave).setOnClickListener {
            setResult(this, calendar.timeInMillis)
            finish()
        }
    }
}

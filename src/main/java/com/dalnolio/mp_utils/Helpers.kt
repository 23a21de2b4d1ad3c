/*
 * Gathers stateless helpers: fixed input ranges, today's localized date text, a module label list,
 * and extension functions for toasts, unit conversion, fonts, reading pickers as Date, and
 * text-change callbacks.
 */
package com.dalnolio.mp_utils

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.widget.DatePicker
import android.widget.TimePicker
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.textfield.TextInputEditText
import com.dalnolio.mp_model.resource.Strings
import java.util.Calendar
import java.util.Date
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

object Helpers {
    /**
     * These are closed ranges with both ends inclusive, so 42.0 in temperatureRange is true; some
     * use Double and others Int.
     */
    object Range {
        val temperatureRange = 35.0..42.0
        val heartRateRange = 20..250
        val restingBreathingRateRange = 5..50
        val oxygenSaturationRange = 50..100
        val zScoreWeightRangeKg = 2.0..700.0
        val weightRangeKg = 1.0..200.0
        val zScoreWeightRangeLbs = 1.0..1500.0
        val zScoreHeightRangeCm = 10.0..190.0
        val bloodPressureRange = 10..300
    }

    fun log(s: String) {
        // Logs at error level under the tag "test".
        Log.e("test", s)
    }

    fun getTodayDate(): String {
        // FULL style spells out the weekday, day, month and year in the device locale.
        val dateFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL)
        val today = LocalDate.now()
        return today.format(dateFormatter)
    }

    fun getCovid19Modules(): Array<String> = arrayOf(Strings.medicationTracker, Strings.photos, Strings.oxygenSaturation, Strings.breathlessness, Strings.temperature, Strings.heartRate, Strings.symptoms)

    fun Context.toast(s: String, color: Int? = null) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).apply {
            // The safe calls skip tinting when no color is given or the toast has no view.
            color?.let { view?.background?.setTint(color) }
        }.show()
    }

    /**
     * For example, 16.dpToPx on a screen with density 2.0 gives 32f; sp values also scale with the
     * user's font size.
     */
    fun Number.spToPx(context: Context): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this.toFloat(), context.resources.displayMetrics)
    fun Number.dpToPx(context: Context): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), context.resources.displayMetrics)

    /**
     * The receiver is a font resource id; Typeface.DEFAULT is used when getFont returns null.
     */
    fun Int.getTypeface(context: Context): Typeface = ResourcesCompat.getFont(context, this) ?: Typeface.DEFAULT

    /**
     * DatePicker and Calendar both use zero-based months, so month passes through unchanged; the
     * current time of day is kept.
     */
    fun DatePicker.getDate(): Date = Calendar.getInstance().apply { set(year, month, dayOfMonth) }.time
    /**
     * The result uses today's date with the current seconds; hour and minute replace currentHour
     * and currentMinute from API 23.
     */
    fun TimePicker.getDate(): Date = Calendar.getInstance().apply {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
        } else {
            set(Calendar.HOUR_OF_DAY, currentHour)
            set(Calendar.MINUTE, currentMinute)
        }
    }.time

    /**
     * Only onTextChanged forwards the full current text on each edit; crossinline is needed
     * because the lambda runs inside the anonymous watcher.
     */
    inline fun TextInputEditText.textChanged(crossinline onTextChanged: (text: String) -> Unit) {
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                onTextChanged(text.toString())
            }
        })
    }
}

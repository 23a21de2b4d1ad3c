/*
 * Formats a duration as localized hours text followed by the leftover minutes.
 */
package com.dalnolio.ext

import android.content.Context
import com.dalnolio.mp_utils.R
import org.threeten.bp.Duration

fun Duration.formatToText(context: Context): String {
    val hours = toHours().toInt()
    // Takes minutes modulo 60, so 125 minutes gives 2 hours and 5 minutes.
    val minutes = (this.toMinutes() % 60).toInt()
    val timeText =
        context.resources.getQuantityString(
            R.plurals.questionnaire_time_hour, hours, hours
        )
    val minutesText = context.resources.getString(R.string.questionnaire_time_min, minutes)
    return "$timeText $minutesText"
}

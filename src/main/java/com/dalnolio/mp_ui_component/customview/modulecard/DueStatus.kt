/*
 * Classifies an entry against its schedule as DueIn or Overdue, each carrying a day count. The
 * type is Serializable, so ModuleCardState can write it with writeValue.
 */
package com.dalnolio.mp_ui_component.customview.modulecard

import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.temporal.ChronoUnit
import java.io.Serializable

sealed class DueStatus : Serializable {
    class DueIn(val days: Int) : DueStatus()
    class Overdue(val days: Int) : DueStatus()

    fun statusFor(entryDate: Instant?, scheduleInterval: Int): DueStatus {
        return if (entryDate == null) {
            Overdue(scheduleInterval)
        } else {
            // Days elapsed since the entry, compared against the schedule interval
            val start = entryDate.atZone(ZoneId.systemDefault()).toLocalDate()
            val end = Instant.now().atZone(ZoneId.systemDefault()).toLocalDate()
            val difference = ChronoUnit.DAYS.between(start, end)
            // Equality counts as due: with interval 7, an entry 7 local days ago gives DueIn(7)
            // and one 10 days ago gives Overdue(10). Both hold days elapsed, not days remaining.
            if (difference > scheduleInterval) {
                Overdue(difference.toInt())
            } else {
                DueIn(difference.toInt())
            }
        }
    }
}

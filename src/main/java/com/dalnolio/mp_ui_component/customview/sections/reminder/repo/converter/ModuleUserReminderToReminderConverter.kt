/*
 * Maps a network reminder record into the app's NewReminder model, copying its fields one to one.
 */
package com.dalnolio.mp_ui_component.customview.sections.reminder.repo.converter

import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.NewReminder
import com.dalnolio.mp_networking.models.reminder.ModuleUserReminder
import org.threeten.bp.Instant

class ModuleUserReminderToReminderConverter: Converter<ModuleUserReminder, NewReminder> {

    /**
     * requireNotNull throws IllegalArgumentException when the record has no id, so records without
     * an id cannot be converted. A missing creation time is filled with the current instant at the
     * moment of conversion.
     */
    override fun invoke(source: ModuleUserReminder): NewReminder =
        NewReminder(
            id = requireNotNull(source.id),
            createDateTime = source.createDateTime ?: Instant.now(),
            startDateTime =  source.startDateTime,
            endDateTime = source.endDateTime,
            durationIso = source.durationIso,
            enabled = source.enabled,
            updateDateTime =  source.updateDateTime,
            moduleName = source.moduleName,
            specificMonthDays = source.specificMonthDays,
            specificWeekDays = source.specificWeekDays,
            type = source.type,
            userId = source.userId
        )
}

/*
 * Builds a create-reminder request from a NewReminder, taking the module, user and config ids from
 * the constructor rather than from the reminder.
 */
package com.dalnolio.mp_ui_component.customview.sections.reminder.repo.converter

import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.NewReminder
import com.dalnolio.mp_networking.models.reminder.CreateModuleUserReminderRequest

class ReminderToCreateReminderRequestConverter(
    private val moduleId: String,
    private val userId: String,
    private val moduleConfigId: String?
) : Converter<NewReminder, CreateModuleUserReminderRequest> {

    /**
     * enabled is always sent as true. An empty or null day list becomes null, so emptyList() and
     * null produce the same request.
     */
    override fun invoke(source: NewReminder): CreateModuleUserReminderRequest =
        CreateModuleUserReminderRequest(
            moduleId = moduleId,
            userId = userId,
            moduleConfigId = moduleConfigId,
            startDateTime = source.startDateTime,
            durationIso = source.durationIso,
            enabled = true,
            specificMonthDays = if (source.specificMonthDays.isNullOrEmpty()) null else source.specificMonthDays,
            specificWeekDays = if (source.specificWeekDays.isNullOrEmpty()) null else source.specificWeekDays
        )
}

/*
 * Creates a ReminderToCreateReminderRequestConverter bound to the given module, user and optional
 * config ids. Each get call returns a new converter.
 */
package com.dalnolio.mp_ui_component.customview.sections.reminder.repo.factory

import com.dalnolio.mp_ui_component.customview.sections.reminder.repo.converter.ReminderToCreateReminderRequestConverter

class ReminderToCreateReminderRequestConverterFactory {

    fun get(moduleId: String, userId : String, moduleConfigId : String?) : ReminderToCreateReminderRequestConverter =
        ReminderToCreateReminderRequestConverter(
            moduleId = moduleId,
            userId = userId,
            moduleConfigId = moduleConfigId
        )
}

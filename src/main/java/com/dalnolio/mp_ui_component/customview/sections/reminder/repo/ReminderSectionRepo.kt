/*
 * Declares the suspend operations a reminder section uses to load, create, update and delete
 * reminders and to fetch its task. Each one returns a Result that holds either the value or an
 * Error, so callers check the Result rather than catching exceptions.
 */
package com.dalnolio.mp_ui_component.customview.sections.reminder.repo

import com.github.michaelbull.result.Result
import com.dalnolio.error.Error
import com.dalnolio.mp_model.NewReminder
import com.dalnolio.mp_model.Task
import com.dalnolio.mp_ui_component.customview.sections.reminder.model.ReminderModel

interface ReminderSectionRepo {

    suspend fun getRemindersList(taskId: String, refresh: Boolean): Result<ReminderModel, Error>

    suspend fun updateReminder(reminder: NewReminder, taskId : String, moduleConfigId : String?): Result<Boolean, Error>

    suspend fun saveReminder(
        reminder: NewReminder,
        taskId: String,
        moduleConfigId: String?
    ): Result<NewReminder, Error>

    suspend fun deleteReminder(reminder: NewReminder): Result<Boolean, Error>

    suspend fun fetchTaskData(taskId: String): Result<Task, Error>
}

/*
 * Provides reminder section data by combining a local reminder object store, a remote reminder
 * source and a task store. Reads come from the local store first. When a refresh is requested, the
 * remote list replaces the result and the local store is reconciled to match it. Every write goes
 * to the remote source first and touches the local store only after the remote call returns Ok, so
 * a remote error leaves the cache unchanged.
 */
package com.dalnolio.mp_ui_component.customview.sections.reminder.repo.impl

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.dalnolio.error.Error
import com.dalnolio.mp_model.NewReminder
import com.dalnolio.mp_model.Task
import com.dalnolio.mp_ui_component.customview.sections.reminder.model.ReminderModel
import com.dalnolio.mp_ui_component.customview.sections.reminder.repo.ReminderSectionRepo
import com.dalnolio.mp_utils.object_store.impl.ReminderObjectStoreRepository
import com.dalnolio.mp_utils.object_store.impl.TaskObjectStoreRepository

class ReminderSectionRepoImpl(
    private val reminderLocalDataSource: ReminderObjectStoreRepository,
    private val reminderRemoteDataSource: ReminderRemoteDataSource,
    private val taskRepo: TaskObjectStoreRepository,
) : ReminderSectionRepo {

    override suspend fun fetchTaskData(taskId: String): Result<Task, Error> {
        // component1() yields the success value, or null on error, so a failed task read ends in
        // the same "not available" error as a missing task.
        val tasks = taskRepo.getTasks().component1()
        val task = tasks?.firstOrNull {
            // Matching uses the task type's name, and the first match wins if several tasks share
            // it.
            it.type.name == taskId
        }
        return if (task != null)
            Ok(task)
        else {
            val error = Error.Unknown(Throwable(("$taskId not available in configuration")))
            Err(error)
        }
    }

    override suspend fun getRemindersList(
        taskId: String,
        refresh: Boolean
    ): Result<ReminderModel, Error> {
        // A local error is kept and returned unchanged unless a refresh succeeds remotely.
        var reminderModelOS = when (val result = reminderLocalDataSource.getReminders(taskId)) {
            is Ok -> Ok(ReminderModel(result.value))
            is Err -> result
        }
        var reminderModelRemote: Result<ReminderModel, Error>? = null
        if (refresh) {
            reminderModelRemote = reminderRemoteDataSource.getRemindersList(taskId)
            when (reminderModelRemote) {
                is Ok -> {
                    // If the local read failed, the cache is treated as empty, so every remote
                    // reminder gets saved as new.
                    val currentDataOS = when (reminderModelOS) {
                        is Ok -> reminderModelOS.value
                        else -> ReminderModel(emptyList())
                    }
                    updateCache(taskId, reminderModelRemote.value, currentDataOS)
                    reminderModelOS = reminderModelRemote
                }
                else -> Unit
            }
        }
        return reminderModelOS
    }

    // Syncs the local store with the remote list: removed reminders are purged, new ones saved.
    private fun updateCache(
        taskId: String,
        reminderModel: ReminderModel,
        cachedReminderModel: ReminderModel
    ) {
        val reminderList = reminderModel.reminders
        val cachedReminderList = cachedReminderModel.reminders
        // minus compares with equals: for cached [A, B] and remote [B, C], A is purged and C is
        // saved. A reminder edited remotely is unequal to its cached copy, so it lands in both
        // sets.
        val toBeDeleted = cachedReminderList.minus(reminderList)
        val toBeAdded = reminderList.minus(cachedReminderList)
        toBeDeleted.forEach { reminder ->
            reminderLocalDataSource.purgeReminder(reminder)
        }
        toBeAdded.forEach { reminder ->
            reminderLocalDataSource.saveReminder(reminder, taskId)
        }
    }

    override suspend fun saveReminder(
        reminder: NewReminder,
        taskId: String,
        moduleConfigId: String?
    ): Result<NewReminder, Error> {
        return when (val result =
            reminderRemoteDataSource.saveReminder(reminder, taskId, moduleConfigId)) {
            is Ok -> {
                // The reminder returned by the remote call, not the caller's input, is cached, and
                // the local store's result becomes the return value.
                reminderLocalDataSource.saveReminder(result.value, taskId)
            }
            is Err -> result
        }
    }

    override suspend fun updateReminder(
        reminder: NewReminder,
        taskId: String,
        moduleConfigId: String?
    ): Result<Boolean, Error> {
        return when (val result =
            reminderRemoteDataSource.updateReminder(reminder, taskId, moduleConfigId)) {
            is Ok -> {
                // The remote Boolean is not inspected, so even Ok(false) triggers the local update
                // with the caller's reminder.
                reminderLocalDataSource.updateReminder(reminder,taskId)
            }
            is Err -> result
        }
    }

    override suspend fun deleteReminder(reminder: NewReminder): Result<Boolean, Error> {
        return when (val result = reminderRemoteDataSource.deleteReminder(reminder)) {
            is Ok -> {
                // The local purge result is returned in place of the remote one.
                reminderLocalDataSource.purgeReminder(reminder)
            }
            is Err -> result
        }
    }
}

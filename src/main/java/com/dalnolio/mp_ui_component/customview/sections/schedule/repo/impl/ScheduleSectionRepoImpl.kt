/*
 * Loads a task's schedule from the local task object store. It fetches all tasks, picks the
 * matching one, and converts its API schedule into a ScheduleModel. An Err from the store passes
 * through andThen unchanged, and the converter runs only on an Ok.
 */
package com.dalnolio.mp_ui_component.customview.sections.schedule.repo.impl

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.andThen
import com.github.michaelbull.result.map
import com.dalnolio.error.Error
import com.dalnolio.mp_ui_component.customview.sections.schedule.ScheduleModel
import com.dalnolio.mp_ui_component.customview.sections.schedule.converter.TaskScheduleApiToScheduleModelConverter
import com.dalnolio.mp_ui_component.customview.sections.schedule.repo.ScheduleSectionRepo
import com.dalnolio.mp_utils.object_store.impl.TaskObjectStoreRepository

/**
 * Both collaborators come in through the constructor; the class keeps no state between calls.
 */
class ScheduleSectionRepoImpl (
    private val taskLocalDS: TaskObjectStoreRepository,
    private val converter: TaskScheduleApiToScheduleModelConverter

) : ScheduleSectionRepo {
    override suspend fun getSchedule(
        taskId: String
    ): Result<ScheduleModel, Error> {
        // A task matches when its type name equals taskId; when none matches, or the matched task
        // has no schedule, an Err is returned.
        return taskLocalDS.getTasks().andThen {
            // find returns the first match only, so if several tasks share the same type name, the
            // later ones are ignored.
            it.find { it.type.name == taskId }?.scheduleApi?.let { Ok(it) }
                ?: Err(Error.Unknown(NoSuchElementException("No task of type $taskId with a schedule")))
        }
            .map {
                converter.invoke(it)
            }
    }
}

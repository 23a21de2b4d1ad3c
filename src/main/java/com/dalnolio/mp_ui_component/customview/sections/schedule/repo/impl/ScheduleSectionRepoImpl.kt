package com.dalnolio.mp_ui_component.customview.sections.schedule.repo.impl

import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.map
import com.dalnolio.error.Error
import com.dalnolio.mp_ui_component.customview.sections.schedule.ScheduleModel
import com.dalnolio.mp_ui_component.customview.sections.schedule.converter.TaskScheduleApiToScheduleModelConverter
import com.dalnolio.mp_ui_component.customview.sections.schedule.repo.ScheduleSectionRepo
import com.dalnolio.mp_utils.object_store.impl.TaskObjectStoreRepository

class ScheduleSectionRepoImpl (
    private val taskLocalDS: TaskObjectStoreRepository,
    private val converter: TaskScheduleApiToScheduleModelConverter

) : ScheduleSectionRepo {
    override suspend fun getSchedule(
        taskId: String
    ): Result<ScheduleModel, Error> {
        // A task matches when its type name equals taskId; when none matches,
        // NoSuchElementException is thrown out of the call instead of being returned as an Err.
        return taskLocalDS.getTasks().map {
            (it.find { it.type.name == taskId }
                ?: throw NoSuchElementException("Collection contains no element matching the predicate.")).scheduleApi
        }
            .map {
                // requireNotNull throws IllegalArgumentException when the matched task has no
                // schedule, so that case also escapes the Result.
                converter.invoke(requireNotNull(it))
            }
    }
}

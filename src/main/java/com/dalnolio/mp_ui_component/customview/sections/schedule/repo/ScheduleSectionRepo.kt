/*
 * Declares the suspending lookup of one task's schedule, which returns either a ScheduleModel or
 * an Error.
 */
package com.dalnolio.mp_ui_component.customview.sections.schedule.repo

import com.github.michaelbull.result.Result
import com.dalnolio.error.Error
import com.dalnolio.mp_ui_component.customview.sections.schedule.ScheduleModel

interface ScheduleSectionRepo {
    suspend fun getSchedule(
        taskId: String
    ): Result<ScheduleModel, Error>
}

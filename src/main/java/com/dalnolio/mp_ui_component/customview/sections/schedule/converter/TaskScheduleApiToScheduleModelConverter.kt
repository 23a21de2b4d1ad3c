/*
 * Turns an API task schedule into the UI ScheduleModel. Friendly text, ISO duration and
 * times-per-duration are copied as they are, and each time-of-day entry is translated one to one
 * through mapTimesOfDay.
 */
package com.dalnolio.mp_ui_component.customview.sections.schedule.converter

import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.TaskScheduleApi
import com.dalnolio.mp_ui_component.customview.sections.schedule.ScheduleModel

class TaskScheduleApiToScheduleModelConverter : Converter<TaskScheduleApi, ScheduleModel> {
    override fun invoke(source: TaskScheduleApi): ScheduleModel {
        // map keeps the order of timesOfDay, so the model lists times in the same order as the API
        // source.
        return ScheduleModel(
            friendlyText = source.friendlyText,
            isoDuration = source.isoDuration,
            timesOfDay = source.timesOfDay.map(::mapTimesOfDay),
            timesPerDuration = source.timesPerDuration
        )
    }

    /**
     * The when is a return expression with no else branch, so it must cover every
     * TaskScheduleApi.TimesOfDay value. A value added to the API enum stops compilation until it
     * is mapped here.
     */
    private fun mapTimesOfDay(timesOfDay: TaskScheduleApi.TimesOfDay): ScheduleModel.TimesOfDay {
        return when (timesOfDay) {
            TaskScheduleApi.TimesOfDay.UPON_WAKING -> ScheduleModel.TimesOfDay.UPON_WAKING
            TaskScheduleApi.TimesOfDay.BEFORE_BREAKFAST -> ScheduleModel.TimesOfDay.BEFORE_BREAKFAST
            TaskScheduleApi.TimesOfDay.AFTER_BREAKFAST -> ScheduleModel.TimesOfDay.AFTER_BREAKFAST
            TaskScheduleApi.TimesOfDay.BEFORE_LUNCH -> ScheduleModel.TimesOfDay.BEFORE_LUNCH
            TaskScheduleApi.TimesOfDay.AFTER_LUNCH -> ScheduleModel.TimesOfDay.AFTER_LUNCH
            TaskScheduleApi.TimesOfDay.BEFORE_DINNER -> ScheduleModel.TimesOfDay.BEFORE_DINNER
            TaskScheduleApi.TimesOfDay.AFTER_DINNER -> ScheduleModel.TimesOfDay.AFTER_DINNER
            TaskScheduleApi.TimesOfDay.BEFORE_BED -> ScheduleModel.TimesOfDay.BEFORE_BED
        }
    }
}

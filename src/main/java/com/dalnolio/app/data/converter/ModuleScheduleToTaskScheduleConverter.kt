/*
 * Turns a possibly null network module schedule into the model's task schedule and fills every
 * missing piece with a default, so the result is always complete. invoke hands off to
 * getTaskSchedule. That method reads each field with a safe call and a fallback, and maps each
 * time-of-day value one to one through mapScheduleTimeOfDay.
 */
package com.dalnolio.app.data.converter

import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.TaskScheduleApi
import com.dalnolio.mp_networking.models.deployment.ModuleSchedule
import org.threeten.bp.Period

class ModuleScheduleToTaskScheduleConverter : Converter<ModuleSchedule?, TaskScheduleApi> {

    override operator fun invoke(source: ModuleSchedule?): TaskScheduleApi {
        return getTaskSchedule(source)
    }

    private fun getTaskSchedule(moduleSchedule: ModuleSchedule?): TaskScheduleApi {
        // A null schedule, or a null field, gives empty text, Period.ZERO, an empty list and 0
        // times per duration.
        val friendlyText = moduleSchedule?.friendlyText ?: ""
        val isoDuration = moduleSchedule?.isoDuration ?: Period.ZERO
        // map keeps the order of the times of day, and a null list becomes a new empty ArrayList.
        val timesOfDay = moduleSchedule?.timesOfDay?.map { mapScheduleTimeOfDay(it) } ?: ArrayList()
        val timesPerDuration = moduleSchedule?.timesPerDuration ?: 0

        // The arguments are passed by position, so their order must match the TaskScheduleApi
        // constructor.
        return TaskScheduleApi(
            friendlyText,
            isoDuration,
            timesOfDay,
            timesPerDuration
        )

    }

    private fun mapScheduleTimeOfDay(timesOfDayApi: ModuleSchedule.TimesOfDay): TaskScheduleApi.TimesOfDay {
        // The when has no else branch, so every ModuleSchedule.TimesOfDay value needs its own
        // branch here.
        return when (timesOfDayApi) {
            ModuleSchedule.TimesOfDay.UPON_WAKING -> TaskScheduleApi.TimesOfDay.UPON_WAKING
            ModuleSchedule.TimesOfDay.BEFORE_BREAKFAST -> TaskScheduleApi.TimesOfDay.BEFORE_BREAKFAST
            ModuleSchedule.TimesOfDay.AFTER_BREAKFAST -> TaskScheduleApi.TimesOfDay.AFTER_BREAKFAST
            ModuleSchedule.TimesOfDay.BEFORE_LUNCH -> TaskScheduleApi.TimesOfDay.BEFORE_LUNCH
            ModuleSchedule.TimesOfDay.AFTER_LUNCH -> TaskScheduleApi.TimesOfDay.AFTER_LUNCH
            ModuleSchedule.TimesOfDay.BEFORE_DINNER -> TaskScheduleApi.TimesOfDay.BEFORE_DINNER
            ModuleSchedule.TimesOfDay.AFTER_DINNER -> TaskScheduleApi.TimesOfDay.AFTER_DINNER
            ModuleSchedule.TimesOfDay.BEFORE_BED -> TaskScheduleApi.TimesOfDay.BEFORE_BED
        }
    }
}

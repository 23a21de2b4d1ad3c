/*
 * Configures a resting breathing rate task with no task-list data. Its unit is the
 * breaths-per-minute text whatever plural is. It supplies a subtitle and three manual entry
 * fields: date, time and an integer reading.
 */
package com.dalnolio.mp_model.configs

import com.dalnolio.mp_model.ModuleInputField
import com.dalnolio.mp_model.TextInputType
import com.dalnolio.mp_model.resource.Strings
import java.util.Date

class RestingBreathingRateConfig : TaskCommonConfig(
    title = Strings.restingBreathingRate,
    taskListDataType = TaskListDataType.None
) {
    override fun valueUnit(plural: Boolean): String = Strings.unitBreathesPerMin

    val headerSubtitle: String
        get() = Strings.restingBreathingRateSubtitle

    /**
     * Unlike the heart rate forms, the reading field uses its own placeholder and an empty unit
     * rather than the title and valueUnit(). The list is rebuilt on each read, with the current
     * time as the date's maximum.
     */
    val inputFields: ArrayList<ModuleInputField>
        get() =
            arrayListOf(
                ModuleInputField(placeholder = Strings.date, unit = "", inputType = TextInputType.Date(null, max = Date())),
                ModuleInputField(placeholder = Strings.time, unit = "", inputType = TextInputType.Time),
                ModuleInputField(
                    placeholder = Strings.restingBreathingRatePlaceHolder,
                    unit = "",
                    inputType = TextInputType.Integer
                )
            )
}

/*
 * Configures a charted heart rate task with a subtitle and three manual entry fields: date, time
 * and an integer reading that is labelled with the task title.
 */
package com.dalnolio.mp_model.configs

import com.dalnolio.mp_model.ModuleInputField
import com.dalnolio.mp_model.TextInputType
import com.dalnolio.mp_model.resource.Strings
import java.util.Date

class HeartRateConfig : TaskCommonConfig(
    Strings.heartRate,
    taskListDataType = TaskListDataType.Chart
) {
    override fun valueUnit(plural: Boolean): String = Strings.unitBpm

    val headerSubtitle: String
        get() = Strings.heartRateSubtitle

    /**
     * The list is rebuilt on each read. valueUnit() takes the base default, plural false, and the
     * date field's maximum is the current time at the moment of reading.
     */
    val inputFields: ArrayList<ModuleInputField>
        get() =
            arrayListOf(
                ModuleInputField(placeholder = Strings.date, unit = "", inputType = TextInputType.Date(null, max = Date())),
                ModuleInputField(placeholder = Strings.time, unit = "", inputType = TextInputType.Time),
                ModuleInputField(placeholder = title, unit = valueUnit(), inputType = TextInputType.Integer)
            )
}

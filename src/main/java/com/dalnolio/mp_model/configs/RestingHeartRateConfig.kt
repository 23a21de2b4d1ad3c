/*
 * Configures a resting heart rate task with no task-list data and a beats-per-minute unit. It
 * reuses the heart rate subtitle and supplies date, time and integer reading fields.
 */
package com.dalnolio.mp_model.configs

import com.dalnolio.mp_model.ModuleInputField
import com.dalnolio.mp_model.TextInputType
import com.dalnolio.mp_model.resource.Strings
import java.util.Date

class RestingHeartRateConfig : TaskCommonConfig(
    title = Strings.restingHeartRate,
    taskListDataType = TaskListDataType.None
) {
    override fun valueUnit(plural: Boolean): String = Strings.unitBpm

    val headerSubtitle: String
        get() = Strings.heartRateSubtitle

    /**
     * Rebuilt on each read. The reading field's label is the title and its unit comes from
     * valueUnit() with plural false.
     */
    val inputFields: ArrayList<ModuleInputField>
        get() =
            arrayListOf(
                ModuleInputField(placeholder = Strings.date, unit = "", inputType = TextInputType.Date(null, max = Date())),
                ModuleInputField(placeholder = Strings.time, unit = "", inputType = TextInputType.Time),
                ModuleInputField(placeholder = title, unit = valueUnit(), inputType = TextInputType.Integer)
            )
}

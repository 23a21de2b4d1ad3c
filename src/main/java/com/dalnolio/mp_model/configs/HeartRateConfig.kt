package com.dalnolio.mp_model.configs

import com.dalnolio.mp_model.ModuleInputField
import com.dalnolio.mp_model.TextInputType
import com.dalnolio.mp_model.resource.Strings
import java.util.Date

/**
 * Charted task with integer manual entry in beats per minute.
 */
class HeartRateConfig : TaskCommonConfig(
    Strings.heartRate,
    taskListDataType = TaskListDataType.Chart
) {
    override fun valueUnit(plural: Boolean): String = Strings.unitBpm

    val headerSubtitle: String
        get() = Strings.heartRateSubtitle

    /**
     * New list per access so maxDate tracks now. The value field reuses the title as label and the
     * unit as placeholder.
     */
    val inputFields: ArrayList<ModuleInputField>
        get() =
            arrayListOf(
                ModuleInputField(title = Strings.date, placeHolder = "", type = TextInputType.Date(null, maxDate = Date())),
                ModuleInputField(title = Strings.time, placeHolder = "", type = TextInputType.Time),
                ModuleInputField(title = title, placeHolder = valueUnit(), type = TextInputType.Integer)
            )
}

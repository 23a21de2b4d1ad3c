package com.dalnolio.mp_model.configs

import com.dalnolio.mp_model.ModuleInputField
import com.dalnolio.mp_model.TextInputType
import com.dalnolio.mp_model.resource.Strings
import java.util.Date

/**
 * Not listed, but reuses the heart rate subtitle and bpm unit.
 */
class RestingHeartRateConfig : TaskCommonConfig(
    title = Strings.restingHeartRate,
    taskListDataType = TaskListDataType.None
) {
    override fun valueUnit(plural: Boolean): String = Strings.unitBpm

    val headerSubtitle: String
        get() = Strings.heartRateSubtitle

    /**
     * Rebuilt per access so maxDate is now. Value field labelled by title, placeholder bpm.
     */
    val inputFields: ArrayList<ModuleInputField>
        get() =
            arrayListOf(
                ModuleInputField(title = Strings.date, placeHolder = "", type = TextInputType.Date(null, maxDate = Date())),
                ModuleInputField(title = Strings.time, placeHolder = "", type = TextInputType.Time),
                ModuleInputField(title = title, placeHolder = valueUnit(), type = TextInputType.Integer)
            )
}

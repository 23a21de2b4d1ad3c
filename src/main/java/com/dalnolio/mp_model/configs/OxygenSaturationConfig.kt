package com.dalnolio.mp_model.configs

import com.dalnolio.mp_model.ModuleInputField
import com.dalnolio.mp_model.TextInputType
import com.dalnolio.mp_model.resource.Strings
import java.util.Date

/**
 * Charted percentage with integer manual entry.
 */
class OxygenSaturationConfig : TaskCommonConfig(
    Strings.oxygenSaturation,
    taskListDataType = TaskListDataType.Chart
) {
    override fun valueUnit(plural: Boolean): String = "%"

    val headerSubtitle: String
        get() = Strings.oxygenSaturationSubtitle

    /**
     * Rebuilt on each access so maxDate is now. The value field uses the title as label and "%" as
     * placeholder.
     */
    val inputFields: ArrayList<ModuleInputField>
        get() =
            arrayListOf(
                ModuleInputField(title = Strings.date, placeHolder = "", type = TextInputType.Date(null, maxDate = Date())),
                ModuleInputField(title = Strings.time, placeHolder = "", type = TextInputType.Time),
                ModuleInputField(title = title, placeHolder = valueUnit(), type = TextInputType.Integer)
            )
}

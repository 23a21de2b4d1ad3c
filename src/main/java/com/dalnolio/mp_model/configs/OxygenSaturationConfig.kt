/*
 * Configures a charted oxygen saturation task whose unit is a percent sign whatever plural is. It
 * supplies a subtitle and three manual entry fields: date, time and an integer reading labelled
 * with the title.
 */
package com.dalnolio.mp_model.configs

import com.dalnolio.mp_model.ModuleInputField
import com.dalnolio.mp_model.TextInputType
import com.dalnolio.mp_model.resource.Strings
import java.util.Date

class OxygenSaturationConfig : TaskCommonConfig(
    Strings.oxygenSaturation,
    taskListDataType = TaskListDataType.Chart
) {
    override fun valueUnit(plural: Boolean): String = "%"

    val headerSubtitle: String
        get() = Strings.oxygenSaturationSubtitle

    /**
     * The list is rebuilt on each read, so the date field's maximum is the current time.
     * valueUnit() uses the base default, plural false.
     */
    val inputFields: ArrayList<ModuleInputField>
        get() =
            arrayListOf(
                ModuleInputField(placeholder = Strings.date, unit = "", inputType = TextInputType.Date(null, max = Date())),
                ModuleInputField(placeholder = Strings.time, unit = "", inputType = TextInputType.Time),
                ModuleInputField(placeholder = title, unit = valueUnit(), inputType = TextInputType.Integer)
            )
}

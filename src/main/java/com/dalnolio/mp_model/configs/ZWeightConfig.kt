/*
 * Configures the zWeight task as a chart list with a date, time and kilogram weight entry form.
 */
package com.dalnolio.mp_model.configs

import com.dalnolio.mp_model.ModuleInputField
import com.dalnolio.mp_model.TextInputType
import com.dalnolio.mp_model.resource.Strings
import java.util.Date

class ZWeightConfig : TaskCommonConfig(Strings.zWeight, 0, taskListDataType = TaskListDataType.Chart) {

    val headerSubtitle get() = Strings.zWeightSubtitle

    /**
     * The list is rebuilt on every access, so the date field defaults to the current time at that
     * moment.
     */
    val inputFields: ArrayList<ModuleInputField> get() = arrayListOf(
            ModuleInputField(Strings.date, "", TextInputType.Date(null, Date())),
            ModuleInputField(Strings.time, "", TextInputType.Time),
            ModuleInputField(Strings.weight, Strings.unitKg, TextInputType.Decimal)
    )
}

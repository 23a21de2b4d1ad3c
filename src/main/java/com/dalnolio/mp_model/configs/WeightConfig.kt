/*
 * Configures the weight task as a chart list with kilogram values and a date, time and weight
 * entry form.
 */
package com.dalnolio.mp_model.configs

import com.dalnolio.mp_model.ModuleInputField
import com.dalnolio.mp_model.TextInputType
import com.dalnolio.mp_model.resource.Strings
import java.util.Date

class WeightConfig : TaskCommonConfig(Strings.weight, 1, taskListDataType = TaskListDataType.Chart) {

    val headerSubtitle get() = Strings.weightSubtitle

    override fun valueUnit(plural: Boolean) = Strings.unitKg

    /**
     * Each access builds a fresh list, so the date field defaults to the moment of access.
     */
    val inputFields: ArrayList<ModuleInputField> get() = arrayListOf(
            ModuleInputField(Strings.date, "", TextInputType.Date(null, Date())),
            ModuleInputField(Strings.time, "", TextInputType.Time),
            ModuleInputField(Strings.weight, Strings.unitKg, TextInputType.Decimal)
    )
}

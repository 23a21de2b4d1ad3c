/*
 * Configures the zHeight task as a chart list with a date, time and centimetre height entry form.
 */
package com.dalnolio.mp_model.configs

import com.dalnolio.mp_model.ModuleInputField
import com.dalnolio.mp_model.TextInputType
import com.dalnolio.mp_model.resource.Strings
import java.util.Date

class ZHeightConfig : TaskCommonConfig(Strings.zHeight, 2, taskListDataType = TaskListDataType.Chart) {

    val headerSubtitle get() = Strings.zHeightSubtitle

    /**
     * The list is rebuilt on every access, so the date field's default is the current time at that
     * point.
     */
    val inputFields: ArrayList<ModuleInputField> get() = arrayListOf(
            ModuleInputField(Strings.date, "", TextInputType.Date(null, Date())),
            ModuleInputField(Strings.time, "", TextInputType.Time),
            ModuleInputField(Strings.height, Strings.unitCm, TextInputType.Decimal)
    )
}

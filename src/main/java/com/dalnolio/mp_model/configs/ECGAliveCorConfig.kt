/*
 * Configures a task with no task-list data and one decimal place, but with an empty subtitle, an
 * empty unit and no input fields.
 */
package com.dalnolio.mp_model.configs

import com.dalnolio.mp_model.ModuleInputField
import com.dalnolio.mp_model.resource.Strings

class ECGAliveCorConfig : TaskCommonConfig(
    Strings.ecgAliveCore,
    taskListDataType = TaskListDataType.None,
    decimalPlaces = 1
) {
    override fun valueUnit(plural: Boolean): String = ""

    val headerSubtitle: String
        get() = ""

    val inputFields: ArrayList<ModuleInputField>
        get() = arrayListOf()
}

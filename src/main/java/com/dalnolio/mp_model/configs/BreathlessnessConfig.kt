/*
 * Configures a charted task whose value unit is empty, whatever plural is.
 */
package com.dalnolio.mp_model.configs

import com.dalnolio.mp_model.resource.Strings

class BreathlessnessConfig : TaskCommonConfig(
    Strings.breathlessness,
    taskListDataType = TaskListDataType.Chart
) {
    override fun valueUnit(plural: Boolean): String = ""
}

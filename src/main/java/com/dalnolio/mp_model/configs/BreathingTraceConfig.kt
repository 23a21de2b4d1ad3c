/*
 * Configures a task with no task-list data and an empty value unit.
 */
package com.dalnolio.mp_model.configs

import com.dalnolio.mp_model.resource.Strings

class BreathingTraceConfig : TaskCommonConfig(
    Strings.breathingTrace,
    taskListDataType = TaskListDataType.None
) {
    override fun valueUnit(plural: Boolean): String = ""
}

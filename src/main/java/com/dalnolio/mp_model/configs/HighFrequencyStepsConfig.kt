/*
 * Charted step task with a zero-fraction format pattern; its unit picks the singular or plural
 * step text from the flag.
 */
package com.dalnolio.mp_model.configs

import com.dalnolio.mp_model.resource.Strings

class HighFrequencyStepsConfig : TaskCommonConfig(
    Strings.steps,
    fractionalPlaces = "%.0f",
    taskListDataType = TaskListDataType.Chart
) {
    override fun valueUnit(plural: Boolean): String =
        if (plural) Strings.unitSteps else Strings.unitStep
}

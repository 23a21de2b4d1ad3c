/*
 * Configures a charted task whose value unit ignores plural and is always the blood glucose unit.
 */
package com.dalnolio.mp_model.configs

import com.dalnolio.mp_model.resource.Strings

class BloodGlucoseConfig : TaskCommonConfig(
    Strings.bloodGlucose,
    taskListDataType = TaskListDataType.Chart
) {
    override fun valueUnit(plural: Boolean): String = Strings.unitBloodGlucose
}

/*
 * Charted task whose unit is always a percent sign, replacing the entry text the base would return
 * for this title.
 */
package com.dalnolio.mp_model.configs

import com.dalnolio.mp_model.resource.Strings

class MedicationTrackerConfig : TaskCommonConfig(
    Strings.medicationTracker,
    taskListDataType = TaskListDataType.Chart
) {
    override fun valueUnit(plural: Boolean): String = "%"
}

/*
 * Configures a task with no task-list data that is hidden from the care plan.
 */
package com.dalnolio.mp_model.configs

import com.dalnolio.mp_model.resource.Strings

class Covid19SeverityRiskScoreConfig : TaskCommonConfig(
    title = Strings.covid19SeverityRiskScoreTitle,
    taskListDataType = TaskListDataType.None,
    isVisibleOnCareplan = false
)

/*
 * Configures a task with no task-list data, hidden from the care plan.
 */
package com.dalnolio.mp_model.configs

import com.dalnolio.mp_model.resource.Strings

class HealthScoreConfig : TaskCommonConfig(
    title = Strings.healthScoreTitle,
    taskListDataType = TaskListDataType.None,
    isVisibleOnCareplan = false
)

/*
 * Task config with an empty title, no task-list data, hidden from the care plan.
 */
package com.dalnolio.mp_model.configs

class AwarenessTrainingConfig : TaskCommonConfig(
    "",
    taskListDataType = TaskListDataType.None,
    isVisibleOnCareplan = false
)

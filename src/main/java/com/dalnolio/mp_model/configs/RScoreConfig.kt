/*
 * Configures a task with no task-list data that inherits the base valueUnit.
 */
package com.dalnolio.mp_model.configs

import com.dalnolio.mp_model.resource.Strings

class RScoreConfig : TaskCommonConfig(
    Strings.rScore,
    taskListDataType = TaskListDataType.None
)

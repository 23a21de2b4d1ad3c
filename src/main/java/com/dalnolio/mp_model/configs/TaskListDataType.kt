package com.dalnolio.mp_model.configs

/**
 * A sealed set of three singletons, so when expressions over it can be exhaustive without an else
 * branch.
 */
sealed class TaskListDataType {
    object None: TaskListDataType()
    object Chart: TaskListDataType()
    object History: TaskListDataType()
}

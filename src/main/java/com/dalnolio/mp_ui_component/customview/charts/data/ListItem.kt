/*
 * Pairs a task with its optional list-row content; both fields are mutable.
 */
package com.dalnolio.mp_ui_component.customview.charts.data

import com.dalnolio.mp_model.Task

data class ListItem(
    var task: Task,
    var data: ListData?
)

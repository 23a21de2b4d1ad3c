/*
 * Callbacks the host activity supplies so the history fragments can navigate and read their
 * entries.
 */
package com.dalnolio.mp_ui_component.customview.sections.history.viewentry

import com.dalnolio.mp_model.TaskResult

interface HistoryDetailsBridge {
    fun onGoBack()
    fun startEntryDetailFragment(entry: TaskResult)
    fun startEntriesListFragment()
    fun getHistoryEntriesList(): ArrayList<TaskResult>
    fun getHistoryTitle(): String
}

/*
 * Loads history results for a type from the shared TaskResultRepo and returns that Result
 * unchanged, after logging how many milliseconds the call took.
 */
package com.dalnolio.app.data.repo.impl

import com.github.michaelbull.result.Result
import com.dalnolio.app.data.repo.HistorySectionRepo
import com.dalnolio.error.Error
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_ui_component.data.repo.TaskResultRepo
import com.dalnolio.mp_utils.toJSON

class HistorySectionRepoImpl(private val taskResultRepo: TaskResultRepo) : HistorySectionRepo {

    override suspend fun getHistoryData(type: String): Result<List<TaskResult>, Error> {
        val start = System.currentTimeMillis()
        val result = taskResultRepo.getTaskResult(type, 0, false)
        val end = System.currentTimeMillis()
        android.util.Log.e("HISTORY --> ", (end-start).toString())
        // component2 is the Result's error, so an Err is logged as JSON and an Ok logs an empty
        // string.
        android.util.Log.e("HISTORY --> ", result.component2()?.let{ it.toJSON() } ?: "")
        return result
    }
}

/*
 * Loads symptom-history results for a type from TaskResultRepo and returns its Result unchanged,
 * after logging the call's duration in milliseconds.
 */
package com.dalnolio.app.data.repo.impl

import com.github.michaelbull.result.Result
import com.dalnolio.app.data.repo.SymptomHistorySectionRepo
import com.dalnolio.error.Error
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_ui_component.data.repo.TaskResultRepo
import com.dalnolio.mp_utils.toJSON

class SymptomHistorySectionRepoImpl(private val taskResultRepo: TaskResultRepo) : SymptomHistorySectionRepo {

    override suspend fun getHistoryData(type: String): Result<List<TaskResult>, Error> {
        val start = System.currentTimeMillis()
        val result = taskResultRepo.getTaskResult(type, 0, false)
        val end = System.currentTimeMillis()
        android.util.Log.e("HISTORY --> ", (end-start).toString())
        // component2 gives the Result's error, so only an Err produces JSON here; an Ok logs an
        // empty string.
        android.util.Log.e("HISTORY --> ", result.component2()?.let{ it.toJSON() } ?: "")
        return result
    }
}

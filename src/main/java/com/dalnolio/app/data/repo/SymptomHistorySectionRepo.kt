/*
 * Contract for loading symptom-history task results for a given type, wrapped in a Result.
 */
package com.dalnolio.app.data.repo

import com.github.michaelbull.result.Result
import com.dalnolio.error.Error
import com.dalnolio.mp_model.TaskResult

interface SymptomHistorySectionRepo {
    suspend fun getHistoryData(type: String): Result<List<TaskResult>, Error>
}

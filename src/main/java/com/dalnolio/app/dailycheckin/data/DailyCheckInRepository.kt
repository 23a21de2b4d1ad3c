/*
 * Contract for recording a daily check-in contact type: one suspending call sends it and yields a
 * String, the other saves it as a TaskResult, both wrapped in a Result with an Error.
 */
package com.dalnolio.app.dailycheckin.data

import com.github.michaelbull.result.Result
import com.dalnolio.error.Error
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_networking.models.modules.dailycheckin.ContactTypeWithCovid19Person

interface DailyCheckInRepository {
    suspend fun sendDailyCheckIn(contactType: ContactTypeWithCovid19Person): Result<String, Error>
    suspend fun saveDailyCheckInTaskResult(contactType: ContactTypeWithCovid19Person): Result<TaskResult, Error>
}

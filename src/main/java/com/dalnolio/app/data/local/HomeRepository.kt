/*
 * Declares data access for the home screen: questionnaire and task results for a task, task and
 * user data, training state, and an update of the user's timezone.
 */
package com.dalnolio.app.data.local

import com.github.michaelbull.result.Result
import com.dalnolio.error.Error
import com.dalnolio.mp_model.Task
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_model.TrainingState
import com.dalnolio.mp_model.User
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireResult

interface HomeRepository {
    suspend fun fetchQuestionnaireResults(taskId: String, refresh: Boolean): Result<List<QuestionnaireResult>, Error>

    suspend fun fetchTaskResults(taskId: String, refresh: Boolean): Result<List<TaskResult>, Error>

    /**
     * These two are not suspend functions, so implementations cannot call suspending code to build
     * their results.
     */
    fun fetchTasksData(): Result<List<Task>, Error>
    fun fetchUserData(): Result<User, Error>
    suspend fun fetchTrainingState(): Result<TrainingState, Error>
    suspend fun updateUserTimezone(timezone: String)
}

/*
 * Implements HomeRepository by forwarding each call to one injected store, repository or remote
 * source, and hands back their Ok/Err results. Two methods do work of their own: the timezone
 * update builds a User from the stored uid, and the task fetch sorts what the task store returns.
 * No state is kept beyond the injected dependencies, so calls may come in any order.
 */
package com.dalnolio.app.data.local.impl

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.dalnolio.app.data.local.HomeRepository
import com.dalnolio.app.data.remote.ProfileRemoteDataSource
import com.dalnolio.error.Error
import com.dalnolio.mp_model.Task
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_model.TrainingState
import com.dalnolio.mp_model.User
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireResult
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.repo.QuestionnaireRepo
import com.dalnolio.mp_ui_component.customview.sections.training.repo.TrainingStateRepo
import com.dalnolio.mp_ui_component.data.repo.TaskResultRepo
import com.dalnolio.mp_utils.PreferencesManager
import com.dalnolio.mp_utils.object_store.impl.TaskObjectStoreRepository
import com.dalnolio.mp_utils.object_store.impl.UserObjectStoreRepository

class HomeRepositoryImpl(
    private val taskRepo: TaskObjectStoreRepository,
    private val userRepo: UserObjectStoreRepository,
    private val taskResultRepo: TaskResultRepo,
    private val questionnaireRepo: QuestionnaireRepo,
    private val trainingStateRepo: TrainingStateRepo,
    private val profileRemoteDataSource: ProfileRemoteDataSource,
    private val preferencesManager: PreferencesManager
) : HomeRepository {

    override suspend fun updateUserTimezone(timezone: String) {
        // Only id and timezone are set, so every other User field takes its constructor default.
        // The id is read from preferencesManager.uid each time this runs.
        val user = User(
            id = preferencesManager.uid,
            timezone = timezone
        )
        profileRemoteDataSource.updateUserProfile(user)
    }

    override fun fetchUserData(): Result<User, Error> {
        return userRepo.getUserData()
    }

    override fun fetchTasksData(): Result<List<Task>, Error> {
        // Err is passed through unchanged. On Ok the tasks are sorted ascending by order, so
        // orders 3, 1, 2 become 1, 2, 3. Equal orders keep the store's sequence because sortedBy
        // is stable.
        return when (val resultTasks = taskRepo.getTasks()) {
            is Ok -> Ok(resultTasks.value.sortedBy { it.order })
            is Err -> resultTasks
        }
    }

    override suspend fun fetchTaskResults(
        taskId: String,
        refresh: Boolean
    ): Result<List<TaskResult>, Error> {
        return taskResultRepo.getTaskResult(taskId, 0, refresh)
    }

    override suspend fun fetchQuestionnaireResults(
        taskId: String,
        refresh: Boolean
    ): Result<List<QuestionnaireResult>, Error> {
        return questionnaireRepo.answeredQuestionnairesResult(taskId, refresh)
    }

    override suspend fun fetchTrainingState(): Result<TrainingState, Error> {
        return trainingStateRepo.getTrainingState()
    }

}

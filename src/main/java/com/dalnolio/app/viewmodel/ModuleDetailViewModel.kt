/*
 * Fetches a task's results and its answered questionnaires through two repositories, each via
 * ioToUi with a repository call and a result handler. Task results that load are published to
 * taskResults, which observers read without being able to change it. Failures from either fetch
 * are only logged.
 */
package com.dalnolio.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.dalnolio.coroutines.ext.ioToUi
import com.dalnolio.error.Error
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireResult
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.repo.QuestionnaireRepo
import com.dalnolio.mp_ui_component.data.repo.TaskResultRepo
import timber.log.Timber

class ModuleDetailViewModel(
    private val taskResultRepository: TaskResultRepo,
    private val questionnaireRepo: QuestionnaireRepo
) : BaseViewModel() {

    /**
     * Only handleResult writes this backing holder; outside code reads it through taskResults.
     */
    private val _taskResults: MutableLiveData<List<TaskResult>> = MutableLiveData()

    val taskResults: LiveData<List<TaskResult>>
        get() = _taskResults

    /**
     * Fetch task results for a given task id
     *
     * @param taskId task id
     */
    fun fetchTaskResults(taskId: String) {
        // The first lambda calls the repository and its Result goes to handleResult; the arguments
        // 0 and true are passed through unchanged.
        ioToUi(
            { taskResultRepository.getTaskResult(taskId, 0, true) },
            {
                handleResult(it)
            }
        )
    }


    /**
     * On Ok the list replaces the previous value, even when empty; on Err nothing is published, so
     * observers keep the last list.
     */
    private fun handleResult(result: Result<List<TaskResult>, Error>) {
        when (result) {
            is Ok -> {
                val value = result.value
                _taskResults.value = value
            }
            is Err -> Timber.e(result.error.throwable)
        }
    }

    /**
     * Fetch questionnaires for a given task id
     *
     * @param taskId task id
     */
    fun fetchQuestionnaire(taskId: String) {
        ioToUi(
            { questionnaireRepo.answeredQuestionnairesResult(taskId, true) },
            {
                handleQuestionnaireResult(it)
            }
        )
    }

    /**
     * On Err the throwable is logged with Timber.
     */
    private fun handleQuestionnaireResult(result: Result<List<QuestionnaireResult>, Error>) {
        when (result) {
            is Ok -> result.value
            is Err -> Timber.e(result.error.throwable)
        }
    }
}

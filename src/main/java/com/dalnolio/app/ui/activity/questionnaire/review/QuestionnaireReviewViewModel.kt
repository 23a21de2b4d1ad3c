/*
 * Fetches the answered questionnaire results for one task type and publishes them as a list
 * through questionsResult. Assigning type triggers a fetch. The Covid19DailyCheckIn type reads
 * task results and converts each one into a QuestionnaireResult; any other type asks the
 * questionnaire repo directly. Both paths hand the repo call and its handler to ioToUi. A failure
 * is only logged, so observers keep whatever list they last saw.
 */
package com.dalnolio.app.ui.activity.questionnaire.review

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.dalnolio.app.ui.activity.questionnaire.conveter.DailyCheckInResultToQuestionnaireResultConverter
import com.dalnolio.app.viewmodel.BaseViewModel
import com.dalnolio.coroutines.ext.ioToUi
import com.dalnolio.error.Error
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireResult
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.repo.QuestionnaireRepo
import com.dalnolio.mp_ui_component.data.repo.TaskResultRepo
import timber.log.Timber

class QuestionnaireReviewViewModel(
    private val questionnaireRepo: QuestionnaireRepo,
    private val taskResultRepo: TaskResultRepo,
    private val dailyCheckInResultConverter: DailyCheckInResultToQuestionnaireResultConverter
) : BaseViewModel() {

    private val _questions: MutableLiveData<List<QuestionnaireResult>> =
        MutableLiveData()
    val questionsResult: LiveData<List<QuestionnaireResult>> =
        _questions

    /**
     * Every assignment re-fetches, even when the value is unchanged; assigning null stores it but
     * starts no fetch.
     */
    var type: String? = null
        set(value) {
            field = value
            refresh()
        }

    private fun refresh() {
        type?.let { taskType ->
            if (taskType == ModuleTaskType.Covid19DailyCheckIn.name) {
                getDailyCheckInAnswers()
            } else {
                getQuestionnaireAnswers()
            }
        }
    }

    /**
     * Reads type again with !! rather than receiving the value that refresh already checked for
     * null.
     */
    private fun getQuestionnaireAnswers() {
        ioToUi(
            {
                questionnaireRepo.answeredQuestionnairesResult(
                    type = type!!,
                    refresh = false
                )
            },
            { handleQuestionnaireResponse(it) }
        )
    }

    /**
     * An Ok result replaces the whole published list; an Err logs its throwable and leaves the
     * list untouched.
     */
    private fun handleQuestionnaireResponse(result: Result<List<QuestionnaireResult>, Error>) {
        when (result) {
            is Ok -> _questions.value = result.value
            is Err -> Timber.e(result.error.throwable)
        }
    }

    private fun getDailyCheckInAnswers() {
        ioToUi(
            { taskResultRepo.getTaskResult(ModuleTaskType.Covid19DailyCheckIn.name, 0, false) },
            { handleDailyCheckInResponse(it) }
        )
    }

    /**
     * The repo's list is reversed before conversion, so results [a, b, c] are published as
     * converted c, b, a.
     */
    private fun handleDailyCheckInResponse(result: Result<List<TaskResult>, Error>) {
        when (result) {
            is Ok -> _questions.value =
                result.value.reversed().map { dailyCheckInResultConverter(it) }
            is Err -> Timber.e(result.error.throwable)
        }
    }
}

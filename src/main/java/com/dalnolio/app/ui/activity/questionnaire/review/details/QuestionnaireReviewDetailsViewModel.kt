/*
 * Loads one answered questionnaire for the review details screen and publishes it through the
 * read-only questionnaire LiveData. loadData picks the source from the type string. The daily
 * check-in type fetches that task type's results and converts the one whose id matches. Every
 * other type asks the questionnaire repo for the answered result directly. Both paths pass a
 * loader lambda and a handler lambda to ioToUi, and only the handlers write the backing field.
 */
package com.dalnolio.app.ui.activity.questionnaire.review.details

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

class QuestionnaireReviewDetailsViewModel constructor(
    private val questionnaireRepo: QuestionnaireRepo,
    private val taskResultRepo: TaskResultRepo,
    private val dailyCheckInResultConverter: DailyCheckInResultToQuestionnaireResultConverter
) : BaseViewModel() {
    /**
     * Only this class writes the backing field, and observers see it through questionnaire.
     */
    private val _questionnaire = MutableLiveData<QuestionnaireResult>()
    val questionnaire: LiveData<QuestionnaireResult>
        get() = _questionnaire

    /**
     * With a null id or type nothing is requested, so the LiveData keeps whatever value it already
     * holds.
     */
    fun loadData(questionnaireId: String?, type: String?) {
        if (questionnaireId == null || type == null) {
            return
        }

        // The check compares against the enum constant's name, so only the exact string
        // "Covid19DailyCheckIn" takes the check-in path.
        if (type == ModuleTaskType.Covid19DailyCheckIn.name) {
            getDailyCheckInAnswers(questionnaireId)
        } else {
            getQuestionnaireAnswers(type, questionnaireId)
        }
    }

    private fun getDailyCheckInAnswers(questionnaireId: String) {
        ioToUi({
            // This loads the whole list of check-in task results rather than a single one, and the
            // handler picks the entry by id.
            taskResultRepo.getTaskResult(ModuleTaskType.Covid19DailyCheckIn.name, 0, false)
        }, { result ->
            handleDailyCheckInResponse(questionnaireId, result)
        })
    }

    private fun handleDailyCheckInResponse(
        questionnaireId: String,
        result: Result<List<TaskResult>, Error>
    ) {
        when (result) {
            is Ok -> {
                // The first task result whose id equals questionnaireId is converted. If none
                // matches, null is posted, so observers get null instead of a stale answer.
                val questionnaireAnswer: QuestionnaireResult? =
                    result.value.firstOrNull { questionnaireResult ->
                        questionnaireResult.id == questionnaireId
                    }?.let { taskResult ->
                        dailyCheckInResultConverter(taskResult)
                    }
                _questionnaire.value = questionnaireAnswer
            }
            is Err -> {
                // A failed fetch is only logged, and the LiveData keeps its previous value.
                Timber.e(result.error.throwable)
            }
        }
    }

    private fun getQuestionnaireAnswers(
        type: String,
        questionnaireId: String
    ) {
        ioToUi({
            questionnaireRepo.answeredQuestionnaireResult(type, questionnaireId)
        }, { result ->
            handleQuestionnaireResult(result)
        })
    }

    /**
     * An Err result leaves the LiveData unchanged, so the screen keeps showing whatever it had
     * before.
     */
    private fun handleQuestionnaireResult(result: Result<QuestionnaireResult, Error>) {
        when (result) {
            is Ok -> {
                _questionnaire.value = result.value
            }
            is Err -> {
                //todo error handling
            }
        }
    }
}

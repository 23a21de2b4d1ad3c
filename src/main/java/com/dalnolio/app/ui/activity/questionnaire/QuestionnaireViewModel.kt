/*
 * Drives a questionnaire screen by calling QuestionnaireRepo through ioToUi and passing the
 * results on to subclasses or to observers of a state LiveData. Initialisation hands the repo's
 * pair of session id and questionnaire data to onInitialiseSucceed. Answers and skips hand the
 * updated questionnaire data to handleAnswerSuccess. Submission reports its progress and outcome
 * as QuestionnaireStateResult values.
 */
package com.dalnolio.app.ui.activity.questionnaire

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalnolio.app.viewmodel.BaseViewModel
import com.dalnolio.coroutines.ext.ioToUi
import com.dalnolio.ext.isConnectionError
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireStepViewData
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireViewData
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.repo.QuestionnaireRepo
import timber.log.Timber

abstract class QuestionnaireViewModel constructor(
    private val questionnaireRepo: QuestionnaireRepo
) : BaseViewModel() {

    /**
     * Must be assigned before submitQuestionnaire, submitAnsweredQuestion or submitSkippedQuestion
     * runs, since each reads it; nothing in this class assigns it.
     */
    lateinit var sessionId: String

    /**
     * Only this class writes the state; observers get the read-only questionnaireStateLiveData
     * view of it.
     */
    private val _questionnaireStateLiveData = MutableLiveData<QuestionnaireStateResult>()

    fun submitQuestionnaire() {
        // Set synchronously, before the repo call starts, so observers see Submitting ahead of any
        // later result; setting value this way must happen on the main thread.
        _questionnaireStateLiveData.value = QuestionnaireStateResult.Submitting
        ioToUi(
            executor = { sessionId.run { questionnaireRepo.submit(this) } },
            uiCallback = { _questionnaireStateLiveData.value = QuestionnaireStateResult.Submitted },
            errorCallback = {
                if (it.isConnectionError()) _questionnaireStateLiveData.value =
                    QuestionnaireStateResult.ErrorConnection
                _questionnaireStateLiveData.value = QuestionnaireStateResult.ErrorSubmission
            }
        )
    }

    /**
     * On success the repo's Pair is split so its first item is passed as the session id and its
     * second as the questionnaire data.
     */
    fun initialiseQuestionnaire(questionnaireId: String, type: String) {
        ioToUi(
            executor = { questionnaireRepo.initQuestionnaire(questionnaireId, type) },
            uiCallback = { onInitialiseSucceed(it.first, it.second) },
            errorCallback = {
                if (it.isConnectionError()) _questionnaireStateLiveData.value =
                    QuestionnaireStateResult.ErrorConnection
                Timber.e(it)
                _questionnaireStateLiveData.value = QuestionnaireStateResult.ErrorInitialise
            }
        )
    }

    /**
     * The questionnaire data returned by the repo after the answer is passed to
     * handleAnswerSuccess.
     */
    fun submitAnsweredQuestion(question: QuestionnaireStepViewData) {
        ioToUi(
            executor = {
                question.run {
                    questionnaireRepo.answer(sessionId, this)
                }
            },
            uiCallback = {
                handleAnswerSuccess(it)
            }
        )
    }

    /**
     * Works the same way as submitAnsweredQuestion, but calls the repo's skip.
     */
    fun submitSkippedQuestion(question: QuestionnaireStepViewData) {
        ioToUi(
            executor = {
                question.run {
                    questionnaireRepo.skip(sessionId, this)
                }
            },
            uiCallback = {
                handleAnswerSuccess(it)
            }
        )
    }

    /**
     * Called with the questionnaire data returned after an answer or a skip.
     */
    protected abstract fun handleAnswerSuccess(questionnaire: QuestionnaireViewData)

    /**
     * Called once initialisation succeeds.
     */
    protected abstract fun onInitialiseSucceed(sessionId: String, questionnaire: QuestionnaireViewData)

    fun editConfirmed() {
    }

    fun editDismissed() {
    }

    val questionnaireStateLiveData: LiveData<QuestionnaireStateResult>
        get() = _questionnaireStateLiveData

    /**
     * States published during initialisation and submission.
     */
    sealed class QuestionnaireStateResult {
        object Initialising : QuestionnaireStateResult()
        object ErrorInitialise : QuestionnaireStateResult()
        object EditConfirmation : QuestionnaireStateResult()
        object Submitting : QuestionnaireStateResult()
        object Submitted : QuestionnaireStateResult()
        object ErrorSubmission : QuestionnaireStateResult()
        object ErrorConnection : QuestionnaireStateResult()
    }

    enum class SubmissionErrorState {
        CONNECTION_ERROR,
        UNKNOWN_ERROR
    }
}

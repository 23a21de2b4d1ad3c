/*
 * Turns questionnaire repository callbacks into one observable stream of init, next and back
 * results. The answer methods set answerState and then hand the step to the inherited submit call.
 * When the base class calls handleAnswerSuccess, the stored state picks a Next or a Back result.
 * answerState is shared between the request and its callback, so it must not change while a submit
 * is pending.
 */
package com.dalnolio.app.ui.activity.questionnaire

import androidx.lifecycle.MutableLiveData
import com.dalnolio.mp_model.questionnaire.model.QuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.QuestionViewData
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireStepViewData
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireViewData
import com.dalnolio.mp_model.questionnaire.model.info.InfoQuestionViewData
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.repo.QuestionnaireRepo

class HorizontalQuestionnaireViewModel(questionnaireRepo: QuestionnaireRepo)
    : QuestionnaireViewModel(questionnaireRepo) {
    private val _questionnaire = MutableLiveData<QuestionnaireDataResult>()
    /**
     * Returns the backing object itself, so observers receive every result posted by the callbacks
     * below.
     */
    val questionnaire: MutableLiveData<QuestionnaireDataResult> get() = _questionnaire

    /**
     * answerState:
     * 1. ANSWER_FORWARD
     * 2. ANSWER_BACK
     * **/
    var answerState: QuestionAnswerState = QuestionAnswerState.ANSWER_FORWARD

    fun answerQuestionForNext(question: QuestionnaireStepViewData) {
        answerState = QuestionAnswerState.ANSWER_FORWARD
        submitAnsweredQuestion(question)
    }

    fun answerQuestionForNext(question: QuestionViewData<*>) {
        answerState = QuestionAnswerState.ANSWER_FORWARD
        // The cast throws ClassCastException if the question is not also a
        // QuestionnaireStepViewData.
        submitAnsweredQuestion(question as QuestionnaireStepViewData)
    }

    fun answerQuestionForBack(question: InfoQuestionViewData) {
        answerState = QuestionAnswerState.ANSWER_BACK
        submitAnsweredQuestion(question)
    }

    fun answerQuestionForBack(question: QuestionViewData<*>) {
        answerState = QuestionAnswerState.ANSWER_BACK
        submitAnsweredQuestion(question as QuestionnaireStepViewData)
    }

    /**
     * Skipping leaves answerState unchanged, so it keeps whichever direction was set last.
     */
    fun skipQuestion(questionViewDataForSkip: QuestionViewData<out QuestionAnswerViewData>) {
        submitSkippedQuestion(questionViewDataForSkip as QuestionnaireStepViewData)
    }

    override fun onInitialiseSucceed(sessionId: String, questionnaire: QuestionnaireViewData) {
        // Stores the session id on the base class before the init result is posted, so the id is
        // already set when observers react.
        this.sessionId = sessionId
        _questionnaire.value = QuestionnaireDataResult.QuestionnaireInit(questionnaire)

    }

    override fun handleAnswerSuccess(questionnaire: QuestionnaireViewData) {
        // For example, after answerQuestionForBack the state is ANSWER_BACK, so the updated
        // questionnaire is posted as QuestionnaireBack. The when covers both enum values.
        _questionnaire.value = when (answerState) {
            QuestionAnswerState.ANSWER_FORWARD -> QuestionnaireDataResult.QuestionnaireNext(questionnaire)
            QuestionAnswerState.ANSWER_BACK -> QuestionnaireDataResult.QuestionnaireBack(questionnaire)
        }
    }


    enum class QuestionAnswerState {
        ANSWER_FORWARD,
        ANSWER_BACK
    }

    /**
     * Every subclass carries the questionnaire, so observers can read it directly and use the
     * subclass type only to decide the direction.
     */
    sealed class QuestionnaireDataResult(open val questionnaire: QuestionnaireViewData) {
        data class QuestionnaireInit(override val questionnaire: QuestionnaireViewData) : QuestionnaireDataResult(questionnaire)
        data class QuestionnaireNext(override val questionnaire: QuestionnaireViewData) : QuestionnaireDataResult(questionnaire)
        data class QuestionnaireBack(override val questionnaire: QuestionnaireViewData) : QuestionnaireDataResult(questionnaire)
    }
}

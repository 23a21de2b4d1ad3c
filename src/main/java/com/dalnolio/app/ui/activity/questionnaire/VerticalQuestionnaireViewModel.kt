/*
 * Publishes questionnaire state to the UI through one LiveData whose subtype tells observers
 * whether the questionnaire was just loaded or changed after an answer. The base
 * QuestionnaireViewModel calls onInitialiseSucceed and handleAnswerSuccess. answerQuestion and
 * skipQuestion forward to its submit methods. Setting value directly requires these callbacks to
 * run on the main thread.
 */
package com.dalnolio.app.ui.activity.questionnaire

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalnolio.mp_model.questionnaire.model.QuestionViewData
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireStepViewData
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireViewData
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.repo.QuestionnaireRepo

class VerticalQuestionnaireViewModel(
    questionnaireRepo: QuestionnaireRepo
) : QuestionnaireViewModel(questionnaireRepo) {

  private val _questionnaire = MutableLiveData<QuestionnaireDataResult>()
  val questionnaire: LiveData<QuestionnaireDataResult>
    get() = _questionnaire

  /**
   * Both subtypes carry the whole questionnaire, so an observer can rebuild from either one. The
   * subtype alone separates the first load from a refresh.
   */
  sealed class QuestionnaireDataResult(open val questionnaire: QuestionnaireViewData) {
    data class QuestionnaireInit(override val questionnaire: QuestionnaireViewData): QuestionnaireDataResult(questionnaire)
    data class QuestionnaireUpdate(override val questionnaire: QuestionnaireViewData) : QuestionnaireDataResult(questionnaire)
  }

  override fun onInitialiseSucceed(sessionId: String, questionnaire: QuestionnaireViewData) {
    // The session id is stored on the base class before observers are notified of the loaded
    // questionnaire.
    this.sessionId = sessionId
    _questionnaire.value = QuestionnaireDataResult.QuestionnaireInit(questionnaire)
  }

  fun answerQuestion(question: QuestionnaireStepViewData) {
    submitAnsweredQuestion(question)
  }

  fun skipQuestion(question: QuestionViewData<*>) {
    // The cast throws ClassCastException if the question is not a QuestionnaireStepViewData.
    submitSkippedQuestion(question as QuestionnaireStepViewData)
  }

  override fun handleAnswerSuccess(questionnaire: QuestionnaireViewData) {
    _questionnaire.value = QuestionnaireDataResult.QuestionnaireUpdate(questionnaire)
  }
}

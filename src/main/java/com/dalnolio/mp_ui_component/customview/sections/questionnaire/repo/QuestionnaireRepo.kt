/*
 * Declares the suspending data source for questionnaires: loading one or all of a type, running an
 * answering session, and reading answered results. answer, skip and submit all take a sessionId,
 * and answer and skip each return a QuestionnaireViewData for the caller to show next. The calls
 * on answered data wrap their outcome in a Result whose failure side is Error, while the others
 * return plain values.
 */
package com.dalnolio.mp_ui_component.customview.sections.questionnaire.repo

import com.github.michaelbull.result.Result
import com.dalnolio.error.Error
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireResult
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireStepViewData
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireViewData

interface QuestionnaireRepo {

    /**
     * Both id and type are nullable, so an implementation must handle a call with either one
     * missing.
     */
    suspend fun questionnaire(id: String?, type: String?): QuestionnaireViewData

    suspend fun questionnaires(type: String): List<QuestionnaireViewData>

    suspend fun initQuestionnaire(id: String, type: String): Pair<String, QuestionnaireViewData>

    suspend fun answer(
        sessionId: String,
        question: QuestionnaireStepViewData
    ): QuestionnaireViewData

    suspend fun skip(sessionId: String, question: QuestionnaireStepViewData): QuestionnaireViewData

    suspend fun submit(sessionId: String)

    suspend fun answeredQuestionnaires(
        type: String,
        orderByDesc: Boolean = false,
        showSkippedQuestionnaires: Boolean = false
    ): Result<List<QuestionnaireViewData>, Error>

    suspend fun answeredQuestionnaireResult(type: String, id: String):
            Result<QuestionnaireResult, Error>

    suspend fun answeredQuestionnairesResult(type: String, refresh: Boolean):
            Result<List<QuestionnaireResult>, Error>

    suspend fun latestAnsweredQuestionnairesResult(type: String):
            Result<QuestionnaireResult, Error>

    suspend fun answeredQuestionnairesResultCount(type: String): Result<Int, Error>
}

/*
 * Builds a QuestionnaireResult from a questionnaire retrieve response, carrying over the response
 * id along with the questionnaire fields and storing moduleId as taskId. Missing strings become
 * empty, a missing answer list becomes empty, and a missing start time falls back to the current
 * instant, so the result varies between calls when the server sends none.
 */
package com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter

import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireResult
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireResultAnswer
import com.dalnolio.mp_networking.models.modules.questionnaire.QuestionnaireAnswer
import com.dalnolio.mp_networking.models.modules.questionnaire.QuestionnaireRetrievePrimitiveResponse
import org.threeten.bp.Instant

class QuestionnaireRetrievePrimitiveResponseToQuestionnaireResult :
    Converter<QuestionnaireRetrievePrimitiveResponse, QuestionnaireResult> {

    override fun invoke(source: QuestionnaireRetrievePrimitiveResponse): QuestionnaireResult {
        return source.let {
            QuestionnaireResult(
                id = it.id ?: "",
                questionnaireId = it.questionnaireId ?: "",
                questionnaireName = it.questionnaireName ?: "",
                taskId = it.moduleId ?: "",
                answers = source.answers?.map(::mapAnswer) ?: emptyList(),
                startDateTime = it.startDateTime ?: Instant.now()
            )
        }
    }

    /**
     * A null answer text becomes an empty string, so a blank reply and a missing one look the same
     * afterwards.
     */
    private fun mapAnswer(source: QuestionnaireAnswer): QuestionnaireResultAnswer {
        return source.let {
            QuestionnaireResultAnswer(
                questionId = it.questionId ?: "",
                question = it.question ?: "",
                answerText = it.answerText ?: ""
            )
        }
    }
}

/*
 * Turns a create payload into a QuestionnaireResult, filling each missing text field with an empty
 * string, a missing answer list with an empty list and a missing start time with the current
 * instant. Each answer goes through mapAnswer, which applies the same empty-string rule to its
 * three fields.
 */
package com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter

import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireResult
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireResultAnswer
import com.dalnolio.mp_networking.models.modules.questionnaire.QuestionnaireAnswer
import com.dalnolio.mp_networking.models.modules.questionnaire.QuestionnairePrimitiveCreate
import org.threeten.bp.Instant

class QuestionnairePrimitiveCreateToQuestionnaireResult : Converter<QuestionnairePrimitiveCreate, QuestionnaireResult> {

    /**
     * No id is passed here, unlike the retrieve-response converter, so the id is left to
     * QuestionnaireResult itself.
     */
    override fun invoke(source: QuestionnairePrimitiveCreate): QuestionnaireResult {
        return source.let {
            QuestionnaireResult(
                questionnaireId = it.questionnaireId ?: "",
                questionnaireName = it.questionnaireName ?: "",
                taskId = it.moduleId ?: "",
                answers = source.answers?.map(::mapAnswer) ?: emptyList(),
                startDateTime = it.startDateTime ?: Instant.now()

            )
        }
    }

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

package com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter

import com.dalnolio.mp_model.questionnaire.model.QuestionViewData
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireViewData
import com.dalnolio.mp_model.questionnaire.model.restingbreathingrate.RestingBreathingRateAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.restingbreathingrate.RestingBreathingRateQuestionViewData
import com.dalnolio.mp_networking.models.modules.questionnaire.QuestionnaireAnswer
import com.dalnolio.mp_networking.models.modules.questionnaire.QuestionnaireRetrievePrimitiveResponse

class QuestionnaireResponseToQuestionnaireViewDataConverter :
    (
        QuestionnaireRetrievePrimitiveResponse,
        List<QuestionnaireViewData>
    ) -> QuestionnaireViewData? {

    override fun invoke(
        response: QuestionnaireRetrievePrimitiveResponse,
        questionnaires: List<QuestionnaireViewData>
    ): QuestionnaireViewData? {

        // Returns null when no questionnaire has the response id or when the response carries no
        // answers; otherwise returns a copy of the matching questionnaire with the answers applied.
        return questionnaires.firstOrNull { it.id == response.id }?.let { questionnaire ->
            // This return exits invoke itself, not just the let block.
            val answers = response.answers ?: return null
            // Steps that are not questions are kept as they are.
            questionnaire.copy(steps = questionnaire.steps.map { step ->
                (step as? QuestionViewData<*>)?.let { question ->
                    answers.firstOrNull { answer -> answer.questionId == question.id }?.let {
                        // Any matched question that is not a resting breathing rate question throws,
                        // so adding a question type here needs a branch below.
                        getCopyWithAnswer(question, it)
                    }
                } ?: step
            })
        }
    }

    private fun getCopyWithAnswer(
        questionViewData: QuestionViewData<*>,
        answer: QuestionnaireAnswer
    ): QuestionViewData<*>? = when (questionViewData) {
        is RestingBreathingRateQuestionViewData -> questionViewData.copy(
            answer = getNumberAnswer(answer)
        )
        else -> throw RuntimeException("Question type do not supported")
    }

    private fun getNumberAnswer(answer: QuestionnaireAnswer): RestingBreathingRateAnswerViewData =
        RestingBreathingRateAnswerViewData(answer.answerText?.toDouble() ?: 0.0)
}

/*
 * Builds a BaseSource around the form from AlcoholForm.get. When nextQuestionId is left null, a
 * "no" answer jumps to that form's submission page, and every step reports the same analytics
 * name.
 */
package com.dalnolio.mp_model.questionnaire.source.flow.alcohol

import android.content.Context
import com.dalnolio.mp_model.alcohol.AlcoholQuestion
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireStepViewData
import com.dalnolio.mp_model.questionnaire.source.BaseSource
import com.dalnolio.mp_model.questionnaire.source.provider.AnswerProvider

class AlcoholSource(context: Context, alcoholQuestion: AlcoholQuestion, _type: String, nextQuestionId: String? = null,
                    answerProviders: List<AnswerProvider>)
    : BaseSource(AlcoholForm.get(context, alcoholQuestion, nextQuestionId), _type, answerProviders) {

    override fun getAnalyticsNameForStep(step: QuestionnaireStepViewData): String {
        return "Alcohol Consumption"
    }

}

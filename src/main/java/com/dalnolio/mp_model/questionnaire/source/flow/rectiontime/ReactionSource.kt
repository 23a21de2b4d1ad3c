/*
 * Runs the reaction time test by giving BaseSource the Form from ReactionForm.get, built once at
 * construction, together with the given type and answer providers.
 */
package com.dalnolio.mp_model.questionnaire.source.flow.rectiontime

import android.content.Context
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireStepViewData
import com.dalnolio.mp_model.questionnaire.source.BaseSource
import com.dalnolio.mp_model.questionnaire.source.provider.AnswerProvider

/**
 * The source used for the Reaction Time Test.
 */
class ReactionSource(context: Context, _type: String, answerProviders: List<AnswerProvider>) : BaseSource(ReactionForm.get(context), _type, answerProviders) {

    /**
     * Ignores step and reports the same fixed label for every step.
     */
    override fun getAnalyticsNameForStep(step: QuestionnaireStepViewData) = "Reaction Time"

}

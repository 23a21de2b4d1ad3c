/*
 * Runs the oxygen saturation activity by giving BaseSource the Form from OxygenSaturationForm.get,
 * built once per source, together with the caller's type and answer providers.
 */
package com.dalnolio.mp_model.questionnaire.source.flow.oxygensaturation

import android.content.Context
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireStepViewData
import com.dalnolio.mp_model.questionnaire.source.BaseSource
import com.dalnolio.mp_model.questionnaire.source.provider.AnswerProvider

/**
 * The source used for the Oxygen Saturation activity.
 */
class OxygenSaturationSource(context: Context, type: String, answerProviders: List<AnswerProvider>) : BaseSource(OxygenSaturationForm.get(context), type, answerProviders) {

    /**
     * Ignores step; the label "Vitals" is the same one RestingBreathingRateSource returns.
     */
    override fun getAnalyticsNameForStep(step: QuestionnaireStepViewData) = "Vitals"

}

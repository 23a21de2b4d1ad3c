/*
 * Runs the resting breathing rate activity by giving BaseSource the Form from
 * RestingBreathingRateForm.get, built once at construction, with the given type and answer
 * providers.
 */
package com.dalnolio.mp_model.questionnaire.source.flow.restingbreathingrate

import android.content.Context
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireStepViewData
import com.dalnolio.mp_model.questionnaire.source.BaseSource
import com.dalnolio.mp_model.questionnaire.source.provider.AnswerProvider

/**
 * The source used for the Resting Breathing Rate activity.
 */
class RestingBreathingRateSource(context: Context, _type: String, answerProviders: List<AnswerProvider>) : BaseSource(RestingBreathingRateForm.get(context), _type, answerProviders) {

    /**
     * Ignores step and reports "Vitals", the same label that OxygenSaturationSource returns.
     */
    override fun getAnalyticsNameForStep(step: QuestionnaireStepViewData) = "Vitals"

}

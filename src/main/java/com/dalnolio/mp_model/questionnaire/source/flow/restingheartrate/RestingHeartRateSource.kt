/*
 * Connects the fixed resting heart rate form to BaseSource. The form is built from the Context
 * during construction, and type and answer providers are passed through unchanged.
 */
package com.dalnolio.mp_model.questionnaire.source.flow.restingheartrate

import android.content.Context
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireStepViewData
import com.dalnolio.mp_model.questionnaire.source.BaseSource
import com.dalnolio.mp_model.questionnaire.source.provider.AnswerProvider

class RestingHeartRateSource constructor(context: Context, _type: String, answerProviders: List<AnswerProvider>) :
    BaseSource(
        _form = RestingHeartRateForm.get(context),
        _type = _type,
        answerProviders = answerProviders
    ) {

    /**
     * Returns the same analytics name for every step, whatever step is passed in.
     */
    override fun getAnalyticsNameForStep(step: QuestionnaireStepViewData): String? {
        return "Resting Heart Rate"
    }
}

/*
 * A DefaultSource over a form the caller supplies. It overrides only the name each step reports to
 * analytics.
 */
package com.dalnolio.mp_model.questionnaire.source.flow.smokevape

import com.dalnolio.mp_model.Form
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireStepViewData
import com.dalnolio.mp_model.questionnaire.source.DefaultSource
import com.dalnolio.mp_model.questionnaire.source.provider.AnswerProvider

class SmokeVapeSource constructor(form: Form, type: String, answerProviders: List<AnswerProvider>) :
    DefaultSource(form, type, answerProviders) {

    /**
     * Unlike SleepSource, no step id is checked, so every step is named "Smoke".
     */
    override fun getAnalyticsNameForStep(step: QuestionnaireStepViewData): String? =
        "Smoke"
}

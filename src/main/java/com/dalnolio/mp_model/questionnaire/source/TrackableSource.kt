/*
 * A default source that tags every step it returns with one fixed analytics name given at
 * construction. Inside a MergedSource, that name applies to steps whose pages it owns.
 */
package com.dalnolio.mp_model.questionnaire.source

import com.dalnolio.mp_model.Form
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireStepViewData
import com.dalnolio.mp_model.questionnaire.source.provider.AnswerProvider

class TrackableSource(
    override val form: Form,
    type: String,
    private val stepAnalyticsName: String,
    answerProviders: List<AnswerProvider>
) : DefaultSource(form, type, answerProviders) {
    override fun getAnalyticsNameForStep(step: QuestionnaireStepViewData): String? =
       stepAnalyticsName
}

/*
 * A DefaultSource over a form the caller supplies. It differs only in which steps get an analytics
 * name.
 */
package com.dalnolio.mp_model.questionnaire.source.flow.sleep

import com.dalnolio.mp_model.Form
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireStepViewData
import com.dalnolio.mp_model.questionnaire.source.DefaultSource
import com.dalnolio.mp_model.questionnaire.source.provider.AnswerProvider

class SleepSource constructor(form: Form, type: String, answerProviders: List<AnswerProvider>) :
    DefaultSource(form, type, answerProviders) {

    /**
     * Only these three step ids are reported as "Sleep". Any other step, including one with an
     * unexpected id, yields null.
     */
    override fun getAnalyticsNameForStep(step: QuestionnaireStepViewData): String? =
        when (step.id) {
            "ca49e05e-4b7b-4b7c-9270-4ab42bf17d99",
            "551ea06d-4565-4902-b087-258d7258fbaa",
            "bf83f705-9766-4f2d-969a-73c1de2e771c" -> "Sleep"

            else -> null
        }
}

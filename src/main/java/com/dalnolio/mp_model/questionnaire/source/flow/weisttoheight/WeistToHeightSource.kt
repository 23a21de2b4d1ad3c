/*
 * Connects the waist-to-height form to the shared BaseSource, passing the built form, the type
 * string and the answer providers. Every step reports one analytics name.
 */
package com.dalnolio.mp_model.questionnaire.source.flow.weisttoheight

import android.content.Context
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireStepViewData
import com.dalnolio.mp_model.questionnaire.source.BaseSource
import com.dalnolio.mp_model.questionnaire.source.provider.AnswerProvider

class WeistToHeightSource(context: Context, _type: String, answerProviders: List<AnswerProvider>) :
    BaseSource(WeistToHeightForm.get(context), _type, answerProviders) {

    /**
     * The step argument is ignored.
     */
    override fun getAnalyticsNameForStep(step: QuestionnaireStepViewData) = "Body Measurement"
}

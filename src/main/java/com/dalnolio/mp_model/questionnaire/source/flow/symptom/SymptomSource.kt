/*
 * Wraps the Form built by SymptomForm.get from the given Context in a BaseSource, passing the type
 * and answer providers on unchanged.
 */
package com.dalnolio.mp_model.questionnaire.source.flow.symptom

import android.content.Context
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireStepViewData
import com.dalnolio.mp_model.questionnaire.source.BaseSource
import com.dalnolio.mp_model.questionnaire.source.provider.AnswerProvider

class SymptomSource(
    context: Context,
    _type: String,
    answerProviders: List<AnswerProvider>
) : BaseSource(SymptomForm.get(context), _type, answerProviders) {
    /**
     * Every step reports one fixed name.
     */
    override fun getAnalyticsNameForStep(step: QuestionnaireStepViewData): String =
        "Symptoms"
}

/*
 * Runs the numeric memory test as a questionnaire by giving BaseSource the Form from
 * NumericMemoryForm.get, which is built once when the source is constructed.
 */
package com.dalnolio.mp_model.questionnaire.source.flow.numericmemory

import android.content.Context
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireStepViewData
import com.dalnolio.mp_model.questionnaire.source.BaseSource
import com.dalnolio.mp_model.questionnaire.source.provider.AnswerProvider

/**
 * The source used for the Numeric Memory Test.
 */
class NumericMemorySource(context: Context, _type: String, answerProviders: List<AnswerProvider>) : BaseSource(NumericMemoryForm.get(context), _type, answerProviders) {

    /**
     * Ignores step and reports the same fixed label for every step.
     */
    override fun getAnalyticsNameForStep(step: QuestionnaireStepViewData) = "Numeric Memory Test"

}

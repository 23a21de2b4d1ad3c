/*
 * Passes its list of sources, type string and answer providers unchanged to MergedSource and marks
 * the result with the Covid19RiskScore module task type.
 */
package com.dalnolio.mp_model.questionnaire.source.flow

import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_model.questionnaire.source.BaseSource
import com.dalnolio.mp_model.questionnaire.source.MergedSource
import com.dalnolio.mp_model.questionnaire.source.provider.AnswerProvider

class RScoreSource(sources: List<BaseSource>, _type: String,
                   answerProviders: List<AnswerProvider>) : MergedSource(sources, _type, answerProviders) {
    override val module: ModuleTaskType
        get() = ModuleTaskType.Covid19RiskScore
}

/*
 * A merged source that reports the health score module instead of the questionnaire one.
 */
package com.dalnolio.mp_model.questionnaire.source

import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_model.questionnaire.source.provider.AnswerProvider

class CScoreSource(
    sources: List<BaseSource>,
    _type: String,
    answerProviders: List<AnswerProvider>
) : MergedSource(sources, _type,answerProviders) {
    override val module = ModuleTaskType.HealthScore
}

package com.dalnolio.mp_model.questionnaire.model.info

import com.dalnolio.mp_model.questionnaire.model.QuestionnaireStepViewData

/**
 * This view data class is used in place for questions which are not a question by definition
 * but exist to provide instruction and information only. Information is contained both in [label]
 * and [description].
 */
data class InfoQuestionViewData(
    override val id: String,
    override val label: String,
    override val description: String
) : QuestionnaireStepViewData(id = id, label = label, description = description) {
    /**
     * No-argument constructor yielding empty id, label and description, for callers that build the
     * step without data.
     */
    constructor() : this("", "", "")
}

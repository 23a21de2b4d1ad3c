/*
 * Represents the questionnaire's submit step, passing label and description to
 * QuestionnaireStepViewData with an empty first argument; equality uses only label and
 * description.
 */
package com.dalnolio.mp_model.questionnaire.model.submit

import com.dalnolio.mp_model.questionnaire.model.QuestionnaireStepViewData

/**
 * Questionnaire step for submission.
 */
open class SubmitQuestionViewData(
    override val label: String,
    override val description: String
) : QuestionnaireStepViewData("", label, description) {

    constructor() : this("", "")

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class check, so DefaultSubmitQuestionViewData never equals a plain instance with
        // equal texts.
        if (javaClass != other?.javaClass) return false

        other as SubmitQuestionViewData

        if (label != other.label) return false
        if (description != other.description) return false

        return true
    }

    /**
     * Hashes only the fields equals compares, so equal instances share hash codes.
     */
    override fun hashCode(): Int {
        var result = label.hashCode()
        result = 31 * result + description.hashCode()
        return result
    }
}

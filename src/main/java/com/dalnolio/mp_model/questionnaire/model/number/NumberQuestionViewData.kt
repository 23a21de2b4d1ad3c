/*
 * Holds a number question's display data, optional bounds, a committed answer and an in-progress
 * draft, and passes them to the generic QuestionViewData base. Each of the three lifecycle methods
 * returns a new copy that moves values between answer and draft.
 */
package com.dalnolio.mp_model.questionnaire.model.number

import com.dalnolio.mp_model.questionnaire.model.QuestionViewData

data class NumberQuestionViewData(
    override val id: String,
    override val label: String,
    override val description: String?,
    override val order: Int,
    override val isSkippable: Boolean,
    override val isEditable: Boolean,
    override val skipText: String?,
    override val hintText: String?,
    override val helpText: String?,
    val lowerBound: Int?,
    val upperBound: Int?,
    override var answer: NumberQuestionAnswerViewData? = null,
    override var draft: NumberQuestionAnswerViewData? = null
) : QuestionViewData<NumberQuestionAnswerViewData>(
    id,
    label,
    description,
    skipText,
    hintText,
    helpText,
    isSkippable,
    isEditable,
    answer,
    draft
) {

    /**
     * This no-argument form sets a blank id and label, order 0, both flags false, and every
     * nullable field to null.
     */
    @Suppress("unused")
    constructor() : this("", "", null, 0, false,
        false, null, null, null, null, null)

    /**
     * Submitting promotes the draft to answer, and the draft itself stays set.
     */
    override fun getQuestionViewDataForSubmission(): NumberQuestionViewData {
        return this.copy(answer = draft)
    }

    /**
     * Skipping clears both answer and draft.
     */
    override fun getQuestionViewDataForSkip(): NumberQuestionViewData {
        return this.copy(answer = null, draft = null)
    }

    /**
     * Editing moves the committed answer back into draft and empties answer.
     */
    override fun getQuestionViewDataForEdit(): NumberQuestionViewData {
        return this.copy(answer = null, draft = answer)
    }
}

/*
 * Holds display data for a question answered with a duration, and builds the copies used when the
 * user submits, skips or edits an answer, each through copy so the receiver itself is not changed.
 */
package com.dalnolio.mp_model.questionnaire.model.duration

import com.dalnolio.mp_model.questionnaire.model.QuestionViewData

data class DurationQuestionViewData(
    override val id: String = "",
    override val label: String = "",
    override val description: String? = null,
    val increment: Int? = null,
    override val order: Int = 0,
    override val skipText: String?,
    override val hintText: String?,
    override val helpText: String?,
    override val isSkippable: Boolean = false,
    override val isEditable: Boolean = false,
    override var answer: DurationQuestionAnswerViewData? = null,
    override var draft: DurationQuestionAnswerViewData? = null
) : QuestionViewData<DurationQuestionAnswerViewData>(id = id, label = label, description = description, skipText = skipText, hintText = hintText, helpText = helpText, isSkippable = isSkippable, isEditable = isEditable, answer = answer, draft = draft) {

    /**
     * The draft becomes the answer and also stays as the draft, so both hold the same value
     * afterward.
     */
    override fun getQuestionViewDataForSubmission() = this.copy(answer = draft, draft = draft)

    /**
     * Skipping clears both the answer and any draft.
     */
    override fun getQuestionViewDataForSkip() = this.copy(answer = null, draft = null)

    /**
     * The saved answer moves into the draft and the answer is cleared, so editing starts from the
     * previous value and a later submission restores it.
     */
    override fun getQuestionViewDataForEdit() = this.copy(answer = null, draft = answer)
}

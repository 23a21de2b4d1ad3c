package com.dalnolio.mp_model.questionnaire.model.text

import com.dalnolio.mp_model.questionnaire.model.QuestionViewData

/**
 * Question with a text answer.
 */
data class TextQuestionViewData(
    override val id: String,
    override val label: String,
    override val description: String?,
    override val order: Int,
    override val skipText: String?,
    override val isSkippable: Boolean,
    override val isEditable: Boolean,
    override val hintText: String?,
    override val helpText: String?,
    override var answer: TextQuestionAnswerViewData? = null,
    override var draft: TextQuestionAnswerViewData? = null
) : QuestionViewData<TextQuestionAnswerViewData>(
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
     * The no-arg constructor sets order to 0, both flags to false and every nullable field to
     * null. Submission copies draft into answer, and edit moves answer into draft.
     */
    constructor() : this("", "", null, 0, null, false, false, null, null, null, null)

    /**
     * Returns a copy of this [QuestionViewData] suitable for being sent to the model for submission
     */
    override fun getQuestionViewDataForSubmission() =
        copy(answer = draft)

    /**
     * Returns a copy of this [QuestionViewData] suitable for being sent to the model for skipping
     */
    override fun getQuestionViewDataForSkip() =
        copy(answer = null, draft = null)

    /**
     * Returns a copy of this [QuestionViewData] suitable for being sent to the model for editing
     */
    override fun getQuestionViewDataForEdit() =
        copy(answer = null, draft = answer)
}

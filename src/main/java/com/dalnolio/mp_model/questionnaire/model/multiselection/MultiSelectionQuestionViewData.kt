/*
 * Holds the display state of a multi-selection question with two answer slots, a committed answer
 * and an in-progress draft. It builds fresh copies of itself for the submit, skip and edit
 * transitions, moving values between those two slots. Every other field, including the option list
 * and its source id, is carried over unchanged.
 */
package com.dalnolio.mp_model.questionnaire.model.multiselection

import com.dalnolio.mp_model.questionnaire.model.QuestionViewData

data class MultiSelectionQuestionViewData(
    override val id: String,
    override val label: String,
    override val description: String?,
    override val order: Int,
    override val skipText: String?,
    override val hintText: String?,
    override val helpText: String?,
    override val isSkippable: Boolean,
    override val isEditable: Boolean,
    val optionsSourceId: String?,
    val options: List<MultiSelectionQuestionOptionViewData>,
    override var answer: MultiSelectionQuestionAnswerViewData? = null,
    override var draft: MultiSelectionQuestionAnswerViewData? = null
) : QuestionViewData<MultiSelectionQuestionAnswerViewData>(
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
     * Promotes the draft to the committed answer: both slots of the copy hold the draft, so
     * submitting a null draft yields no answer.
     */
    override fun getQuestionViewDataForSubmission() =
        MultiSelectionQuestionViewData(
            id, label, description,
            order, skipText, hintText, helpText,
            isSkippable, isEditable,
            optionsSourceId, options,
            draft, draft
        )

    /**
     * Clears both answer and draft, so a skipped question carries no selection.
     */
    override fun getQuestionViewDataForSkip() =
        MultiSelectionQuestionViewData(
            id, label, description,
            order, skipText, hintText, helpText,
            isSkippable, isEditable,
            optionsSourceId, options,
            null, null
        )

    /**
     * Reopens the question: the committed answer moves into the draft for editing, and the answer
     * slot stays empty until the next submission.
     */
    override fun getQuestionViewDataForEdit() =
        MultiSelectionQuestionViewData(
            id, label, description,
            order, skipText, hintText, helpText,
            isSkippable, isEditable,
            optionsSourceId, options,
            null, answer
        )

    // Empty instance with default values
    @Suppress("unused")
    constructor() :
        this("", "", null, 0, null, null, null,
            false, false, null, listOf())
}

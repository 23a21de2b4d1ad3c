/*
 * Models a text scale question whose state lives in two slots, the committed answer and an
 * editable draft, and moves values between them only through three copy methods. Each method
 * returns a new instance and leaves the receiver unchanged. Submit promotes the draft, skip clears
 * both, and edit reopens the answer as a draft.
 */
package com.dalnolio.monitoring.feature.questionnaire.model.textscale

import com.dalnolio.mp_model.questionnaire.model.QuestionViewData
import com.dalnolio.mp_model.questionnaire.model.textscale.TextScaleQuestionAnswerViewData

internal data class TextScaleQuestionViewData(
    override val id: String,
    override val label: String,
    override val description: String?,
    override val skipText: String?,
    override val isSkippable: Boolean,
    override val isEditable: Boolean,
    override val hintText: String?,
    override val helpText: String?,
    val options: List<TextScaleQuestionOptionViewData>,
    override var answer: TextScaleQuestionAnswerViewData? = null,
    override var draft: TextScaleQuestionAnswerViewData? = null
) : QuestionViewData<TextScaleQuestionAnswerViewData>(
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
     * No-argument constructor producing a blank question: empty id and label, no options, both
     * flags false and nothing answered or drafted.
     */
    constructor() : this(
        id = "",
        label = "",
        description = null,
        skipText = null,
        isSkippable = false,
        isEditable = false,
        hintText = null,
        helpText = null,
        options = emptyList(),
        answer = null,
        draft = null
    )

    /**
     * Commits whatever the draft holds, so a null draft yields a null answer; the draft itself is
     * kept.
     */
    override fun getQuestionViewDataForSubmission(): TextScaleQuestionViewData =
        copy(answer = draft)
    /**
     * Skipping discards both the committed answer and any work in progress.
     */
    override fun getQuestionViewDataForSkip(): TextScaleQuestionViewData =
        copy(answer = null, draft = null)
    /**
     * Moves the committed answer into the draft and clears the answer, so the question reads as
     * unanswered until it is submitted again.
     */
    override fun getQuestionViewDataForEdit(): TextScaleQuestionViewData =
        copy(answer = null, draft = this.answer)
}

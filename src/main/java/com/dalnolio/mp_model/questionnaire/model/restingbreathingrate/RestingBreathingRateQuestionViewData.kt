/*
 * Holds the screen state of one resting breathing rate question, with a committed answer and a
 * separate editable draft. Each transition method returns a modified copy instead of changing this
 * object: submit promotes the draft, skip clears both, and edit moves the answer back into the
 * draft.
 */
package com.dalnolio.mp_model.questionnaire.model.restingbreathingrate

import com.dalnolio.mp_model.questionnaire.model.QuestionViewData

data class RestingBreathingRateQuestionViewData(
    override val id: String,
    override val label: String,
    override val description: String?,
    override val order: Int,
    override val skipText: String?,
    override val hintText: String?,
    override val helpText: String?,
    override val isSkippable: Boolean,
    override val isEditable: Boolean,
    val lowerBound: Int?,
    val upperBound: Int?,
    override var answer: RestingBreathingRateAnswerViewData? = null,
    override var draft: RestingBreathingRateAnswerViewData? = null
) : QuestionViewData<RestingBreathingRateAnswerViewData>(id, label, description, skipText, hintText, helpText, isSkippable, isEditable, answer, draft) {

    /**
     * Builds an instance with empty id and label, order 0, false flags and null bounds, answer and
     * draft.
     */
    @Suppress("unused")
    constructor() : this("", "", null, 0, null, null, null, false, false, null, null, null)

    override fun getQuestionViewDataForSubmission(): RestingBreathingRateQuestionViewData {
        // The draft stays set after submission, and a null draft submits a null answer.
        return copy(answer = draft)
    }

    override fun getQuestionViewDataForSkip(): RestingBreathingRateQuestionViewData {
        return copy(answer = null, draft = null)
    }

    // The current answer becomes the draft to be edited
    override fun getQuestionViewDataForEdit(): RestingBreathingRateQuestionViewData {
        // Clearing the answer leaves the question unanswered until the draft is submitted again.
        return copy(answer = null, draft = answer)
    }

}

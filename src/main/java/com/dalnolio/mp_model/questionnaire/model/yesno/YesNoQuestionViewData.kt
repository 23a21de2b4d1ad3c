/*
 * Holds a yes/no question's display data along with a committed answer and an in-progress draft.
 * Each transition returns a copy rather than changing this instance: submitting moves the draft
 * into the answer, skipping clears both, and editing moves the answer back into the draft.
 */
package com.dalnolio.mp_model.questionnaire.model.yesno

import com.dalnolio.mp_model.questionnaire.model.QuestionViewData

data class YesNoQuestionViewData(override val id: String,
                                 override val label: String,
                                 override val description: String?,
                                 override val order: Int,
                                 override val skipText: String?,
                                 override val hintText: String?,
                                 override val helpText: String?,
                                 override val isSkippable: Boolean,
                                 override val isEditable: Boolean,
                                 override var answer: YesNoQuestionAnswerViewData? = null,
                                 override var draft: YesNoQuestionAnswerViewData? = null) : QuestionViewData<YesNoQuestionAnswerViewData>(id, label, description, skipText, hintText, helpText, isSkippable, isEditable, answer, draft) {
    /**
     * Builds an empty instance with blank texts, order 0, both flags false, and answer and draft
     * left null.
     */
    constructor() : this("",
            "",
            null,
            0,
            null,
            null,
            null,
            false,
            false)

    override fun getQuestionViewDataForSubmission(): YesNoQuestionViewData {
        return copy(answer = draft)
    }

    override fun getQuestionViewDataForSkip(): YesNoQuestionViewData {
        return copy(answer = null, draft = null)
    }

    /**
     * Editing clears the committed answer, so the question reads as unanswered until its draft is
     * submitted again.
     */
    override fun getQuestionViewDataForEdit(): YesNoQuestionViewData {
        return copy(answer = null, draft = answer)
    }
}

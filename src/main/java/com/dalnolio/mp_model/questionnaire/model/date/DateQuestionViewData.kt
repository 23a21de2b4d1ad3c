/*
 * Holds a date question's view state: a committed answer and a working draft of the same type. The
 * three transition methods return copies instead of changing this instance.
 */
package com.dalnolio.mp_model.questionnaire.model.date

import com.dalnolio.mp_model.questionnaire.model.QuestionViewData

/**
 * Class for how the Date Question looks in the View with business-needed
 * defaults
 */
data class DateQuestionViewData(
        override val id: String,
        override val label: String,
        override val description: String?,
        override val order: Int,
        override val skipText: String?,
        override val hintText: String?,
        override val helpText: String?,
        override val isSkippable: Boolean,
        override val isEditable: Boolean,
        override var answer: DateQuestionAnswerViewData? = null,
        override var draft: DateQuestionAnswerViewData? = null
) : QuestionViewData<DateQuestionAnswerViewData>(
        id, label, description, skipText, hintText,
        helpText, isSkippable, isEditable, answer, draft) {

    /**
     * Empty instance: blank id and label, order 0, neither skippable nor editable, no answer or
     * draft.
     */
    constructor() : this("", "", null, 0, null, null, null, false, false, null, null)

    /**
     * The draft becomes the answer, and the draft itself is kept.
     */
    override fun getQuestionViewDataForSubmission(): DateQuestionViewData =
            copy(answer = draft)

    /**
     * Clears both answer and draft.
     */
    override fun getQuestionViewDataForSkip(): DateQuestionViewData =
            copy(answer = null, draft = null)

    /**
     * The committed answer moves into the draft, so resubmitting unchanged restores it.
     */
    override fun getQuestionViewDataForEdit(): DateQuestionViewData =
            copy(answer = null, draft = answer)

}

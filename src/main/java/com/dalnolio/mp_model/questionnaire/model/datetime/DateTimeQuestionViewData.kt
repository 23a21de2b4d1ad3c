/*
 * Screen state for a date-and-time question that keeps the committed answer apart from an editable
 * draft. Each getter returns a copy that shuffles those two slots: submission promotes the draft
 * to the answer, skip clears both, and edit moves the answer back into the draft.
 */
package com.dalnolio.mp_model.questionnaire.model.datetime

import com.dalnolio.mp_model.questionnaire.model.QuestionViewData

data class DateTimeQuestionViewData(
        override val id: String,
        override val label: String,
        override val description: String?,
        override val skipText: String?,
        override val hintText: String?,
        override val helpText: String?,
        override val isSkippable: Boolean,
        override val isEditable: Boolean,
        override var answer: DateTimeQuestionAnswerViewData? = null,
        override var draft: DateTimeQuestionAnswerViewData? = null
) : QuestionViewData<DateTimeQuestionAnswerViewData>(
        id, label, description, skipText, hintText, helpText, isSkippable, isEditable, answer, draft) {

    // Empty instance with blank id and label
    constructor() : this("", "", null, null, null, null, false, false, null, null)

    /**
     * The draft is kept as well, so both slots hold the same value afterwards.
     */
    override fun getQuestionViewDataForSubmission(): DateTimeQuestionViewData =
            copy(answer = draft, draft = draft)

    override fun getQuestionViewDataForSkip(): DateTimeQuestionViewData =
            copy(answer = null, draft = null)

    override fun getQuestionViewDataForEdit(): DateTimeQuestionViewData =
            copy(answer = null, draft = answer)
}

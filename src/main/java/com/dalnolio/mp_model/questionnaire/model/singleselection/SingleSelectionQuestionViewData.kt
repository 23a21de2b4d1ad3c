/*
 * Holds the view state of a single-selection question, keeping a committed answer apart from an
 * editable draft. Each of the three overrides returns a copy: edit moves the answer into the
 * draft, submission promotes the draft, and skip clears both.
 */
package com.dalnolio.mp_model.questionnaire.model.singleselection

import com.dalnolio.mp_model.questionnaire.model.QuestionViewData

data class SingleSelectionQuestionViewData(
    override val id: String,
    override val label: String,
    override val description: String?,
    override val order: Int,
    override val skipText: String?,
    override val isSkippable: Boolean,
    override val isEditable: Boolean,
    override val hintText: String?,
    override val helpText: String?,
    val optionsSourceId: String?,
    var options: List<SingleSelectionQuestionOptionViewData>,
    override var answer: SingleSelectionQuestionAnswerViewData? = null,
    override var draft: SingleSelectionQuestionAnswerViewData? = null

) : QuestionViewData<SingleSelectionQuestionAnswerViewData>(
        id = id, label = label, skipText = skipText, description = description, hintText = hintText,
        helpText = helpText, isSkippable = isSkippable, isEditable = isEditable, answer = answer, draft = draft) {

    constructor() : this("", "", null, 0, null, false, false, null, null, null, listOf(), null, null)

    override fun getQuestionViewDataForSubmission(): SingleSelectionQuestionViewData {
        // The draft is kept in the copy, so afterwards answer and draft hold the same value.
        return this.copy(answer = draft)
    }

    override fun getQuestionViewDataForSkip(): SingleSelectionQuestionViewData {
        return this.copy(answer = null, draft = null)
    }

    override fun getQuestionViewDataForEdit(): SingleSelectionQuestionViewData {
        // Example: answer A with draft null becomes answer null with draft A.
        return this.copy(draft = answer, answer = null)
    }

}

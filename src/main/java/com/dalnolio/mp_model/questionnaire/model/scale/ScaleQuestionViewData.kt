/*
 * Models a scale question on the view side, with a committed answer and an editable draft, both
 * ScaleQuestionAnswerViewData. The three transition methods leave this instance unchanged and
 * return altered copies. Submit promotes the draft to the answer, skip clears both values, and
 * edit moves the answer back into the draft.
 */
package com.dalnolio.mp_model.questionnaire.model.scale

import com.dalnolio.mp_model.questionnaire.model.QuestionViewData

data class ScaleQuestionViewData(

    override val id: String,
    override val label: String,
    override val description: String?,
    override val order: Int,
    override val skipText: String?,
    override val isSkippable: Boolean,
    override val isEditable: Boolean,
    override val hintText: String?,
    override val helpText: String?,
    val lowerBound: Int,
    val upperBound: Int,
    val isVisualAnalogScale: Boolean,

    override var answer: ScaleQuestionAnswerViewData? = null,
    override var draft: ScaleQuestionAnswerViewData? = null

) : QuestionViewData<ScaleQuestionAnswerViewData>(
    id = id,
    label = label,
    description = description,
    skipText = skipText,
    isSkippable = isSkippable,
    isEditable = isEditable,
    hintText = hintText,
    helpText = helpText,
    answer = answer,
    draft = draft
) {
    // Empty question with a 0..100 scale.
    constructor() : this("", "", null, 0, null, false, false, null, null, 0, 100, false)

    /**
     * The draft becomes the answer and is also kept as the draft: a draft of scale 7 with no
     * answer yields answer 7 and draft 7.
     */
    override fun getQuestionViewDataForSubmission(): ScaleQuestionViewData {
        return this.copy(answer = draft)
    }

    /**
     * The copy keeps no answer and no draft, so it holds no scale value at all.
     */
    override fun getQuestionViewDataForSkip(): ScaleQuestionViewData {
        return this.copy(answer = null, draft = null)
    }

    /**
     * The answer moves into the draft so that editing starts from it, and the copy has no answer
     * until it is submitted again.
     */
    override fun getQuestionViewDataForEdit(): ScaleQuestionViewData {
        return this.copy(answer = null, draft = answer)
    }
}

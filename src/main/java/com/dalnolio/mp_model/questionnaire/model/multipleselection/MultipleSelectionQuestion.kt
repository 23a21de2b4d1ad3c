/*
 * Models a question with several options, forwarding its shared fields to the Question base
 * constructor while narrowing the answer type to MultipleSelectionAnswer.
 */
package com.dalnolio.mp_model.questionnaire.model.multipleselection

import com.dalnolio.mp_model.questionnaire.model.Question

data class MultipleSelectionQuestion(
    override val id: String,
    override val text: String,
    override val description: String?,
    override val isSkippable: Boolean,
    override val isEditable: Boolean,
    val options: List<MultipleSelectionQuestionOption>,
    override val answer: MultipleSelectionAnswer? = null
) : Question(
    id = id,
    text = text,
    description = description,
    isSkippable = isSkippable,
    isEditable = isEditable,
    answer = answer
)

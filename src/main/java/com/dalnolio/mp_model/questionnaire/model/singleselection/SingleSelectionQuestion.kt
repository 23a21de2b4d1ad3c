/*
 * Describes a question offering a list of options; its answer, if any, is narrowed to
 * SingleSelectionAnswer.
 */
package com.dalnolio.mp_model.questionnaire.model.singleselection

import com.dalnolio.mp_model.questionnaire.model.Question

data class SingleSelectionQuestion(
    override val id: String,
    override val text: String,
    override val description: String?,
    override val isSkippable: Boolean,
    override val isEditable: Boolean,
    val options: List<SingleSelectionQuestionOption>,
    override val answer: SingleSelectionAnswer? = null
) : Question(id, text, description, isSkippable, isEditable, answer)

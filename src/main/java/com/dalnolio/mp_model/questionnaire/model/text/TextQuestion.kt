package com.dalnolio.mp_model.questionnaire.model.text

import com.dalnolio.mp_model.questionnaire.model.Question

/**
 * Question with free text answer.
 */
data class TextQuestion(
    override val id: String,
    override val text: String,
    override val description: String?,
    override val isSkippable: Boolean,
    override val isEditable: Boolean,
    override val answer: TextAnswer? = null
) : Question(id, text, description, isSkippable, isEditable, answer)

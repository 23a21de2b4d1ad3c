/*
 * Question model for a reaction test whose optional answer is a ReactionAnswer. Every field is
 * forwarded by name to the Question base, and answer defaults to null.
 */
package com.dalnolio.mp_model.questionnaire.model.reaction

import com.dalnolio.mp_model.questionnaire.model.Question

data class ReactionQuestion(
    override val id: String,
    override val text: String,
    override val description: String?,
    override val isSkippable: Boolean,
    override val isEditable: Boolean,
    override val answer: ReactionAnswer? = null
) : Question(
    id = id,
    text = text,
    description = description,
    isSkippable = isSkippable,
    isEditable = isEditable,
    answer = answer
)

/*
 * Describes a numeric question: the shared Question fields, optional Int lower and upper bounds,
 * and a NumberAnswer that defaults to null.
 */
package com.dalnolio.mp_model.questionnaire.model.number

import com.dalnolio.mp_model.questionnaire.model.Question

data class NumberQuestion(
    override val id: String,
    override val text: String,
    override val description: String?,
    override val isSkippable: Boolean,
    override val isEditable: Boolean,
    val lowerBound: Int?,
    val upperBound: Int?,
    override val answer: NumberAnswer? = null
) : Question(id, text, description, isSkippable, isEditable, answer)

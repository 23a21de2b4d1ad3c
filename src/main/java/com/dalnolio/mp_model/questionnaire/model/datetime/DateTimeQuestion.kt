/*
 * Describes a date-and-time question by passing each field to the Question base constructor; the
 * answer defaults to null when none is given.
 */
package com.dalnolio.mp_model.questionnaire.model.datetime

import com.dalnolio.mp_model.questionnaire.model.Question

data class DateTimeQuestion(
    override val id: String,
    override val text: String,
    override val description: String?,
    override val isSkippable: Boolean,
    override val isEditable: Boolean,
    override val answer: DateTimeAnswer? = null
) : Question(id, text, description, isSkippable, isEditable, answer)

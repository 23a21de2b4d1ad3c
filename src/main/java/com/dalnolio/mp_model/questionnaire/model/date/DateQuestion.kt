/*
 * Models a date question whose optional answer is a DateAnswer, passing every field through to the
 * Question base.
 */
package com.dalnolio.mp_model.questionnaire.model.date

import com.dalnolio.mp_model.questionnaire.model.Question

data class DateQuestion(
        override val id: String,
        override val text: String,
        override val description: String?,
        override val isSkippable: Boolean,
        override val isEditable: Boolean,
        override val answer: DateAnswer? = null
) : Question(id, text, description, isSkippable, isEditable, answer)

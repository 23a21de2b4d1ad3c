/*
 * Models a duration question whose DurationAnswer is null by default; all six constructor fields
 * are forwarded unchanged to the Question constructor.
 */
package com.dalnolio.mp_model.questionnaire.model.duration

import com.dalnolio.mp_model.questionnaire.model.Question

data class DurationQuestion(
    override val id: String,
    override val text: String,
    override val description: String?,
    override val isSkippable: Boolean,
    override val isEditable: Boolean,
    override val answer: DurationAnswer? = null
) : Question(
        id,
        text,
        description,
        isSkippable,
        isEditable,
        answer
) {
}

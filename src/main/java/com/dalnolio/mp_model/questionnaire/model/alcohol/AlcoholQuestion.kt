/*
 * A Question whose answer, when present, is an AlcoholAnswer, and which lists the drink options to
 * choose from; answer defaults to null, so a new question starts unanswered.
 */
package com.dalnolio.mp_model.questionnaire.model.alcohol

import com.dalnolio.mp_model.questionnaire.model.Question

data class AlcoholQuestion (
    override val id: String,
    override val text: String,
    override val description: String?,
    override val isSkippable: Boolean,
    override val isEditable: Boolean,
    override val answer: AlcoholAnswer? = null,
    val alcoholOptions: List<AlcoholQuestionOption>
): Question(id, text, description, isSkippable, isEditable, answer)

/*
 * Describes a question that offers a list of text-scale options and passes its shared fields and
 * optional answer up to Question.
 */
package com.dalnolio.mp_model.questionnaire.model.textscale

import com.dalnolio.mp_model.questionnaire.model.Question

/**
 * The answer defaults to null, so the question can be built before it is answered.
 */
data class TextScaleQuestion(
        override val id: String,
        override val text: String,
        override val description: String?,
        override val isSkippable: Boolean,
        override val isEditable: Boolean,
        val options: List<TextScaleQuestionOption>,
        override val answer: TextScaleAnswer? = null
) : Question(id, text, description, isSkippable, isEditable, answer)

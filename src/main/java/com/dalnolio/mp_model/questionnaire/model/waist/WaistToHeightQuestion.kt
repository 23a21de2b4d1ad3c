/*
 * Describes a question answered by waist, height and weight, forwarding its shared fields and
 * optional answer to Question.
 */
package com.dalnolio.mp_model.questionnaire.model.waist

import com.dalnolio.mp_model.questionnaire.model.Question

/**
 * The answer is null by default, so the question can exist unanswered.
 */
class WaistToHeightQuestion(
        override val id: String,
        override val text: String,
        override val description: String?,
        override val isSkippable: Boolean,
        override val isEditable: Boolean,
        override val answer: WaistToHeightAnswer? = null
) : Question(id, text, description, isSkippable, isEditable, answer)

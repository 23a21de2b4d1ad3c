package com.dalnolio.mp_model.questionnaire.model

/**
 * Base of the questionnaire's questions; a question is skippable unless stated, editing is off unless stated.
 */
abstract class Question(
        open val id: String,
        open val text: String,
        open val description: String?,
        open val isSkippable: Boolean = true,
        open val isEditable: Boolean = false,
        open val answer: Answer? = null)

package com.dalnolio.mp_model.questionnaire.model.info

import com.dalnolio.mp_model.questionnaire.model.Question

/**
 * There are no differences between the generic Question class and an InfoQuestion,
 * except an overriden default value for isSkippable field
 */
data class InfoQuestion(
    override val id: String,
    override val text: String,
    override val description: String
) : Question(
    id = id,
    text = text,
    description = description,
    isSkippable = false
)

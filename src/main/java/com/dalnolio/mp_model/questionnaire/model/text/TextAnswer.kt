package com.dalnolio.mp_model.questionnaire.model.text

import com.dalnolio.mp_model.questionnaire.model.Answer

/**
 * Answer containing text free text.
 */
data class TextAnswer (
    val text: String
) : Answer

package com.dalnolio.mp_model.questionnaire.model.text

import com.dalnolio.mp_model.questionnaire.model.QuestionAnswerViewData

/**
 * Question answer for the text question.
 */
data class TextQuestionAnswerViewData(
    val text: String
) : QuestionAnswerViewData() {
    /**
     * The no-arg constructor gives an empty answer text.
     */
    constructor() : this("")
}

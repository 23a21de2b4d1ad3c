package com.dalnolio.mp_model.questionnaire.model.number

import com.dalnolio.mp_model.questionnaire.model.QuestionAnswerViewData

/**
 * Double.MIN_VALUE is the smallest positive Double, not the most negative, so the empty instance
 * holds a value just above zero.
 */
data class NumberQuestionAnswerViewData(val value: Double) :
    QuestionAnswerViewData() {

    // Empty instance with Double.MIN_VALUE as the value
    @Suppress("unused")
    constructor() : this(Double.MIN_VALUE)
}

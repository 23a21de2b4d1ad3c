/*
 * Holds the scale value chosen in the view, which is zero when not set.
 */
package com.dalnolio.mp_model.questionnaire.model.scale

import com.dalnolio.mp_model.questionnaire.model.QuestionAnswerViewData

data class ScaleQuestionAnswerViewData constructor(
    val scale: Int = 0
) : QuestionAnswerViewData()

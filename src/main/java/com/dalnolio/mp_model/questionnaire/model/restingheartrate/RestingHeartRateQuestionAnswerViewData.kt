/*
 * View-layer answer holding bpm; the no-argument constructor sets bpm to 0.0.
 */
package com.dalnolio.mp_model.questionnaire.model.restingheartrate

import com.dalnolio.mp_model.questionnaire.model.QuestionAnswerViewData

class RestingHeartRateQuestionAnswerViewData(val bpm: Double) : QuestionAnswerViewData() {
    constructor(): this(0.0)
}

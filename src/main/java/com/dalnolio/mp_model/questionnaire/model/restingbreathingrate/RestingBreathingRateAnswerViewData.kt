package com.dalnolio.mp_model.questionnaire.model.restingbreathingrate

import com.dalnolio.mp_model.questionnaire.model.QuestionAnswerViewData

/**
 * The UI model class that holds answer for Resting breathing rate
 * @property value - breathing rate value
 */
data class RestingBreathingRateAnswerViewData(
    val value: Double = Double.MIN_VALUE
) : QuestionAnswerViewData()

package com.dalnolio.mp_model.questionnaire.model.restingbreathingrate

import com.dalnolio.mp_model.questionnaire.model.Answer

/**
 * Answer for RestingBreathingRateQuestion
 * @property value Resting breathing rate
 */
data class RestingBreathingRateAnswer(
    val value: Double
) : Answer

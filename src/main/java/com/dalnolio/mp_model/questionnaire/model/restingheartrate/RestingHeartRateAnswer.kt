/*
 * Wraps one Double heart rate value as a questionnaire Answer.
 */
package com.dalnolio.mp_model.questionnaire.model.restingheartrate

import com.dalnolio.mp_model.questionnaire.model.Answer

data class RestingHeartRateAnswer(val value: Double) : Answer

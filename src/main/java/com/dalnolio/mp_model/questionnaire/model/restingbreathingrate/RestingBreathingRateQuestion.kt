package com.dalnolio.mp_model.questionnaire.model.restingbreathingrate

import com.dalnolio.mp_model.questionnaire.model.Question

/**
 * The single question for Resting breathing rate type
 */
data class RestingBreathingRateQuestion(
    override val id: String,
    override val text: String,
    override val description: String?,
    override val isSkippable: Boolean,
    override val isEditable: Boolean,
    val lowerBound: Int?,
    val upperBound: Int?,
    override val answer: RestingBreathingRateAnswer? = null
) : Question(id, text, description, isSkippable, isEditable, answer)

/*
 * Model question for resting heart rate whose answer, when present, is a RestingHeartRateAnswer;
 * the answer defaults to null when none is given.
 */
package com.dalnolio.mp_model.questionnaire.model.restingheartrate

import com.dalnolio.mp_model.questionnaire.model.Question

data class RestingHeartRateQuestion(
    override val id: String,
    override val text: String,
    override val description: String?,
    override val isSkippable: Boolean,
    override val isEditable: Boolean,
    override val answer: RestingHeartRateAnswer? = null
) :  Question(id, text, description, isSkippable, isEditable, answer)

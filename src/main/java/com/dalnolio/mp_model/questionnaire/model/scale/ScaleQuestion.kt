/*
 * Describes a scale question with its lower and upper bounds and a visual-analogue flag, and
 * passes the shared fields to Question; the answer is null unless one is given.
 */
package com.dalnolio.mp_model.questionnaire.model.scale

import com.dalnolio.mp_model.questionnaire.model.Question

data class ScaleQuestion constructor(
    override val id: String,
    override val text: String,
    override val description: String?,
    override val isSkippable: Boolean,
    override val isEditable: Boolean,
    val lowerBound: Int,
    val upperBound: Int,
    val isVisualAnalogueScale: Boolean,
    override val answer: ScaleAnswer? = null
): Question(id, text, description, isSkippable, isEditable, answer)

/*
 * Questionnaire question whose optional answer is a recalled-digit count; every property is passed
 * unchanged to the Question base.
 */
package com.dalnolio.mp_model.questionnaire.model.memory

import com.dalnolio.mp_model.questionnaire.model.Question

class NumericMemoryQuestion(
   override val id: String,
   override val text: String,
   override val description: String?,
   override val isSkippable: Boolean,
   override val isEditable: Boolean,
   override val answer: NumericMemoryAnswer? = null
) : Question(id, text, description, isSkippable, isEditable, answer)

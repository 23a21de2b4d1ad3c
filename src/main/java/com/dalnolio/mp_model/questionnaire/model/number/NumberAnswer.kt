/*
 * Wraps a numeric answer, held as a Double, as an Answer.
 */
package com.dalnolio.mp_model.questionnaire.model.number

import com.dalnolio.mp_model.questionnaire.model.Answer

data class NumberAnswer(val value: Double) : Answer

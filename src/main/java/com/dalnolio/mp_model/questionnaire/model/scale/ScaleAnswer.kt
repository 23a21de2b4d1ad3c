/*
 * Carries the integer a user picked as the answer to a scale question.
 */
package com.dalnolio.mp_model.questionnaire.model.scale

import com.dalnolio.mp_model.questionnaire.model.Answer

data class ScaleAnswer(val scale: Int) : Answer

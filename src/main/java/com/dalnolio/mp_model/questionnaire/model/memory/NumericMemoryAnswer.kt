/*
 * Holds the count of digits a respondent recalled, as an Answer.
 */
package com.dalnolio.mp_model.questionnaire.model.memory

import com.dalnolio.mp_model.questionnaire.model.Answer

class NumericMemoryAnswer(val digitsRecalled: Int) : Answer

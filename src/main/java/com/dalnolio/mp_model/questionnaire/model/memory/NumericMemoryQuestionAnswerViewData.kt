/*
 * View-side recalled-digit count, zero unless a value is given.
 */
package com.dalnolio.mp_model.questionnaire.model.memory

import com.dalnolio.mp_model.questionnaire.model.QuestionAnswerViewData

class NumericMemoryQuestionAnswerViewData(
   val digitsRecalled: Int = 0
) : QuestionAnswerViewData()

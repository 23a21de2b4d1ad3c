/*
 * Contract for objects that may supply a ready answer for a form page, each carrying a priority.
 */
package com.dalnolio.mp_model.questionnaire.source.provider

import com.dalnolio.mp_model.FormPage
import com.dalnolio.mp_model.questionnaire.model.QuestionAnswerViewData

interface AnswerProvider {

    fun provideAnswer(formPage: FormPage): QuestionAnswerViewData?

    val priority: Int
}

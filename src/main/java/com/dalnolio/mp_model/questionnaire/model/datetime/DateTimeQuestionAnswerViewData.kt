/*
 * View-side holder of a chosen date and time; the no-argument constructor reads the system clock,
 * so each call gives the present moment.
 */
package com.dalnolio.mp_model.questionnaire.model.datetime

import com.dalnolio.mp_model.questionnaire.model.QuestionAnswerViewData
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

data class DateTimeQuestionAnswerViewData(val date: LocalDate, val time: LocalTime) : QuestionAnswerViewData() {

    // Defaults to the current date and time
    constructor() : this(LocalDate.now(), LocalTime.now())
}

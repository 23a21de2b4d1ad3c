/*
 * Wraps a single LocalDate as a questionnaire answer.
 */
package com.dalnolio.mp_model.questionnaire.model.date

import com.dalnolio.mp_model.questionnaire.model.Answer
import org.threeten.bp.LocalDate

data class DateAnswer(
        val localDate: LocalDate
) : Answer

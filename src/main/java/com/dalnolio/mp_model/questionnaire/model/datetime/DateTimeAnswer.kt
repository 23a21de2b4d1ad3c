/*
 * Pairs a zone-free local date and local time as one questionnaire answer.
 */
package com.dalnolio.mp_model.questionnaire.model.datetime

import com.dalnolio.mp_model.questionnaire.model.Answer
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

data class DateTimeAnswer(val localDate: LocalDate, val localTime: LocalTime) : Answer

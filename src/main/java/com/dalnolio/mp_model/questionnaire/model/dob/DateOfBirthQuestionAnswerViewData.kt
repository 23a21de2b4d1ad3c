/*
 * Wraps a date-of-birth answer as a threeten LocalDate, which Jackson writes and reads through
 * LocalDateSerializer and its Deserializer.
 */
package com.dalnolio.mp_model.questionnaire.model.dob

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import com.dalnolio.mp_model.questionnaire.model.QuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.serializer.LocalDateSerializer
import org.threeten.bp.LocalDate

data class DateOfBirthQuestionAnswerViewData @JvmOverloads constructor(
    @field:JsonSerialize(using = LocalDateSerializer::class)
    @field:JsonDeserialize(using = LocalDateSerializer.Deserializer::class)
    val date: LocalDate = LocalDate.now()
): QuestionAnswerViewData()

package com.dalnolio.mp_model.questionnaire.model.date

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import com.dalnolio.mp_model.questionnaire.model.QuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.serializer.LocalDateSerializer
import org.threeten.bp.LocalDate

/**
 * Class for how the Date Question answer looks in the View with business-needed
 * defaults
 */
data class DateQuestionAnswerViewData @JvmOverloads constructor(
        @field:JsonSerialize(using = LocalDateSerializer::class)
        @field:JsonDeserialize(using = LocalDateSerializer.Deserializer::class)
        val date: LocalDate = LocalDate.now()
) : QuestionAnswerViewData()

/*
 * Wraps the selected alcohol sections as a questionnaire answer, empty by default.
 */
package com.dalnolio.mp_model.questionnaire.model.alcohol

import com.dalnolio.mp_model.questionnaire.model.QuestionAnswerViewData

data class AlcoholQuestionAnswerViewData(
        val selectedAlcoholSections: List<AlcoholQuestionAnswerSectionViewData> = emptyList()
) : QuestionAnswerViewData()

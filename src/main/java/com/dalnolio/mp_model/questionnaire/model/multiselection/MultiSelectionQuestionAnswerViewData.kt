/*
 * View data for a multi-selection answer; the selected ids default to an empty list, allowing
 * no-argument construction.
 */
package com.dalnolio.mp_model.questionnaire.model.multiselection

import com.dalnolio.mp_model.questionnaire.model.QuestionAnswerViewData

data class MultiSelectionQuestionAnswerViewData (
    val selectionIds: List<String> = listOf()
): QuestionAnswerViewData()

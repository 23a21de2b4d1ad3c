/*
 * View data for a text-scale answer, carrying only the selection id.
 */
package com.dalnolio.mp_model.questionnaire.model.textscale

import com.dalnolio.mp_model.questionnaire.model.QuestionAnswerViewData

data class TextScaleQuestionAnswerViewData @JvmOverloads constructor(
        val selectionId: String = ""
) : QuestionAnswerViewData()

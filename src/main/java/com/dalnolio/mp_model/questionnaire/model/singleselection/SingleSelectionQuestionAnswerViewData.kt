/*
 * Carries a selected option id for the view layer.
 */
package com.dalnolio.mp_model.questionnaire.model.singleselection

import com.dalnolio.mp_model.questionnaire.model.QuestionAnswerViewData

data class SingleSelectionQuestionAnswerViewData(
        val selectionId: String
) : QuestionAnswerViewData() {

    constructor() : this("")
}

/*
 * Packages the answer rows of one alcohol question into a section that carries the option's id and
 * title plus the given strength. It keeps only rows whose count is positive.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.questionnaire.widget.alcohol.factory

import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholQuestionAnswerItemViewData
import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholQuestionAnswerSectionViewData
import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholQuestionOptionViewData

internal class AlcoholQuestionAnswerSectionFactory {

    fun createFromAnswerItems(
        alcoholOptions: AlcoholQuestionOptionViewData,
        alcoholItemsAnswers: List<AlcoholQuestionAnswerItemViewData>,
        strength: Double
    ): AlcoholQuestionAnswerSectionViewData {
        return AlcoholQuestionAnswerSectionViewData(
            alcoholOptions.id,
            alcoholOptions.title,
            alcoholItemsAnswers.filterEmptyItems(),
            strength
        )
    }

    private fun List<AlcoholQuestionAnswerItemViewData>.filterEmptyItems(): List<AlcoholQuestionAnswerItemViewData> {
        // Rows with zero or negative counts are dropped, so counts 0, 3, 0 leave one row, and an
        // all-zero list gives an empty item list.
        return filter { it.count > 0 }
    }
}

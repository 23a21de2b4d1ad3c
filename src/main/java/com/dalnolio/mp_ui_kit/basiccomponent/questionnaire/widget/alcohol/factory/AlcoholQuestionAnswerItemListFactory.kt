/*
 * Builds the editable answer rows for one alcohol question by walking every option item in order
 * and pairing it with a count from previously saved answers. createFromExistingAnswers copies each
 * option's id, label and volume, and getExistingCount supplies the count through the list lookup
 * below. Options with no saved answer start at zero.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.questionnaire.widget.alcohol.factory

import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholItemOptionViewData
import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholQuestionAnswerItemViewData
import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholQuestionOptionViewData

internal class AlcoholQuestionAnswerItemListFactory {

    fun createFromExistingAnswers(
        alcoholOptions: AlcoholQuestionOptionViewData,
        alcoholAnswers: List<AlcoholQuestionAnswerItemViewData>?
    ): List<AlcoholQuestionAnswerItemViewData> {
        return alcoholOptions.alcoholItems.map { data ->
            AlcoholQuestionAnswerItemViewData(
                id = data.id,
                label = data.label,
                count = getExistingCount(data, alcoholAnswers),
                volume = data.volume
            )
        }
    }

    private fun getExistingCount(
        itemOption: AlcoholItemOptionViewData,
        alcoholAnswers: List<AlcoholQuestionAnswerItemViewData>?
    ): Int {
        // A null answer list or a missing id both give 0; for options a and b with saved answers
        // [a count 2], the counts come out as 2 and 0.
        return alcoholAnswers?.findMatchingItemCount(itemOption.id) ?: 0
    }

    private fun List<AlcoholQuestionAnswerItemViewData>.findMatchingItemCount(itemId: String): Int? {
        // If several saved answers share an id, only the first one's count is used.
        return firstOrNull { it.id == itemId }?.count
    }
}

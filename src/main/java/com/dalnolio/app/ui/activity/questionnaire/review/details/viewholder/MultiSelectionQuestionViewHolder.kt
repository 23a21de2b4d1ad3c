/*
 * Turns a multi-selection question into the answer text of a review details row: the labels of the
 * chosen options are joined with commas. When no answer exists at all, the row shows the shared
 * skipped string instead.
 */
package com.dalnolio.app.ui.activity.questionnaire.review.details.viewholder

import android.view.View
import com.dalnolio.app.R
import com.dalnolio.mp_model.questionnaire.model.multiselection.MultiSelectionQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.multiselection.MultiSelectionQuestionOptionViewData
import com.dalnolio.mp_model.questionnaire.model.multiselection.MultiSelectionQuestionViewData

internal class MultiSelectionQuestionViewHolder(itemView: View) :
    BaseQuestionnaireReviewDetailsViewHolder<MultiSelectionQuestionViewData>(itemView) {

    companion object {
        private const val COMMA_SEPARATOR = ", "
    }

    override fun provideAnswer(item: MultiSelectionQuestionViewData): String {
        val options = item.options
        val answer = item.answer

        if (answer != null) {
            return getSelectedOptionsLabel(options, answer)
        }

        return context.getString(R.string.common_skipped)
    }

    private fun getSelectedOptionsLabel(
        options: List<MultiSelectionQuestionOptionViewData>,
        answer: MultiSelectionQuestionAnswerViewData
    ): String {
        // Output follows the order of options, not of selectionIds, and ids with no matching
        // option are dropped. For example, options A(1), B(2), C(3) with selectionIds [3, 1] give
        // "A, C". An answer that selects nothing yields an empty string, not skipped.
        return options
            .filter {
                answer.selectionIds.contains(it.id)
            }
            .joinToString(COMMA_SEPARATOR) {
                it.label
            }
    }
}

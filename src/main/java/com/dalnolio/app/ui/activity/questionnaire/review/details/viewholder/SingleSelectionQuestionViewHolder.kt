/*
 * Shows the label of the one option chosen on a selection question, or the skipped string when
 * there is no answer.
 */
package com.dalnolio.app.ui.activity.questionnaire.review.details.viewholder

import android.view.View
import com.dalnolio.app.R
import com.dalnolio.mp_model.questionnaire.model.singleselection.SingleSelectionQuestionViewData

internal class SingleSelectionQuestionViewHolder(itemView: View) :
    BaseQuestionnaireReviewDetailsViewHolder<SingleSelectionQuestionViewData>(itemView) {

    override fun provideAnswer(item: SingleSelectionQuestionViewData): String {
        return getAnswerText(item) ?: context.getString(R.string.common_skipped)
    }

    fun getAnswerText(question: SingleSelectionQuestionViewData): String? {
        return if (question.answer != null) {
            // first throws NoSuchElementException when no option has the answered selectionId, so
            // an answer must always reference an id present in options.
            question.options.first { it.id == question.answer!!.selectionId }.label
        } else null
    }
}

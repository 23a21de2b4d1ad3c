/*
 * Shows the label of the option picked on a text scale question, or the skipped string when there
 * is no answer.
 */
package com.dalnolio.app.ui.activity.questionnaire.review.details.viewholder

import android.view.View
import com.dalnolio.app.R
import com.dalnolio.monitoring.feature.questionnaire.model.textscale.TextScaleQuestionViewData

internal class TextScaleQuestionViewHolder(itemView: View) :
    BaseQuestionnaireReviewDetailsViewHolder<TextScaleQuestionViewData>(itemView) {

    override fun provideAnswer(item: TextScaleQuestionViewData): String {
        return getAnswerText(item) ?: context.getString(R.string.common_skipped)
    }

    fun getAnswerText(question: TextScaleQuestionViewData): String? {
        return if (question.answer != null) {
            // first throws NoSuchElementException if the selected id matches none of the options,
            // so every answer id must exist in options.
            question.options.first { it.id == question.answer!!.selectionId }.label
        } else null
    }
}

/*
 * Shows the free text of a text question answer, or the skipped string when either the answer or
 * its text is null.
 */
package com.dalnolio.app.ui.activity.questionnaire.review.details.viewholder

import android.view.View
import com.dalnolio.app.R
import com.dalnolio.mp_model.questionnaire.model.text.TextQuestionViewData

internal class TextQuestionViewHolder(itemView: View) :
    BaseQuestionnaireReviewDetailsViewHolder<TextQuestionViewData>(itemView) {

    override fun provideAnswer(item: TextQuestionViewData): String {
        val answer = item.answer

        if (answer != null) {
            val text = answer.text
            if (text != null) {
                // A text that is empty but not null is returned unchanged, so the row shows blank
                // rather than skipped.
                return text
            }
        }

        return context.getString(R.string.common_skipped)
    }
}

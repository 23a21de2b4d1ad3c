/*
 * Shows a duration answer as the text formatToText builds from the item view's context. It falls
 * back to the common skipped string when the answer or its duration is null.
 */
package com.dalnolio.app.ui.activity.questionnaire.review.details.viewholder

import android.view.View
import com.dalnolio.app.R
import com.dalnolio.ext.formatToText
import com.dalnolio.mp_model.questionnaire.model.duration.DurationQuestionViewData
import org.threeten.bp.Duration

class DurationQuestionViewHolder(itemView: View) :
    BaseQuestionnaireReviewDetailsViewHolder<DurationQuestionViewData>(
        itemView
    ) {
    override fun provideAnswer(item: DurationQuestionViewData): String {
        return item.answer?.duration?.getFormattedDuration() ?: context.getString(
            R.string.common_skipped
        )
    }

    private fun Duration.getFormattedDuration(): String {
        return this.formatToText(itemView.context)
    }
}

/*
 * Supplies the answer text for alcohol question rows, and the base view holder puts it into the
 * answer view under the step label.
 */
package com.dalnolio.app.ui.activity.questionnaire.review.details.viewholder

import android.view.View
import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholQuestionViewData

class AlcoholQuestionViewHolder(itemView: View) : BaseQuestionnaireReviewDetailsViewHolder<AlcoholQuestionViewData>(
    itemView
) {
    // Alcohol answers are shown without any answer text.
    override fun provideAnswer(item: AlcoholQuestionViewData): String {
        return ""
    }
}

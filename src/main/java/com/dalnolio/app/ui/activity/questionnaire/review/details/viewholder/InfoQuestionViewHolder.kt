/*
 * Supplies the review details row for an info question, whose answer text is always the empty
 * string.
 */
package com.dalnolio.app.ui.activity.questionnaire.review.details.viewholder

import android.view.View
import com.dalnolio.mp_model.questionnaire.model.info.InfoQuestionViewData

internal class InfoQuestionViewHolder(itemView: View) :
    BaseQuestionnaireReviewDetailsViewHolder<InfoQuestionViewData>(itemView) {

    override fun provideAnswer(item: InfoQuestionViewData): String = ""
}

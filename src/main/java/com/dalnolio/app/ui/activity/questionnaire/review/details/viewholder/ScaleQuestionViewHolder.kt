/*
 * Shows the chosen value of a scale question in its plain toString form, with no localization or
 * units, or the skipped string when no answer was given.
 */
package com.dalnolio.app.ui.activity.questionnaire.review.details.viewholder

import android.view.View
import com.dalnolio.app.R
import com.dalnolio.mp_model.questionnaire.model.scale.ScaleQuestionViewData

internal class ScaleQuestionViewHolder(itemView: View) :
    BaseQuestionnaireReviewDetailsViewHolder<ScaleQuestionViewData>(itemView) {

    override fun provideAnswer(item: ScaleQuestionViewData): String {
        val answer = item.answer
        if (answer != null) {
            return answer.scale.toString()
        }
        return context.getString(R.string.common_skipped)
    }
}

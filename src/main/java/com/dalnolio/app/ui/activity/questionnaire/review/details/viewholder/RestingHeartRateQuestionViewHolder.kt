/*
 * Shows a resting heart rate answer as beats per minute through a localized unit template, or the
 * skipped string when unanswered.
 */
package com.dalnolio.app.ui.activity.questionnaire.review.details.viewholder

import android.view.View
import com.dalnolio.app.R
import com.dalnolio.mp_model.questionnaire.model.restingheartrate.RestingHeartRateQuestionViewData

internal class RestingHeartRateQuestionViewHolder(itemView: View) :
    BaseQuestionnaireReviewDetailsViewHolder<RestingHeartRateQuestionViewData>(itemView) {

    override fun provideAnswer(item: RestingHeartRateQuestionViewData): String {
        val context = this.context
        val answer = item.answer
        if (answer != null) {
            // answer.bpm is the template's format argument, and the unit wording comes from
            // resources.
            return context.getString(R.string.common_unit_beats_per_minute_copy, answer.bpm)
        }
        return context.getString(R.string.common_skipped)
    }
}

/*
 * Formats the numeric answer of a resting breathing rate question for a review details row, and
 * falls back to the skipped string when there is no answer.
 */
package com.dalnolio.app.ui.activity.questionnaire.review.details.viewholder

import android.view.View
import com.dalnolio.app.R
import com.dalnolio.mp_model.questionnaire.model.restingbreathingrate.RestingBreathingRateQuestionViewData
import java.text.DecimalFormat

internal class NumberQuestionViewHolder(itemView: View) :
    BaseQuestionnaireReviewDetailsViewHolder<RestingBreathingRateQuestionViewData>(itemView) {

    /**
     * The pattern drops trailing zeros and keeps up to nine fraction digits, so 12.0 prints as
     * "12" and 12.5 as "12.5".
     */
    private var decimalFormatter = DecimalFormat("0.#########")

    override fun provideAnswer(item: RestingBreathingRateQuestionViewData): String {
        val answer = item.answer
        if (answer != null) {
            return decimalFormatter.format(answer.value)
        }
        return context.getString(R.string.common_skipped)
    }
}

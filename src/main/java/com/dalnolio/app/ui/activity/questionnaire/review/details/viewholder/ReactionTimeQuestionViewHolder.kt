/*
 * Shows the average result of a reaction time test in seconds through a localized template, or the
 * skipped string.
 */
package com.dalnolio.app.ui.activity.questionnaire.review.details.viewholder

import android.view.View
import com.dalnolio.app.R
import com.dalnolio.ext.time.toSecondsWithDecimals
import com.dalnolio.mp_model.questionnaire.model.reaction.ReactionTimeQuestionViewData
import org.threeten.bp.Duration

internal class ReactionTimeQuestionViewHolder(itemView: View) : BaseQuestionnaireReviewDetailsViewHolder<ReactionTimeQuestionViewData>(itemView) {

    override fun provideAnswer(item: ReactionTimeQuestionViewData): String {

        val answer = item.answer

        // Skipped is shown both when there is no answer and when the answer has no average result.
        if (answer != null) {
            val averageTestResult = answer.averageTestResult
            if (averageTestResult != null) {
                return getAverageResultText(averageTestResult)
            }
        }

        return context.getString(R.string.common_skipped)
    }

    private fun getAverageResultText(averageTestResult: Duration): String {
        val durationAsDecimal = averageTestResult.toSecondsWithDecimals()
        // Seconds are rounded to three decimals before insertion, so 1.23456 becomes "1.235".
        // Kotlin's format uses the default locale, so the decimal separator may be a comma.
        return context.getString(R.string.flow_reaction_time_result_average, "%1\$.3f".format(durationAsDecimal))
    }
}

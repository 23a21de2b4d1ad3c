/*
 * Shows how many digits a numeric memory answer recalled, using a localized resource template, or
 * the skipped string when no answer exists.
 */
package com.dalnolio.app.ui.activity.questionnaire.review.details.viewholder

import android.view.View
import com.dalnolio.app.R
import com.dalnolio.mp_model.questionnaire.model.memory.NumericMemoryQuestionViewData

internal class NumericMemoryQuestionViewHolder(itemView: View) :
    BaseQuestionnaireReviewDetailsViewHolder<NumericMemoryQuestionViewData>(itemView) {

    override fun provideAnswer(item: NumericMemoryQuestionViewData): String {
        val context = this.context
        val answer = item.answer
        if (answer != null) {
            // digitsRecalled is passed as the template's format argument.
            return context.getString(R.string.questionnaire_numeric_memory_result, answer.digitsRecalled)
        }
        return context.getString(R.string.common_skipped)
    }
}

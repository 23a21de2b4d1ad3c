/*
 * Maps a yes/no answer to localized yes or no text. When the answer or its inner value is null, it
 * shows the skipped string.
 */
package com.dalnolio.app.ui.activity.questionnaire.review.details.viewholder

import android.view.View
import com.dalnolio.app.R
import com.dalnolio.mp_model.questionnaire.model.yesno.YesNoQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.yesno.YesNoQuestionViewData

internal class YesNoQuestionViewHolder(itemView: View) :
    BaseQuestionnaireReviewDetailsViewHolder<YesNoQuestionViewData>(itemView) {

    override fun provideAnswer(item: YesNoQuestionViewData): String {
        val answer = item.answer?.answer

        // This when is used as an expression with no else, so it covers null and both option
        // values. A new option value stops it compiling until a branch is added here.
        return when (answer) {
            null -> context.getString(R.string.common_skipped)
            YesNoQuestionAnswerViewData.YesNoQuestionOptionViewData.YES -> context.getString(R.string.questionnaire_boolean_yes)
            YesNoQuestionAnswerViewData.YesNoQuestionOptionViewData.NO -> context.getString(R.string.questionnaire_boolean_no)
        }
    }
}

/*
 * Base row for the questionnaire review list. bind writes the step's label into the title view and
 * the subclass's provideAnswer text into the answer view. Both views use the styler's dark text
 * color, with the body style for the title and caption1 for the answer.
 */
package com.dalnolio.app.ui.activity.questionnaire.review.details.viewholder

import android.view.View
import android.widget.TextView
import com.dalnolio.app.R
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireStepViewData
import com.dalnolio.mp_ui_kit.basiccomponent.base.BaseViewHolder
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle

abstract class BaseQuestionnaireReviewDetailsViewHolder<T : QuestionnaireStepViewData>(
    itemView: View
) : BaseViewHolder<T>(itemView) {
    override fun bind(
        item: T,
        prevItem: T?,
        nextItem: T?
    ) {
        with(itemView) {
            findViewById<TextView>(R.id.tvTitle).run {
                text = item.label
                setTextColor(styler.colorStyler.darkTextColor)
                setTypeStyle(styler.typeStyler.body)
            }
            findViewById<TextView>(R.id.tvAnswer).run {
                text = provideAnswer(item)
                setTextColor(styler.colorStyler.darkTextColor)
                setTypeStyle(styler.typeStyler.caption1)
            }
        }
    }

    /**
     * Called on every bind, and whatever it returns replaces the answer view's text, so returning
     * an empty string blanks that view.
     */
    abstract fun provideAnswer(item: T): String
}

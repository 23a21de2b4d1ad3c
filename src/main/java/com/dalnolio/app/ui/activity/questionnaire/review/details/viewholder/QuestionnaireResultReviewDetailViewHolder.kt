/*
 * Binds one questionnaire result answer into a list row. The question goes into the title view and
 * the answer text into the date view, and both are coloured and typed from the shared styler. The
 * trailing arrow view is hidden. Unlike the other holders here, it extends BaseViewHolder directly
 * rather than the review details base.
 */
package com.dalnolio.app.ui.activity.questionnaire.review.details.viewholder

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dalnolio.app.R
import com.dalnolio.ext.gone
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireResultAnswer
import com.dalnolio.mp_ui_kit.basiccomponent.base.BaseViewHolder
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle

internal class QuestionnaireResultReviewDetailViewHolder(itemView: View) : BaseViewHolder<QuestionnaireResultAnswer>(itemView) {

    /**
     * Views are looked up by id on every bind, so the layout must contain tvTitle, tvDate and
     * ivArrowRight.
     */
    override fun bind(item: QuestionnaireResultAnswer, prevItem: QuestionnaireResultAnswer?, nextItem: QuestionnaireResultAnswer?) {

        itemView.findViewById<AppCompatTextView>(R.id.tvTitle).apply {
            text = item.question
            setTextColor(styler.colorStyler.darkTextColor)
            setTypeStyle(styler.typeStyler.body)
        }

        // The answer text reuses the tvDate view, in the smaller caption1 style.
        itemView.findViewById<AppCompatTextView>(R.id.tvDate).apply {
            text = item.answerText
            setTextColor(styler.colorStyler.darkTextColor)
            setTypeStyle(styler.typeStyler.caption1)
        }

        itemView.findViewById<AppCompatImageView>(R.id.ivArrowRight).apply {
            gone()
        }
    }
}

/*
 * Renders one QuestionnaireResult row in a review list: bind puts the questionnaire name in
 * tvTitle and the formatted start time in tvDate, giving both the dark text color and the body or
 * caption1 type style from styler. The optional onClick goes unchanged to ClickableBaseViewHolder.
 */
package com.dalnolio.app.ui.activity.questionnaire.review.viewholder

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dalnolio.app.R
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireResult
import com.dalnolio.mp_ui_kit.basiccomponent.base.ClickableBaseViewHolder
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_utils.DateManager
import org.koin.core.context.KoinContextHandler

class QuestionnaireResultReviewViewHolder(itemView: View, onClick: ((QuestionnaireResult) -> Unit)?) :
    ClickableBaseViewHolder<QuestionnaireResult>(itemView = itemView, onClick = onClick) {
    // Resolved lazily from the global Koin root scope
    private val dateManager: DateManager by KoinContextHandler.get().inject()

    override fun bind(
        item: QuestionnaireResult,
        prevItem: QuestionnaireResult?,
        nextItem: QuestionnaireResult?
    ) {
        itemView.apply {
            // The views are looked up by id on every bind, not cached, so any layout this holder
            // is built with must contain both tvTitle and tvDate.
            val tvTitle = findViewById<AppCompatTextView>(R.id.tvTitle)
            tvTitle.text = item.questionnaireName
            tvTitle.setTextColor(styler.colorStyler.darkTextColor)
            tvTitle.setTypeStyle(styler.typeStyler.body)
            val tvDate = findViewById<AppCompatTextView>(R.id.tvDate)
            tvDate.text = dateManager.mostRecentSubmissionFormat(item.startDateTime)
            tvDate.setTextColor(styler.colorStyler.darkTextColor)
            tvDate.setTypeStyle(styler.typeStyler.caption1)
        }
    }
}

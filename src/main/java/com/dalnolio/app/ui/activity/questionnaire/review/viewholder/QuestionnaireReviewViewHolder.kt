/*
 * Renders one QuestionnaireViewData row in a review list the same way as the result row: bind sets
 * the title in tvTitle and the submission time in tvDate, both in the dark text color with the
 * body or caption1 type style from styler.
 */
package com.dalnolio.app.ui.activity.questionnaire.review.viewholder

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dalnolio.app.R
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireViewData
import com.dalnolio.mp_ui_kit.basiccomponent.base.ClickableBaseViewHolder
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_utils.DateManager
import org.koin.core.context.KoinContextHandler
import org.threeten.bp.Instant

class QuestionnaireReviewViewHolder(itemView: View, onClick: ((QuestionnaireViewData) -> Unit)?) :
    ClickableBaseViewHolder<QuestionnaireViewData>(
        itemView = itemView,
        onClick = onClick
    ) {

    // Resolved lazily from the global Koin root scope
    private val dateManager: DateManager by KoinContextHandler.get().inject()

    override fun bind(
        item: QuestionnaireViewData,
        prevItem: QuestionnaireViewData?,
        nextItem: QuestionnaireViewData?
    ) {
        itemView.apply {
            val tvTitle = findViewById<AppCompatTextView>(R.id.tvTitle)
            tvTitle.text = item.title
            tvTitle.setTextColor(styler.colorStyler.darkTextColor)
            tvTitle.setTypeStyle(styler.typeStyler.body)
            val tvDate = findViewById<AppCompatTextView>(R.id.tvDate)
            // submissionTimeStamp is read as milliseconds since the Unix epoch and turned into the
            // Instant that mostRecentSubmissionFormat takes. For example, 1000 becomes one second
            // after the epoch. The DateManager is resolved from Koin on this first use.
            tvDate.text =
                dateManager.mostRecentSubmissionFormat(Instant.ofEpochMilli(item.submissionTimeStamp))
            tvDate.setTextColor(styler.colorStyler.darkTextColor)
            tvDate.setTypeStyle(styler.typeStyler.caption1)
        }
    }
}

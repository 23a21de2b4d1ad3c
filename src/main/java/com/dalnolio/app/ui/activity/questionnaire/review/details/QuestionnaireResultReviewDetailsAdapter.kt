/*
 * Adapter for the answer list of one questionnaire result, built on the shared BaseAdapter with a
 * single row layout.
 */
package com.dalnolio.app.ui.activity.questionnaire.review.details

import android.view.View
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.questionnaire.review.details.viewholder.QuestionnaireResultReviewDetailViewHolder
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireResultAnswer
import com.dalnolio.mp_ui_kit.basiccomponent.base.BaseAdapter

/**
 * The answers of one questionnaire result, a question and its answer a row, in the review list's
 * row layout.
 */
internal class QuestionnaireResultReviewDetailsAdapter :
    BaseAdapter<QuestionnaireResultAnswer>({ R.layout.item_questionnaire_review }) {

    // Each holder binds one answer, with no callbacks.
    override fun providesViewHolder(view: View, viewType: Int) = QuestionnaireResultReviewDetailViewHolder(view)

    // Rows are matched by question, so two answers to the same question are treated as one row. A
    // changed answer to it is then handled as a content change.
    override fun areItemsTheSame(oldItem: QuestionnaireResultAnswer, newItem: QuestionnaireResultAnswer) =
        oldItem.question == newItem.question

    // Content is compared with equals on the whole answer.
    override fun areContentsTheSame(oldItem: QuestionnaireResultAnswer, newItem: QuestionnaireResultAnswer) =
        oldItem == newItem
}

/*
 * Binds QuestionnaireResult items to the item_questionnaire_review row layout and gives each view
 * holder the click callback, so the screen owning the adapter decides what a tap does.
 */
package com.dalnolio.app.ui.activity.questionnaire.review

import android.view.View
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.questionnaire.review.viewholder.QuestionnaireResultReviewViewHolder
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireResult
import com.dalnolio.mp_ui_kit.basiccomponent.base.BaseAdapter

class QuestionnaireResultReviewAdapter(
    private val onClick: (QuestionnaireResult) -> Unit
) : BaseAdapter<QuestionnaireResult>({ R.layout.item_questionnaire_review }) {

    override fun providesViewHolder(view: View, viewType: Int) =
        QuestionnaireResultReviewViewHolder(view, onClick)

    // Identity is the start time alone, so two results with equal startDateTime count as the same
    // row.
    override fun areItemsTheSame(
        oldItem: QuestionnaireResult,
        newItem: QuestionnaireResult
    ) = oldItem.startDateTime == newItem.startDateTime

    // Only the name is compared, so changes to any other field are not seen as a content change.
    override fun areContentsTheSame(
        oldItem: QuestionnaireResult,
        newItem: QuestionnaireResult
    ) = oldItem.questionnaireName == newItem.questionnaireName

}

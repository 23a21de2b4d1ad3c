/*
 * The base adapter inflates view_question_item for every row, and this class supplies the view
 * holder and the diff rules.
 */
package com.dalnolio.mp_ui_component.customview.sections.questionnaire.list.adapter

import android.view.View
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireViewData
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_kit.basiccomponent.base.BaseAdapter

/**
 * One row per questionnaire; a tap passes the questionnaire to onClick, and does nothing while
 * onClick is null.
 */
class QuestionAdapter(
    private val onClick: ((QuestionnaireViewData) -> Unit)?
) : BaseAdapter<QuestionnaireViewData>({ R.layout.view_question_item }) {

    override fun providesViewHolder(view: View, viewType: Int) =
        QuestionViewHolder(view) { onClick?.invoke(it) }

    // Rows are matched by id, and a matched row is rebound only when equals finds a difference, so
    // an edited questionnaire updates in place.
    override fun areItemsTheSame(
        oldItem: QuestionnaireViewData,
        newItem: QuestionnaireViewData
    ) = oldItem.id == newItem.id

    override fun areContentsTheSame(
        oldItem: QuestionnaireViewData,
        newItem: QuestionnaireViewData
    ) = oldItem == newItem
}

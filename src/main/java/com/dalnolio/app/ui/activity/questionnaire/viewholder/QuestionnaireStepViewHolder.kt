/*
 * Base holder for every questionnaire step. Subclasses bind a step and choose its height with the
 * expand and wrap helpers, which share one guarded setter.
 */
package com.dalnolio.app.ui.activity.questionnaire.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalnolio.mp_model.questionnaire.model.QuestionViewData
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireStepViewData

/**
 * One step of a questionnaire list or pager; the last step of the list takes the whole height.
 */
abstract class QuestionnaireStepViewHolder<out VD : QuestionnaireStepViewData>(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * questionById returns null when no question has the given id.
     */
    abstract fun bindData(
        question: @UnsafeVariance VD,
        isEndOfTheList: Boolean,
        questionById: (String) -> QuestionViewData<*>?
    )

    protected fun expandQuestionnaireStep() = setStepHeight(ViewGroup.LayoutParams.MATCH_PARENT)

    protected fun wrapQuestionnaireStep() = setStepHeight(ViewGroup.LayoutParams.WRAP_CONTENT)

    private fun setStepHeight(height: Int) {
        // Does nothing while the view has no layout params yet.
        val params = itemView.layoutParams ?: return
        // Assigning layoutParams requests a new layout, so it is skipped when the height already
        // matches, for example when the same step is bound again.
        if (params.height != height) {
            params.height = height
            itemView.layoutParams = params
        }
    }
}

/*
 * Binds a scale question to a horizontal labeled seek bar. The question's lower and upper bounds
 * set the bar's range, and a saved draft, if any, restores the thumb position. Each progress value
 * the bar reports is written back to the question as a new draft, and then the base holder is told
 * the question changed. The answer text is the committed answer's scale value as a string.
 */
package com.dalnolio.app.ui.activity.questionnaire.viewholder.scale

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.questionnaire.viewholder.QuestionViewHolder
import com.dalnolio.mp_model.questionnaire.model.QuestionViewData
import com.dalnolio.mp_model.questionnaire.model.scale.ScaleQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.scale.ScaleQuestionViewData
import com.dalnolio.mp_ui_kit.basiccomponent.questionnaire.widget.HorizontalActiveLabeledSeekBarInput

class HorizontalScaleQuestionViewHolder(itemView: View,
                                        editQuestionListener: (ScaleQuestionViewData) -> Unit,
                                        updateQuestionListener: () -> Unit)
    : QuestionViewHolder<ScaleQuestionViewData>(itemView, editQuestionListener, updateQuestionListener) {

    override fun bindQuestionContent(question: ScaleQuestionViewData, questionById: (String) -> QuestionViewData<*>) {
        setupSeekBarView(question)
    }

    /**
     * requireNotNull throws IllegalArgumentException when there is no answer or its scale is null,
     * so callers must ask only once an answer exists.
     */
    override fun getAnswerText(question: ScaleQuestionViewData): String =
        requireNotNull(question.answer?.scale?.toString())

    private fun setupSeekBarView(question: ScaleQuestionViewData) {
        itemView.findViewById<HorizontalActiveLabeledSeekBarInput>(R.id.seekBarLabeledHorizontal).apply {
            setSeekMinMax(question.lowerBound, question.upperBound)
            // Only the draft is restored here, so a question that has a committed answer but no
            // draft leaves the bar where the widget places it by default.
            question.draft?.let {
                setSeekProgress(it.scale)
            }
            // A null progress clears the draft, and any other value becomes a new draft; for
            // example, progress 4 gives a draft with scale 4. notifyQuestionUpdated runs in both
            // cases.
            seekProgressListener = {
                question.draft = it?.let { ScaleQuestionAnswerViewData(it) }
                notifyQuestionUpdated()
            }
        }
    }

    companion object {
        fun create(parent: ViewGroup,
                   editQuestionListener: (ScaleQuestionViewData) -> Unit,
                   updateQuestionListener: () -> Unit): HorizontalScaleQuestionViewHolder {
            // The view is inflated with the parent's layout params but not attached to it, because
            // the container adds item views itself.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.fqnr_item_horizontal_scale_question, parent, false)
            return HorizontalScaleQuestionViewHolder(view, editQuestionListener, updateQuestionListener)
        }
    }

}

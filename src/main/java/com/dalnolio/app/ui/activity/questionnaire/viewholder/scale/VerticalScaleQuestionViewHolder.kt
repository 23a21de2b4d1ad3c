/*
 * Binds a scale question to a vertical labeled seek bar and a text label that mirrors its value.
 * The label is cleared first. If the draft, or failing that the committed answer, holds a scale,
 * both the label and the bar are set to it. Live drag changes update only the label, while final
 * progress reports also store a draft and notify the base holder. The layout is inflated for the
 * given orientation, and the same orientation is passed to the base holder.
 */
package com.dalnolio.app.ui.activity.questionnaire.viewholder.scale

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.questionnaire.viewholder.QuestionInflater
import com.dalnolio.app.ui.activity.questionnaire.viewholder.QuestionViewHolder
import com.dalnolio.mp_model.questionnaire.model.scale.ScaleQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.scale.ScaleQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.QuestionViewData
import com.dalnolio.mp_ui_kit.basiccomponent.questionnaire.widget.VerticalActiveLabeledSeekBar

class VerticalScaleQuestionViewHolder(itemView: View,
                                      editQuestionListener: (ScaleQuestionViewData) -> Unit,
                                      updateQuestionListener: () -> Unit,
                                      orientation: Int)
    : QuestionViewHolder<ScaleQuestionViewData>(itemView, editQuestionListener, updateQuestionListener, orientation) {

    override fun bindQuestionContent(question: ScaleQuestionViewData, questionById: (String) -> QuestionViewData<*>) {
        setupSeekBarView(question)
    }

    override fun getAnswerText(question: ScaleQuestionViewData): String =
        requireNotNull(question.answer?.scale?.toString())

    private fun setupSeekBarView(question: ScaleQuestionViewData) {
        // Cleared so that a question with no saved value shows an empty label rather than whatever
        // text the view held before.
        itemView.findViewById<TextView>(R.id.healthLabelValueText).apply {
            text = ""
        }
        itemView.findViewById<VerticalActiveLabeledSeekBar>(R.id.seekBarLabeledVertical).apply {
            setSeekMinMax(question.lowerBound, question.upperBound)
            getQuestionProgress(question)?.let { savedProgress ->
                itemView.findViewById<TextView>(R.id.healthLabelValueText).apply {
                    text = savedProgress.toString()
                }
                setSeekProgress(savedProgress)
            }
            // This fires while the thumb moves and changes only the label, so the draft stays
            // unchanged until a final progress arrives.
            seekProgressChangeListener = {
                itemView.findViewById<TextView>(R.id.healthLabelValueText).apply {
                    text = it.toString()
                }
            }
            // A null progress clears the draft; otherwise a value such as 5 sets the label to "5"
            // and stores a draft with scale 5 before notifying.
            seekProgressListener = {
                itemView.findViewById<TextView>(R.id.healthLabelValueText).apply {
                    text = it.toString()
                }
                question.draft = it?.let { position -> ScaleQuestionAnswerViewData(position) }
                notifyQuestionUpdated()
            }
        }
    }

    /**
     * The draft wins over the committed answer. With draft 7 and answer 3 the result is 7, with no
     * draft it is 3, and with neither it is null, so the bar is not moved.
     */
    private fun getQuestionProgress(question: ScaleQuestionViewData): Int? =
        (question.draft ?: question.answer)?.scale

    companion object {
        fun create(
            parent: ViewGroup,
            editQuestionListener: (ScaleQuestionViewData) -> Unit,
            updateQuestionListener: () -> Unit,
            orientation: Int
        ): VerticalScaleQuestionViewHolder {
            // QuestionInflater picks how the layout is inflated from the orientation.
            val view = QuestionInflater.inflateViewForOrientation(
                R.layout.fqnr_item_vertical_scale_question,
                parent,
                orientation
            )
            return VerticalScaleQuestionViewHolder(
                view,
                editQuestionListener,
                updateQuestionListener,
                orientation
            )
        }
    }

}

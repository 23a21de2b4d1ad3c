/*
 * Shows a questionnaire question whose answer is a time span, using one DurationInputView. On each
 * bind the view is reset, filled from the unsaved draft or else the saved answer, and given a
 * fresh listener. Every duration the user sets is stored as a new draft, and so is any value
 * filled in during binding, before notifyQuestionUpdated is called. The answer text shown
 * elsewhere comes only from the saved answer. Instances come from create, which inflates the item
 * layout.
 */
package com.dalnolio.app.ui.activity.questionnaire.viewholder.duration

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.questionnaire.viewholder.QuestionViewHolder
import com.dalnolio.ext.formatToText
import com.dalnolio.mp_model.questionnaire.model.QuestionViewData
import com.dalnolio.mp_model.questionnaire.model.duration.DurationQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.duration.DurationQuestionViewData
import com.dalnolio.mp_ui_kit.basiccomponent.questionnaire.widget.DurationInputView
import org.threeten.bp.Duration

class DurationQuestionViewHolder(
    itemView: View,
    editQuestionListener: (DurationQuestionViewData) -> Unit,
    updateQuestionListener: () -> Unit
) : QuestionViewHolder<DurationQuestionViewData>(itemView, editQuestionListener, updateQuestionListener) {

    /**
     * Content is filled in first and the listener attached after. Both use the same
     * DurationInputView, so each bind replaces the listener left by the question previously bound
     * to this holder.
     */
    override fun bindQuestionContent(question: DurationQuestionViewData, questionById: (String) -> QuestionViewData<*>) {
        initialiseContent(question)
        initialiseListener(question)
    }

    private fun initialiseContent(question: DurationQuestionViewData) {
        // The draft wins over the saved answer, so an edit in progress survives rebinding. The
        // result is null when neither holds a value.
        fun getQuestionDuration(question: DurationQuestionViewData): Duration? {
            val draft = question.draft ?: question.answer
            return draft?.duration
        }

        val durationQuestion = getQuestionDuration(question)

        itemView.findViewById<DurationInputView>(R.id.inputDuration).apply {
            setTimePickerMinuteInterval(this, question)
            // Clears whatever the previous question left in this reused view before the new value
            // is applied.
            resetView()
            if (durationQuestion != null) {
                duration = durationQuestion
                updateText()
                showInputView()
                // Writing the value back as the draft means that a question bound only from its
                // saved answer still gets a draft and fires the update listener.
                onDurationChanged(question, itemView.findViewById<DurationInputView>(R.id.inputDuration).duration)
            } else {
                // With no value yet, the picker is shown instead of the filled-in input.
                showDurationPicker()
            }
        }
    }

    private fun initialiseListener(question: DurationQuestionViewData) {
        itemView.findViewById<DurationInputView>(R.id.inputDuration).onDurationSetListener = {
            onDurationChanged(question, it)
        }
    }

    private fun onDurationChanged(question: DurationQuestionViewData, duration: Duration) {
        question.draft = DurationQuestionAnswerViewData(duration = duration)
        notifyQuestionUpdated()
    }

    override fun getAnswerText(question: DurationQuestionViewData): String {
        // Reads only the saved answer, never the draft, and gives an empty string when there is
        // none.
        return question.answer?.let { getFormattedDuration(it.duration) } ?: ""
    }

    private fun getFormattedDuration(duration: Duration): String {
        return duration.formatToText(itemView.context)
    }

    private fun setTimePickerMinuteInterval(
        durationInputView: DurationInputView,
        question: DurationQuestionViewData
    ) {
        // With no increment, setMinuteInterval is never called. For example, an increment of 900
        // seconds becomes a 15-minute interval.
        question.increment?.let { increment ->
            // increment is given in seconds, the picker expects minutes
            val minutes = increment / 60
            durationInputView.setMinuteInterval(minutes)
        }
    }

    companion object {
        /**
         * Passing attachToRoot as false uses the parent only for layout parameters and leaves
         * attaching the view to the caller.
         */
        fun create(
            parent: ViewGroup,
            editQuestionListener: (DurationQuestionViewData) -> Unit,
            updateQuestionListener: () -> Unit
        ): DurationQuestionViewHolder = DurationQuestionViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.fqnr_item_duration_question, parent, false),
            editQuestionListener,
            updateQuestionListener
        )
    }

}

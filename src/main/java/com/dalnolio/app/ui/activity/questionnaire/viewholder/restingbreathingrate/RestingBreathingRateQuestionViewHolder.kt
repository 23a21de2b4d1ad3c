/*
 * Shows and edits a numeric resting breathing rate answer in a questionnaire list. Each bind fills
 * the number field from the question's draft and then attaches a new text watcher. That watcher
 * turns every edit into a new draft, shows a range error from the question's bounds and calls
 * notifyQuestionUpdated. The textWatcher field links one bind to the next, because the previous
 * watcher must be detached before the field text is replaced.
 */
package com.dalnolio.app.ui.activity.questionnaire.viewholder.restingbreathingrate

import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.questionnaire.viewholder.QuestionViewHolder
import com.dalnolio.mp_model.questionnaire.model.QuestionViewData
import com.dalnolio.mp_model.questionnaire.model.restingbreathingrate.RestingBreathingRateAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.restingbreathingrate.RestingBreathingRateQuestionViewData
import com.dalnolio.mp_ui_kit.basiccomponent.textinput.TextInputView
import com.dalnolio.mp_utils.SimpleTextWatcher
import java.text.DecimalFormat

class RestingBreathingRateQuestionViewHolder(
    itemView: View,
    editQuestionListener: (RestingBreathingRateQuestionViewData) -> Unit,
    updateQuestionListener: () -> Unit

) : QuestionViewHolder<RestingBreathingRateQuestionViewData>(
    itemView,
    editQuestionListener,
    updateQuestionListener
) {

    companion object {
        fun create(
            parent: ViewGroup,
            editQuestionListener: (RestingBreathingRateQuestionViewData) -> Unit,
            updateQuestionListener: () -> Unit
        ): RestingBreathingRateQuestionViewHolder {

            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.fqnr_item_resting_breathing_rate_question, parent, false)

            return RestingBreathingRateQuestionViewHolder(
                view,
                editQuestionListener,
                updateQuestionListener
            )
        }
    }

    private var textWatcher: SimpleTextWatcher? = null
    /**
     * Prints up to nine fraction digits and drops trailing zeros, so 12.0 shows as "12" and 12.25
     * as "12.25"; both the field text and the answer text use it.
     */
    private val decimalFormatter = DecimalFormat("0.#########")

    override fun getAnswerText(question: RestingBreathingRateQuestionViewData): String {
        // Reads only the submitted answer, never the draft, and throws IllegalArgumentException
        // when there is no answer.
        val value = requireNotNull(question.answer?.value)
        return decimalFormatter.format(value)
    }

    override fun bindQuestionContent(
        question: RestingBreathingRateQuestionViewData,
        questionById: (String) -> QuestionViewData<*>
    ) {
        itemView.requestFocus()

        // Recycled holders would otherwise keep earlier watchers that write into the drafts of
        // previously bound questions, so the old watcher is removed before the text is set, and
        // this bind's watcher is attached after, so filling in the draft fires neither.
        textWatcher?.let { itemView.findViewById<TextInputView>(R.id.editNumber).removeTextChangedListener(it) }
        updateEditText(question.draft)
        initialiseEditTextWatcher(question)
    }

    private fun updateEditText(lastAnswer: RestingBreathingRateAnswerViewData?) {
        // A null draft empties the field, so a recycled holder does not keep the previous
        // question's number.
        val breathingRateText = if (lastAnswer != null) decimalFormatter.format(lastAnswer.value) else ""
        itemView.findViewById<TextInputView>(R.id.editNumber).setText(breathingRateText)
    }

    private fun initialiseEditTextWatcher(question: RestingBreathingRateQuestionViewData) {
        textWatcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Empty or non-numeric text, such as "" or "1.2.3", sets the draft to null rather
                // than keeping the last valid number.
                question.draft = s?.toString()?.toDoubleOrNull()?.let {
                    RestingBreathingRateAnswerViewData(it)
                }

                val rate = question.draft?.value
                val lowerBound = question.lowerBound?.toDouble() ?: Double.MIN_VALUE
                val upperBound = question.upperBound?.toDouble() ?: Double.MAX_VALUE

                // The error shows only for a parsed value outside the inclusive bounds: with
                // bounds 8 and 30, typing 40 shows the message with "8" and "30", while 30 or an
                // empty field clears it; the bounds are truncated for the message, so 8.5 prints
                // as "8".
                itemView.findViewById<TextInputView>(R.id.editNumber).error = when {
                    rate != null && rate !in lowerBound..upperBound ->
                        itemView.context.getString(
                            R.string.flow_breathing_rate_activity_error,
                            lowerBound.toInt().toString(),
                            upperBound.toInt().toString()
                        )

                    else -> null
                }

                notifyQuestionUpdated()
            }
        }.also { itemView.findViewById<TextInputView>(R.id.editNumber).addTextChangedListener(it) }
    }
}

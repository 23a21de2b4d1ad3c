/*
 * Shows and edits a numeric resting heart rate answer in a questionnaire list. Each bind stores
 * the question in the question property. It then writes the draft into the field with isBinding
 * set, so the watcher ignores that write, and installs the text watcher on the first bind only.
 * Because the watcher reads question on every change, a recycled holder updates whichever question
 * is currently bound: it saves the parsed text as the draft, sets a range error and calls
 * notifyQuestionUpdated. getAnswerText shows the answer, or the draft if there is no answer, as
 * whole beats per minute.
 */
package com.dalnolio.app.ui.activity.questionnaire.viewholder.restingheartrate

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.questionnaire.viewholder.QuestionViewHolder
import com.dalnolio.mp_model.questionnaire.model.LaunchQuestionDetails
import com.dalnolio.mp_model.questionnaire.model.QuestionViewData
import com.dalnolio.mp_model.questionnaire.model.restingheartrate.RestingHeartRateQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.restingheartrate.RestingHeartRateQuestionViewData
import com.dalnolio.mp_ui_kit.basiccomponent.textinput.TextInputView

class RestingHeartRateQuestionViewHolder(
    itemView: View,
    editQuestionListener: (RestingHeartRateQuestionViewData) -> Unit,
    updateQuestionListener: () -> Unit,
    private val launchFeatureListener: (LaunchQuestionDetails) -> Unit
) : QuestionViewHolder<RestingHeartRateQuestionViewData>(
    itemView,
    editQuestionListener,
    updateQuestionListener
) {

    companion object {
        fun create(
            parent: ViewGroup,
            editQuestionListener: (RestingHeartRateQuestionViewData) -> Unit,
            updateQuestionListener: () -> Unit,
            launchFeatureListener: (LaunchQuestionDetails) -> Unit
        ): RestingHeartRateQuestionViewHolder {

            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.fqnr_item_resting_heart_rate_question, parent, false)

            return RestingHeartRateQuestionViewHolder(
                view,
                editQuestionListener,
                updateQuestionListener,
                launchFeatureListener
            )
        }
    }

    /**
     * Assigned at the start of every bind, before the watcher is installed, so the shared watcher
     * never reads it uninitialised.
     */
    lateinit var question: RestingHeartRateQuestionViewData

    /**
     * True only while bind writes the field text, so that write neither replaces the draft nor
     * calls notifyQuestionUpdated.
     */
    private var isBinding = false
    /**
     * Keeps a single watcher per holder; without it, each rebind would add another watcher to the
     * same field.
     */
    private var textWatcherAdded = false

    override fun getAnswerText(question: RestingHeartRateQuestionViewData): String {
        return getRestingHeartRateAnswerText(question)
    }

    private fun getRestingHeartRateAnswerText(question: RestingHeartRateQuestionViewData): String {
        // Uses the submitted answer before the draft and throws IllegalArgumentException when both
        // are null; bpm is truncated, so 72.9 reads as "72".
        return requireNotNull(question.answer ?: question.draft)
            .bpm
            .toInt()
            .toString()
    }

    override fun bindQuestionContent(
        question: RestingHeartRateQuestionViewData,
        questionById: (String) -> QuestionViewData<*>
    ) {
        this.question = question
        isBinding = true
        if (question.draft == null) {
            showInitialView()
        } else {
            showDraftView(question)
        }
        isBinding = false
        setupListeners(question)
    }

    private fun showInitialView() {
        itemView.findViewById<TextInputView>(R.id.layoutTextRestingHeartRate).setText("")
    }

    private fun showDraftView(question: RestingHeartRateQuestionViewData) {
        // Truncates like the answer text, so a draft of 72.9 shows as "72", but the draft stays
        // 72.9 because the watcher ignores this write.
        itemView.findViewById<TextInputView>(R.id.layoutTextRestingHeartRate)
            .setText(requireNotNull(question.draft).bpm.toInt().toString())
    }

    private fun setupListeners(question: RestingHeartRateQuestionViewData) {
        // This listener is added on the first bind only and reads the currently bound question.
        if (textWatcherAdded) return
        textWatcherAdded = true
        itemView.findViewById<TextInputView>(R.id.layoutTextRestingHeartRate).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                if (isBinding) return
                val question = this@RestingHeartRateQuestionViewHolder.question
                // Empty or non-numeric text, such as "" or "7a", sets the draft to null.
                question.draft = text.toString().toDoubleOrNull()?.let {
                    RestingHeartRateQuestionAnswerViewData(it)
                }

                val bpm = question.draft?.bpm
                val lowerBound = question.lowerBound?.toDouble() ?: Double.MIN_VALUE
                val upperBound = question.upperBound?.toDouble() ?: Double.MAX_VALUE

                // With bounds 40 and 100, typing 120 shows the error with "40" and "100"; 100
                // itself lies inside the inclusive range and clears the error.
                itemView.findViewById<TextInputView>(R.id.layoutTextRestingHeartRate).error = when {
                    bpm != null && bpm !in lowerBound..upperBound ->
                        itemView.context.getString(
                            R.string.flow_breathing_rate_activity_error,
                            lowerBound.toInt().toString(),
                            upperBound.toInt().toString()
                        )

                    else -> null
                }

                // Runs on every text change outside binding, even when the value is out of range or
                // cleared.
                notifyQuestionUpdated()
            }

            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
        })
    }
}

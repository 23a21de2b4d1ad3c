/*
 * Renders a text-scale question as a labeled seek bar and writes the user's choice back into the
 * question's draft. The seek bar gets the question's options and is moved to any existing draft
 * selection. Each later selection replaces the draft and notifies the owner through the base
 * class.
 */
package com.dalnolio.app.ui.activity.questionnaire.viewholder.textscale

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.questionnaire.viewholder.QuestionViewHolder
import com.dalnolio.monitoring.feature.questionnaire.model.textscale.TextScaleQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.QuestionViewData
import com.dalnolio.mp_model.questionnaire.model.textscale.TextScaleQuestionAnswerViewData
import com.dalnolio.mp_ui_kit.basiccomponent.questionnaire.widget.TextLabeledSeekBarInput

internal class TextScaleQuestionViewHolder(
    itemView: View,
    editQuestionListener: (TextScaleQuestionViewData) -> Unit,
    updateQuestionListener: () -> Unit
) : QuestionViewHolder<TextScaleQuestionViewData>(itemView, editQuestionListener, updateQuestionListener) {

    companion object {
        /**
         * Inflates the item layout without attaching it to the parent; the parent is passed only
         * so the layout params are resolved against it.
         */
        fun create(parent: ViewGroup,
                   editQuestionListener: (TextScaleQuestionViewData) -> Unit,
                   updateQuestionListener: () -> Unit
        ): TextScaleQuestionViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.fqnr_item_text_scale_question, parent, false)
            return TextScaleQuestionViewHolder(view, editQuestionListener, updateQuestionListener)
        }
    }

    override fun getAnswerText(question: TextScaleQuestionViewData): String {
        // Finds the label of the option whose id equals the submitted answer's selectionId. It
        // throws if there is no answer or if no option matches, so it needs an answered question.
        return question.options.first { it.id == requireNotNull(question.answer).selectionId }.label
    }

    override fun bindQuestionContent(
        question: TextScaleQuestionViewData,
        questionById: (String) -> QuestionViewData<*>
    ) {
        setupSeekBarView(question)
    }

    private fun setupSeekBarView(question: TextScaleQuestionViewData) = itemView.run {
        // Options map id to label in list order; if two options share an id, the later label wins.
        findViewById<TextLabeledSeekBarInput>(R.id.seekBarTextLabeled).setOptions(question.options.associate { it.id to it.label })
        question.draft?.selectionId?.let { selectionId ->
            findViewById<TextLabeledSeekBarInput>(R.id.seekBarTextLabeled).setSeekProgress(question.options.indexOfFirst { it.id == selectionId })
        }
        // Each selection replaces the whole draft with a fresh answer holding only the option id,
        // then reports the change.
        findViewById<TextLabeledSeekBarInput>(R.id.seekBarTextLabeled).onOptionSelectedListener = { optionId ->
            question.draft = TextScaleQuestionAnswerViewData(optionId)
            notifyQuestionUpdated()
        }
    }

}

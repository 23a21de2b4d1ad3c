/*
 * Binds a numeric questionnaire item to an editable field and keeps the question's draft in step
 * with what the user types. create inflates the layout and wraps it in a holder. On each bind, the
 * previous watcher is detached, the draft is written into the field, and only then is a fresh
 * watcher attached, so the bind's own setText never reaches the new watcher. Every later edit
 * parses the text into the draft, shows an inclusive range error when it applies, and notifies the
 * host. getAnswerText renders the committed answer with the same formatter used for the draft.
 */
package com.dalnolio.app.ui.activity.questionnaire.viewholder.number

import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.questionnaire.viewholder.QuestionViewHolder
import com.dalnolio.mp_model.questionnaire.model.QuestionViewData
import com.dalnolio.mp_model.questionnaire.model.number.NumberQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.number.NumberQuestionViewData
import com.dalnolio.mp_utils.SimpleTextWatcher
import kotlinx.android.synthetic.main.fqnr_item_number_question.view.*
import java.text.DecimalFormat

class NumberQuestionViewHolder(
    itemView: View,
    editQuestionListener: (NumberQuestionViewData) -> Unit,
    updateQuestionListener: () -> Unit
) : QuestionViewHolder<NumberQuestionViewData>(
    itemView,
    editQuestionListener,
    updateQuestionListener
) {

    companion object {

        fun create(
            parent: ViewGroup,
            editQuestionListener: (NumberQuestionViewData) -> Unit,
            updateQuestionListener: () -> Unit
        ): NumberQuestionViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.fqnr_item_number_question,
                parent,
                false
            )
            return NumberQuestionViewHolder(
                view,
                editQuestionListener,
                updateQuestionListener
            )
        }
    }

    private var textWatcher: SimpleTextWatcher? = null

    /**
     * The pattern keeps at least one integer digit and up to nine fraction digits, and it drops
     * trailing zeros. So 2.50 shows as "2.5" and 3.0 shows as "3".
     */
    private var decimalFormatter = DecimalFormat("0.#########")

    override fun getAnswerText(question: NumberQuestionViewData): String {
        // requireNotNull throws IllegalArgumentException when the answer or its value is null, so
        // this only yields text for a question that has an answer.
        return decimalFormatter.format(requireNotNull(question.answer?.value))
    }

    override fun bindQuestionContent(
        question: NumberQuestionViewData,
        questionById: (String) -> QuestionViewData<*>
    ) {
        itemView.requestFocus()
        // View holders are recycled, so the watcher from the previous bind is removed before the
        // text is set; otherwise the earlier question's draft would be overwritten.
        textWatcher?.let { itemView.editNumber.removeTextChangedListener(it) }
        // The text is set while no watcher from this holder is attached, so loading the draft does
        // not rewrite it or trigger an update notification.
        updateEditText(question.draft)
        initialiseEditTextWatcher(question)
        itemView.editNumber.run {
            hint = question.hintText
            help = question.helpText
        }
    }

    private fun updateEditText(lastAnswer: NumberQuestionAnswerViewData?) {
        // A null draft gives an empty field rather than the text "null".
        val text = lastAnswer?.let { decimalFormatter.format(lastAnswer.value) }.orEmpty()
        itemView.editNumber.setText(text)
    }

    private fun initialiseEditTextWatcher(question: NumberQuestionViewData) {
        object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Text that does not parse, such as "", "-" or ".", gives null, which clears the
                // draft.
                val enteredNumber = s?.toString()?.toDoubleOrNull()
                question.draft = enteredNumber?.let { NumberQuestionAnswerViewData(it) }

                val number = question.draft?.value
                // Unset bounds leave the range open on that side
                val min = question.lowerBound?.toDouble() ?: -Double.MAX_VALUE
                val max = question.upperBound?.toDouble() ?: Double.MAX_VALUE

                itemView.editNumber.error = (
                    if (number != null && number !in min..max) {
                        // The bounds are printed through toInt(), so any fractional part is
                        // dropped from the message.
                        itemView.context.getString(R.string.common_number_range_error, "${min.toInt()}", "${max.toInt()}")
                    } else {
                        null
                    }
                )

                // The host is notified on every change, including empty or out-of-range input.
                notifyQuestionUpdated()
            }
        }.also {
            itemView.editNumber.addTextChangedListener(it)
            // The watcher is kept so that the next bind of this recycled holder can detach it.
            textWatcher = it
        }
    }
}

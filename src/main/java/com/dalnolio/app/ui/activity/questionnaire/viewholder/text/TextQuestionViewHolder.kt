/*
 * Binds a free-text questionnaire question to an input field and keeps its draft in sync with
 * typing. On each bind it requests focus and installs a delayed scroll on focus change. It then
 * swaps the text watcher and restores the draft. The textWatcher field carries the watcher from
 * one bind to the next, so the old one can be detached before the field text is replaced. Typed
 * text flows back into question.draft and triggers notifyQuestionUpdated.
 */
package com.dalnolio.app.ui.activity.questionnaire.viewholder.text

import android.graphics.Rect
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalnolio.app.R
import com.dalnolio.mp_model.questionnaire.model.QuestionViewData
import com.dalnolio.mp_model.questionnaire.model.text.TextQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.text.TextQuestionViewData
import com.dalnolio.mp_ui_kit.basiccomponent.textinput.TextInputView
import com.dalnolio.mp_utils.SimpleTextWatcher

internal class TextQuestionViewHolder(
    itemView: View,
    editQuestionListener: (TextQuestionViewData) -> Unit,
    updateQuestionListener: () -> Unit
) : com.dalnolio.app.ui.activity.questionnaire.viewholder.QuestionViewHolder<TextQuestionViewData>(
    itemView, editQuestionListener, updateQuestionListener) {

    /**
     * Null until the first bind. After that it holds the watcher tied to the most recently bound
     * question.
     */
    private var textWatcher: SimpleTextWatcher? = null

    /**
     * requireNotNull throws IllegalArgumentException when the question has no answer or the answer
     * text is null.
     */
    override fun getAnswerText(question: TextQuestionViewData) = requireNotNull(question.answer?.text)

    override fun bindQuestionContent(question: TextQuestionViewData, questionById: (String) -> QuestionViewData<*>) {
        itemView.requestFocus()
        scrollIfCoveredByKeyboard()
        setActionDoneOnKeyboard()
        // A recycled holder already has a watcher bound to an earlier question. It is removed
        // before the saved draft is restored, and the new watcher is attached after, so setting
        // the text fires afterTextChanged for no question.
        textWatcher?.let {
            itemView.findViewById<TextInputView>(R.id.editText).removeTextChangedListener(it)
        }
        updateEditText(question.draft)
        initialiseEditTextWatcher(question)

        itemView.findViewById<TextInputView>(R.id.editText).apply {
            hint = question.hintText
            help = question.helpText
        }
    }

    private fun setActionDoneOnKeyboard() {
    }

    private fun scrollIfCoveredByKeyboard() {
        itemView.findViewById<TextInputView>(R.id.editText).run {
            // Runs on both gaining and losing focus, because both arguments are ignored. After 300
            // ms it scrolls the parent. If the parent is not a RecyclerView, nothing scrolls.
            setOnFocusChangeListener { _, _ ->
                itemView.postDelayed({
                    (itemView.parent as? RecyclerView)?.scrollBy(0, getYTranslation())
                }, 300)
            }
        }
    }

    /**
     * Compares the RecyclerView's global bottom edge with the bottom of the window's visible
     * display frame. For example, a list bottom of 1800 and a frame bottom of 1200 (keyboard
     * showing) gives a scroll of 600. Otherwise the result is 0.
     */
    internal fun getYTranslation(): Int {
        val editTextArea = getEditTextArea()
        val parentVisibleArea = getGlobalVisibleArea()

        return when {
            //Focus position is lower than visible area
            parentVisibleArea.bottom > editTextArea.bottom -> parentVisibleArea.bottom - editTextArea.bottom
            else -> 0
        }
    }

    private fun getEditTextArea(): Rect {
        val rect = Rect()
        itemView.findViewById<TextInputView>(R.id.editText).getWindowVisibleDisplayFrame(rect)
        return rect
    }

    private fun getGlobalVisibleArea(): Rect {
        val rect = Rect()
        (itemView.parent as? RecyclerView)?.getGlobalVisibleRect(rect)
        // If the parent is not a RecyclerView, the rect stays all zero. Its bottom of 0 then makes
        // getYTranslation return 0.
        return rect
    }

    private fun updateEditText(lastAnswer: TextQuestionAnswerViewData?) {
        // A null draft clears the field.
        itemView.findViewById<TextInputView>(R.id.editText).text = lastAnswer?.text
    }

    private fun initialiseEditTextWatcher(question: TextQuestionViewData) {
        (object : SimpleTextWatcher() {
            // Captures the question bound at this time. This is why it must be removed before a
            // recycled holder binds another question.
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    // Blank input such as "   " stores null rather than a whitespace-only answer.
                    question.draft = if (!s.isBlank()) TextQuestionAnswerViewData(s.toString()) else null
                    notifyQuestionUpdated()
                }
            }

        }).also { watcher ->
            itemView.findViewById<TextInputView>(R.id.editText).addTextChangedListener(watcher)
            // Kept so the next bindQuestionContent can remove it.
            textWatcher = watcher
        }
    }

    companion object {
        fun create(parent: ViewGroup, editQuestionListener: (TextQuestionViewData) -> Unit, updateQuestionListener: () -> Unit) : TextQuestionViewHolder {
            // attachToRoot is false because the RecyclerView attaches the item itself. Unlike the
            // submit holder, this layout is not chosen per orientation.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.fqnr_item_text_question, parent, false)
            return TextQuestionViewHolder(view, editQuestionListener, updateQuestionListener)
        }
    }
}

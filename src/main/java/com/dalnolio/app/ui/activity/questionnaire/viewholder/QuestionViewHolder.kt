/*
 * Base holder for question steps. bindData fills the shared label and description, then chooses
 * between the submitted-answer layout and the subclass's input, which is bound through
 * bindQuestionContent. Finally it sets the step's height from its place in the list and the
 * orientation. Subclasses supply the answer text and the input, and report edits through
 * notifyQuestionUpdated, which calls back into the owner.
 */
package com.dalnolio.app.ui.activity.questionnaire.viewholder

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import androidx.viewpager2.widget.ViewPager2
import com.dalnolio.app.R
import com.dalnolio.mp_model.questionnaire.model.QuestionViewData
import com.dalnolio.mp_ui_kit.basiccomponent.questionnaire.widget.SubmittedAnswerTextLayout
import com.dalnolio.mp_ui_style.style.Styler
import org.koin.core.context.KoinContextHandler

/**
 * A question step: its label and description, then either the answer already given (with an edit
 * action when the question allows it) or the question's own input, bound by the subclass.
 */
abstract class QuestionViewHolder<out VD : QuestionViewData<*>>(
    itemView: View,
    private val editQuestionListener: (VD) -> Unit,
    private val updateQuestionListener: () -> Unit,
    protected val orientation: Int = ViewPager2.ORIENTATION_VERTICAL,
    private val useCustomAnswerLayout: Boolean = false
) : QuestionnaireStepViewHolder<VD>(itemView) {

    /**
     * Resolved from the global Koin context on first use, without synchronisation, so it must only
     * be read on the main thread.
     */
    protected val styler: Styler by KoinContextHandler.get().inject(mode = LazyThreadSafetyMode.NONE)

    /**
     * Text shown in the submitted-answer layout once the question has an answer.
     */
    abstract fun getAnswerText(question: @UnsafeVariance VD): String

    /**
     * Binds the input of an unanswered question. The lookup passed here throws for an unknown id
     * instead of returning null.
     */
    abstract fun bindQuestionContent(question: @UnsafeVariance VD, questionById: (String) -> QuestionViewData<*>)

    override fun bindData(
        question: @UnsafeVariance VD,
        isEndOfTheList: Boolean,
        questionById: (String) -> QuestionViewData<*>?
    ) {
        // Label and description are parsed as HTML. Each view is looked up with a safe call, so a
        // layout without it just skips that part.
        itemView.findViewById<AppCompatTextView>(R.id.textQuestionTitle)?.text =
            HtmlCompat.fromHtml(question.label, HtmlCompat.FROM_HTML_MODE_LEGACY)
        itemView.findViewById<AppCompatTextView>(R.id.textQuestionDescription)?.apply {
            val description = question.description
            // A null or blank description hides the view. The text is still set, and is empty when
            // the description is null.
            visibility = if (description.isNullOrBlank()) View.GONE else View.VISIBLE
            text = HtmlCompat.fromHtml(description.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        // With a custom answer layout the subclass shows the answer itself, so the input branch
        // runs even for answered questions.
        val answered = question.answer != null && !useCustomAnswerLayout
        val answerLayout = itemView.findViewById<SubmittedAnswerTextLayout>(R.id.layoutSubmittedAnswer)
        val content = itemView.findViewById<View>(R.id.layoutQuestionContent)
        if (answered) {
            content?.visibility = View.GONE
            answerLayout?.apply {
                visibility = View.VISIBLE
                setText(getAnswerText(question))
                // The listener is always installed but calls editQuestionListener only for
                // editable questions. The icon follows the same flag.
                if (question.isEditable) showEditIcon() else hideEditIcon()
                setOnClickListener { if (question.isEditable) editQuestionListener(question) }
            }
        } else {
            answerLayout?.visibility = View.GONE
            content?.visibility = View.VISIBLE
            // requireNotNull turns a lookup miss into an IllegalArgumentException during binding.
            bindQuestionContent(question) { id -> requireNotNull(questionById(id)) }
        }
        // Only the last step of a vertical list fills the height. Every other case wraps, which
        // also resets a reused holder that was expanded before.
        if (isEndOfTheList && orientation == ViewPager2.ORIENTATION_VERTICAL) {
            expandQuestionnaireStep()
        } else {
            wrapQuestionnaireStep()
        }
    }

    /**
     * For subclasses, to report a change to their input back to the owner.
     */
    protected fun notifyQuestionUpdated() = updateQuestionListener()
}

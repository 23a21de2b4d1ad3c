/*
 * Shows the closing submit step of a questionnaire list. Its two text views are styled once when
 * the holder is built. Each bind then fills them either from the question's own HTML label and
 * description or from fixed ending strings. Instances come from create, which inflates the layout
 * for the given orientation.
 */
package com.dalnolio.app.ui.activity.questionnaire.viewholder.submit

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.questionnaire.viewholder.QuestionInflater
import com.dalnolio.app.ui.activity.questionnaire.viewholder.QuestionnaireStepViewHolder
import com.dalnolio.mp_model.questionnaire.model.QuestionViewData
import com.dalnolio.mp_model.questionnaire.model.submit.DefaultSubmitQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.submit.SubmitQuestionViewData
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import org.koin.core.context.KoinContextHandler
import kotlin.LazyThreadSafetyMode

internal class SubmitQuestionViewHolder(itemView: View) : QuestionnaireStepViewHolder<SubmitQuestionViewData>(itemView) {
    /**
     * Resolved lazily from the global Koin context on first read, which happens in init. NONE
     * skips locking, so the first read must not race across threads.
     */
    private val styler: Styler by KoinContextHandler.get().inject(mode = LazyThreadSafetyMode.NONE)

    /**
     * Styling depends only on the Styler and not on the question, so it is done once per holder
     * rather than on every bind.
     */
    init {
        itemView.findViewById<AppCompatTextView>(R.id.textSubmitTitle).apply {
            setTypeStyle(styler.typeStyler.title3)
            setTextColor(styler.colorStyler.darkTextColor)
        }

        itemView.findViewById<AppCompatTextView>(R.id.textSubmitSubitle).apply {
            setTypeStyle(styler.typeStyler.title2)
            setTextColor(styler.colorStyler.darkTextColor)
        }
    }

    override fun bindData(
        question: SubmitQuestionViewData,
        isEndOfTheList: Boolean,
        questionById: (String) -> QuestionViewData<*>?
    ) {
        // A DefaultSubmitQuestionViewData always gets the fixed ending strings. Any other type
        // gets them only when both label and description are blank. With label "Done" and
        // description "", the custom branch runs and the subtitle shows empty.
        if (question !is DefaultSubmitQuestionViewData && (question.label.isNotBlank() || question.description.isNotBlank())) {
            itemView.findViewById<AppCompatTextView>(R.id.textSubmitTitle).text = HtmlCompat.fromHtml(question.label, HtmlCompat.FROM_HTML_MODE_LEGACY)
            itemView.findViewById<AppCompatTextView>(R.id.textSubmitSubitle).text = HtmlCompat.fromHtml(question.description, HtmlCompat.FROM_HTML_MODE_LEGACY)
        } else {
            itemView.findViewById<AppCompatTextView>(R.id.textSubmitTitle).setText(R.string.questionnaire_ending_title)
            itemView.findViewById<AppCompatTextView>(R.id.textSubmitSubitle).setText(R.string.questionnaire_ending_subtitle)
        }
    }

    companion object {
        fun create(parent: ViewGroup, orientation: Int): SubmitQuestionViewHolder {
            val view = QuestionInflater.inflateViewForOrientation(R.layout.fqnr_item_submit_question, parent, orientation)
            return SubmitQuestionViewHolder(view)
        }
    }
}

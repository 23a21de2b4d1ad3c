/*
 * Shows a read-only information step in the questionnaire: a title and a subtitle rendered from
 * HTML. Colours and type styles from the Styler are applied once, when the holder is built.
 * Binding then changes only the text and whether the step is expanded or wrapped. The item view is
 * inflated for a given orientation through QuestionInflater.
 */
package com.dalnolio.app.ui.activity.questionnaire.viewholder.info

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.questionnaire.viewholder.QuestionInflater
import com.dalnolio.app.ui.activity.questionnaire.viewholder.QuestionnaireStepViewHolder
import com.dalnolio.mp_model.questionnaire.model.QuestionViewData
import com.dalnolio.mp_model.questionnaire.model.info.InfoQuestionViewData
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import org.koin.core.context.KoinContextHandler

class InfoQuestionViewHolder(itemView: View) :
    QuestionnaireStepViewHolder<InfoQuestionViewData>(itemView) {

    /**
     * Resolved lazily from the global Koin context with no locking. Its first access happens in
     * the init block below.
     */
    private val styler: Styler by KoinContextHandler.get().inject(mode = LazyThreadSafetyMode.NONE)

    init {
        with(itemView.findViewById<AppCompatTextView>(R.id.textInfoTitle)) {
            setTextColor(styler.colorStyler.darkTextColor)
            setTypeStyle(styler.typeStyler.title2)
        }
        with(itemView.findViewById<AppCompatTextView>(R.id.textInfoSubtitle)) {
            setTextColor(styler.colorStyler.darkTextColor)
            setTypeStyle(styler.typeStyler.body)
        }
    }

    override fun bindData(
        question: InfoQuestionViewData,
        isEndOfTheList: Boolean,
        questionById: (String) -> QuestionViewData<*>?
    ) {
        setInfoText(question)
        // Only the last step in the list is expanded and earlier ones are wrapped. Because both
        // branches set the state, a reused holder never keeps the previous item's state.
        if (isEndOfTheList) {
            expandQuestionnaireStep()
        } else {
            wrapQuestionnaireStep()
        }
    }

    private fun setInfoText(question: InfoQuestionViewData) {
        // Label and description are parsed as HTML in legacy mode, so their tags become styled
        // text. No image getter or tag handler is supplied.
        itemView.findViewById<AppCompatTextView>(R.id.textInfoTitle).text =
            HtmlCompat.fromHtml(question.label, HtmlCompat.FROM_HTML_MODE_LEGACY, null, null)
        itemView.findViewById<AppCompatTextView>(R.id.textInfoSubtitle).text =
            HtmlCompat.fromHtml(question.description, HtmlCompat.FROM_HTML_MODE_LEGACY, null, null)
    }

    companion object {
        fun create(parent: ViewGroup, orientation: Int): InfoQuestionViewHolder = InfoQuestionViewHolder(
            QuestionInflater.inflateViewForOrientation(R.layout.fqnr_item_info_question, parent, orientation)
        )
    }
}

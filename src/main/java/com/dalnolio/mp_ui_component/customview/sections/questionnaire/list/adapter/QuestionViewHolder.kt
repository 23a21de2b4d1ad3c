/*
 * Binds one questionnaire entry into a list row: its title goes into the text view with the
 * inherited styler's dark text color and body type style, and the divider gets a very-light-gray
 * background. The click callback is handed to ClickableBaseViewHolder.
 */
package com.dalnolio.mp_ui_component.customview.sections.questionnaire.list.adapter

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView

import com.dalnolio.mp_model.questionnaire.model.QuestionnaireViewData
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_kit.basiccomponent.base.ClickableBaseViewHolder
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle

class QuestionViewHolder(itemView: View, onClick: (QuestionnaireViewData) -> Unit) :
    ClickableBaseViewHolder<QuestionnaireViewData>(itemView, onClick) {

    /**
     * prevItem and nextItem are ignored, so every row looks the same whatever its neighbours are.
     */
    override fun bind(
        item: QuestionnaireViewData,
        prevItem: QuestionnaireViewData?,
        nextItem: QuestionnaireViewData?,
    ) {
        itemView.findViewById<TextView>(R.id.text).also {
            it.text = item.title
            it.setTextColor(styler.colorStyler.darkTextColor)
            it.setTypeStyle(styler.typeStyler.body)
        }

        itemView.findViewById<View>(R.id.divider).background = ColorDrawable(styler.colorStyler.veryLightGray)
    }
}

/*
 * Binds a String item to a clickable list row by writing it into the row's title view and
 * restyling that view. The click callback goes to the base holder together with the item type.
 */
package com.dalnolio.app.profile.ui.viewholder

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.dalnolio.app.R
import com.dalnolio.mp_ui_kit.basiccomponent.base.ClickableBaseViewHolder
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle

class AboutHumaViewHolder(itemView: View,
                         onClick: ((String) -> Unit)?) :
    ClickableBaseViewHolder<String>(itemView, onClick) {

    override fun bind(
        item: String,
        prevItem: String?,
        nextItem: String?
    ) {
        // Looked up on each bind. The row layout must contain tvTitle, or using the result below
        // throws.
        val tvTitle = itemView.findViewById<AppCompatTextView>(R.id.tvTitle)

        tvTitle.text = item

        // Color and type style are set again on each bind, so a recycled row always shows the same
        // look.
        tvTitle.setTextColor(styler.colorStyler.darkTextColor)
        tvTitle.setTypeStyle(styler.typeStyler.body)
    }
}

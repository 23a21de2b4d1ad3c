/*
 * Shows one string in the tvTitle text view of a clickable list row, in the styler's dark text
 * color and body type style. The optional click callback is handed to ClickableBaseViewHolder
 * unchanged.
 */
package com.dalnolio.app.ui.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dalnolio.app.R
import com.dalnolio.mp_ui_kit.basiccomponent.base.ClickableBaseViewHolder
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle

class AboutHumaViewHolder(
    itemView: View,
    onClick: ((String) -> Unit)? = null
) : ClickableBaseViewHolder<String>(itemView, onClick) {
    /**
     * prevItem and nextItem are ignored; only item is shown.
     */
    override fun bind(item: String, prevItem: String?, nextItem: String?) {

        itemView.findViewById<AppCompatTextView>(R.id.tvTitle).run {
            text = item
            this.setTextColor(styler.colorStyler.darkTextColor)
            this.setTypeStyle(styler.typeStyler.body)
        }

    }
}

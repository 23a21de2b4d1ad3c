/*
 * Gives the carousel item's title the theme's dark text colour and body type style; the view
 * holder calls it once when it is created.
 */
package com.dalnolio.app.ui.fragment.learn.styler

import android.widget.TextView

import com.dalnolio.app.R
import com.dalnolio.app.ui.fragment.learn.viewholder.LearnCarouselViewHolder
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle

fun LearnCarouselViewHolder.updateStyle() {
    val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
    tvTitle.setTextColor(styler.colorStyler.darkTextColor)
    tvTitle.setTypeStyle(styler.typeStyler.body)
}

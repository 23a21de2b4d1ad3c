/*
 * Gives a Learn section's title the theme's dark text colour and title2 type style;
 * LearnViewHolder calls it once from its initializer.
 */
package com.dalnolio.app.ui.fragment.learn.styler

import android.widget.TextView

import com.dalnolio.app.R
import com.dalnolio.app.ui.fragment.learn.viewholder.LearnViewHolder
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle

fun LearnViewHolder.updateStyle() {
    val tvLearnSectionTitle = itemView.findViewById<TextView>(R.id.tvLearnSectionTitle)
    tvLearnSectionTitle.setTextColor(styler.colorStyler.darkTextColor)
    tvLearnSectionTitle.setTypeStyle(styler.typeStyler.title2)
}

/*
 * Sets the title's text color from the styler's dark text color and its type style, using title2
 * for normal bars and largeTitle for the serif variant.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.topbar

import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle

import kotlinx.android.synthetic.main.text_view_top_bar.view.*

fun TopBarView.updateStyle() {
    tvTitle.setTextColor(styler.colorStyler.darkTextColor)
    tvTitle.setTypeStyle(styler.typeStyler.title2)
}

fun TopBarView.updateStyleSerif() {
    tvTitle.setTextColor(styler.colorStyler.darkTextColor)
    tvTitle.setTypeStyle(styler.typeStyler.largeTitle)
}

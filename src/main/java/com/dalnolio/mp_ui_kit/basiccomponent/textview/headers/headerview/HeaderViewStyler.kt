/*
 * Sets HeaderView's initial colors, type styles and subtitle spacing.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.headerview

import androidx.constraintlayout.widget.ConstraintLayout
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import kotlinx.android.synthetic.main.text_view_header.view.*

internal fun HeaderView.updateStyle() {
    tvTitle.setTextColor(styler.colorStyler.darkTextColor)
    tvTitle.setTypeStyle(styler.typeStyler.largeTitle)
    tvSubtitle.setTextColor(styler.colorStyler.lightTextColor)
    tvSubtitle.setTypeStyle(styler.typeStyler.body)
    // The cast assumes tvSubtitle's parent is a ConstraintLayout; the margin is in pixels, and
    // reassigning the params applies it.
    val layoutParams = tvSubtitle.layoutParams as ConstraintLayout.LayoutParams
    layoutParams.topMargin = 12
    tvSubtitle.layoutParams = layoutParams
}

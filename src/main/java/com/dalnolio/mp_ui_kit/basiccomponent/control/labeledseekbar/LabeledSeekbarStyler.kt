/*
 * Applies the theme's dark text color and headline type style to the seek bar's label.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.control.labeledseekbar

import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle

import kotlinx.android.synthetic.main.view_labeled_seekbar.view.*

internal fun LabeledSeekbarView.updateStyle() {
    tvText.setTextColor(styler.colorStyler.darkTextColor)
    tvText.setTypeStyle(styler.typeStyler.headline)
}

/*
 * Colors the label and background by due kind, and applies the caption2 type whenever a non-null
 * state is given.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.textview.due

import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import kotlinx.android.synthetic.main.text_view_due.view.*

internal fun DueTextView.updateStyle(dueState: DueState?) {
    if (dueState == null) return
    when (dueState.dueState) {
        is DueStateValue.due -> {
            tvDueLabel.setTextColor(styler.colorStyler.darkTextColor)
            setBackgroundColor(styler.colorStyler.veryLightGray)
            // Days of 0 or less give alpha 0, which leaves the view laid out but invisible; days =
            // 1 gives alpha 1.
            alpha = if (1 > (dueState.dueState as DueStateValue.due).days) 0f else 1f
        }
        is DueStateValue.overdue -> {
            tvDueLabel.setTextColor(styler.colorStyler.red)
            setBackgroundColor(styler.colorStyler.veryLightRed)
            alpha = 1f
        }
        else -> Unit
    }
    tvDueLabel.setTypeStyle(styler.typeStyler.caption2)
}

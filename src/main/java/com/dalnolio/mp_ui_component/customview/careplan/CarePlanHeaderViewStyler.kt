/*
 * Gives all three header texts the styler's dark text colour, with large-title type on the title
 * and action type on the footer and message.
 */
package com.dalnolio.mp_ui_component.customview.careplan

import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import kotlinx.android.synthetic.main.view_care_plan_header.view.*

fun CarePlanHeaderView.updateStyle() {
    with(tvTitle) {
        setTextColor(styler.colorStyler.darkTextColor)
        setTypeStyle(styler.typeStyler.largeTitle)
    }

    with(tvFooter) {
        setTextColor(styler.colorStyler.darkTextColor)
        setTypeStyle(styler.typeStyler.action1)
    }

    with(tvMessage) {
        setTextColor(styler.colorStyler.darkTextColor)
        setTypeStyle(styler.typeStyler.action1)
    }

}

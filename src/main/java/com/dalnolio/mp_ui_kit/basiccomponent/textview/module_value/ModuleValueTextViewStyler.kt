/*
 * Gives the four child views the shared styler's dark text color and type styles; the layout must
 * already be inflated, since the views are reached through synthetic properties.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.textview.module_value

import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import kotlinx.android.synthetic.main.text_view_module_view.view.*

fun ModuleValueTextView.updateStyle() {
    tvTitle.apply {
        setTextColor(styler.colorStyler.darkTextColor)
        setTypeStyle(styler.typeStyler.headline)
    }
    tvValue.apply {
        setTextColor(styler.colorStyler.darkTextColor)
        // The value gets the larger title3 style, while unit and date use body2.
        setTypeStyle(styler.typeStyler.title3)
    }
    tvUnit.apply {
        setTextColor(styler.colorStyler.darkTextColor)
        setTypeStyle(styler.typeStyler.body2)
    }
    tvDate.apply {
        setTextColor(styler.colorStyler.darkTextColor)
        setTypeStyle(styler.typeStyler.body2)
    }
}

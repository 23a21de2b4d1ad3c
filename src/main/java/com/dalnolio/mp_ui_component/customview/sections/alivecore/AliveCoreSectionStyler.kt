/*
 * Applies the shared styler's text colors and type styles to the title and description views of
 * view_info. It must run only after that layout is inflated, because it finds both views by id.
 */
package com.dalnolio.mp_ui_component.customview.sections.alivecore

import androidx.appcompat.widget.AppCompatTextView
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle

fun AliveCoreSectionView.updateStyle() {
    findViewById<AppCompatTextView>(R.id.tvInfoTitle)
        .setTextColor(styler.colorStyler.buttonPrimaryDisabledTextColor)
    findViewById<AppCompatTextView>(R.id.tvInfoTitle)
        .setTypeStyle(styler.typeStyler.body)

    findViewById<AppCompatTextView>(R.id.tvInfoDescription)
        .setTextColor(styler.colorStyler.darkTextColor)
    findViewById<AppCompatTextView>(R.id.tvInfoDescription)
        .setTypeStyle(styler.typeStyler.caption1)
}

/*
 * Two preset looks for ValueUnitTextView. Both give the value and the unit the dark text colour
 * and set the unit's start margin to 10 pixels. They differ only in their type styles. updateStyle
 * runs during construction, and updateLargeValueUnitStyle can be called afterwards to switch
 * looks.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.textview.valueunit

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle

import kotlinx.android.synthetic.main.text_view_value_unit.view.*

fun ValueUnitTextView.updateStyle() {
    tvValue.setTextColor(styler.colorStyler.darkTextColor)
    tvValue.setTypeStyle(styler.typeStyler.largeTitle2)
    tvUnit.setTextColor(styler.colorStyler.darkTextColor)
    tvUnit.setTypeStyle(styler.typeStyler.body)
    (tvUnit.layoutParams as ConstraintLayout.LayoutParams).run {
        marginStart = 10
        tvUnit.layoutParams = this
    }
}

fun ValueUnitTextView.updateLargeValueUnitStyle() {
    tvValue.setTextColor(styler.colorStyler.darkTextColor)
    // This look uses title and body2, where updateStyle uses largeTitle2 and body.
    tvValue.setTypeStyle(styler.typeStyler.title)
    tvUnit.setTextColor(styler.colorStyler.darkTextColor)
    tvUnit.setTypeStyle(styler.typeStyler.body2)
    (tvUnit.layoutParams as ConstraintLayout.LayoutParams).run {
        marginStart = 10
        tvUnit.layoutParams = this
    }
}

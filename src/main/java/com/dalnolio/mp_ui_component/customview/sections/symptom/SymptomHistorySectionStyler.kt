/*
 * Applies the styler's colors and type styles to the title and the two no-history texts.
 * SymptomHistorySectionView's init calls it right after inflating, when these views exist.
 */
package com.dalnolio.mp_ui_component.customview.sections.symptom

import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import kotlinx.android.synthetic.main.view_symptom_history.view.*

fun SymptomHistorySectionView.updateStyle() = with(styler) {
    tvTitle.setTextColor(colorStyler.darkTextColor)
    tvTitle.setTypeStyle(typeStyler.headline)

    tvNoHistoryTitle.setTextColor(colorStyler.darkTextColor)
    tvNoHistoryTitle.setTypeStyle(typeStyler.title2)

    tvNoHistorySubtitle.setTextColor(colorStyler.darkTextColor)
    tvNoHistorySubtitle.setTypeStyle(typeStyler.action2)
}

/*
 * Applies the shared color and type styles to the count and total text views of the
 * completed-count section.
 */
package com.dalnolio.mp_ui_component.customview.sections.wordrecall

import android.widget.TextView
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle

/**
 * The layout must already be inflated: if findViewById finds no view, it returns null and the cast
 * to TextView throws.
 */
fun CompletedCountSectionView.updateStyle() {
    (findViewById(R.id.textCount) as TextView).setTextColor(styler.colorStyler.blackColor)
    (findViewById(R.id.textCount) as TextView).setTypeStyle(styler.typeStyler.largeTitle2)
    (findViewById(R.id.textTotal) as TextView).setTextColor(styler.colorStyler.blackColor)
    (findViewById(R.id.textTotal) as TextView).setTypeStyle(styler.typeStyler.body)
}

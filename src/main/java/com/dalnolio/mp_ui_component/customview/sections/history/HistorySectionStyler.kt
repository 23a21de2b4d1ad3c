package com.dalnolio.mp_ui_component.customview.sections.history

import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import kotlinx.android.synthetic.main.view_history.view.*

internal fun HistorySectionView.updateStyle() {
    // Updates styles for views with styleable colour or type attributes.
    tvTitle.setTextColor(styler.colorStyler.darkTextColor)
    // The title uses the headline type style and the entries link uses body, both in the dark text
    // colour.
    tvTitle.setTypeStyle(styler.typeStyler.headline)

    tvViewEntries.setTextColor(styler.colorStyler.darkTextColor)
    tvViewEntries.setTypeStyle(styler.typeStyler.body)
}

/*
 * Sets tvText's base color and headline type from the view's styler; it must run after inflation,
 * and the spans added later override this color per segment.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.textview.selectabletextview

import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import kotlinx.android.synthetic.main.text_view_selectable.view.*

internal fun SelectableTextView.updateStyle() {
    tvText.setTextColor(styler.colorStyler.blackColor)
    tvText.setTypeStyle(styler.typeStyler.headline)
}

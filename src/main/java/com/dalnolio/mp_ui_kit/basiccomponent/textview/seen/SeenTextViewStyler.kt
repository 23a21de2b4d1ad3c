/*
 * Tints the text and the icon with the dark text colour and applies the caption type. It then
 * sizes the icon to 16 dp on each side, converted to pixels.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.textview.seen

import androidx.constraintlayout.widget.ConstraintLayout
import com.dalnolio.mp_ui_kit.R
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_utils.Helpers
import com.dalnolio.mp_utils.Helpers.dpToPx
import kotlinx.android.synthetic.main.text_view_seen.view.*

fun SeenTextView.updateStyle() {
    tvSeen.setTextColor(styler.colorStyler.darkTextColor)
    tvSeen.setTypeStyle(styler.typeStyler.caption1)
    ivSeen.setColorFilter(styler.colorStyler.darkTextColor)
    val params = ivSeen.layoutParams as ConstraintLayout.LayoutParams
    params.width = 16.dpToPx(context).toInt()
    params.height = 16.dpToPx(context).toInt()
    // This margin is set in raw pixels, unlike the width and height, which are converted from dp.
    params.marginEnd = 10
    // Reassigning layoutParams makes the view apply the changed size and margin.
    ivSeen.layoutParams = params
}

/*
 * Styles a TagView's chip from the shared Styler: type style, rounded shape, and colors that
 * depend on the checked state. When checked, the chip has the primary-color background and white
 * text; when unchecked, it has a very light gray background and dark text.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.control.tagview

import android.content.Context
import android.content.res.ColorStateList
import com.google.android.material.chip.Chip
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import com.dalnolio.mp_ui_kit.R
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import com.dalnolio.mp_utils.Helpers
import com.dalnolio.mp_utils.Helpers.spToPx

fun TagView.updateStyle() {

    // These flat colors match the unchecked look and are then replaced by the state-based lists
    // set below.
    styler.colorStyler.run {
        findViewById<Chip>(R.id.chip).setBackgroundColor(veryLightGray)
        findViewById<Chip>(R.id.chip).setTextColor(darkTextColor)
    }

    findViewById<Chip>(R.id.chip).setTypeStyle(styler.typeStyler.action2)
    findViewById<Chip>(R.id.chip).shapeAppearanceModel = getRoundedCorner(context)

    findViewById<Chip>(R.id.chip).chipBackgroundColor = getBackgroundColorStateList(styler)
    findViewById<Chip>(R.id.chip).setTextColor(getTextColorStateList(styler))

}

private fun getBackgroundColorStateList(styler: Styler): ColorStateList {

    // ColorStateList uses the first state set that matches, so the empty catch-all must come last;
    // placed first, it would make checked chips look unchecked.
    val states = arrayOf(
            intArrayOf(android.R.attr.state_checked),  // checked
            intArrayOf() // unchecked
    )

    // Colors pair with states by index: primary goes with checked, and very light gray with
    // everything else.
    val colors = intArrayOf(
            styler.colorStyler.primaryColor, // The color for the checked state
            styler.colorStyler.veryLightGray // The color for the unchecked state
    )

    return ColorStateList(states, colors)
}

private fun getTextColorStateList(styler: Styler): ColorStateList {

    val states = arrayOf(
            intArrayOf(android.R.attr.state_checked),  // checked
            intArrayOf() // unchecked
    )

    // Same index pairing: white text when checked, dark text otherwise.
    val colors = intArrayOf(
            styler.colorStyler.whiteColor, // The color for the checked state
            styler.colorStyler.darkTextColor // The color for the unchecked state
    )

    return ColorStateList(states, colors)
}

private fun getRoundedCorner(context: Context): ShapeAppearanceModel {


    return with(
            ShapeAppearanceModel().toBuilder()
    ) {
        setAllCorners(RoundedCornerTreatment())
        // All four corners use the same radius, 10 converted by spToPx for this context.
        setAllCornerSizes(10.spToPx(context).toFloat())
    }.build()

}

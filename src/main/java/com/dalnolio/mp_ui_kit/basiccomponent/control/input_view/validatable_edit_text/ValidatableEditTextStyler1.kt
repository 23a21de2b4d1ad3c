/*
 * Applies colour and type styling to a ValidatableEditText1: its edit field and unit label take
 * the styler's dark text colour and body style, and its TextInputLayout takes the common regular
 * typeface.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.control.input_view.validatable_edit_text

import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.dalnolio.mp_ui_kit.R
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.commonstylers.CommonTypeStyler
import com.dalnolio.mp_utils.Helpers
import com.dalnolio.mp_utils.Helpers.getTypeface

fun ValidatableEditText1.updateStyle() {
    findViewById<TextInputEditText>(R.id.tiet).setTextColor(styler.colorStyler.darkTextColor)
    findViewById<TextInputEditText>(R.id.tiet).setTypeStyle(styler.typeStyler.body)
    (findViewById<TextInputLayout>(R.id.til).layoutParams as ConstraintLayout.LayoutParams).
        apply {
            // These margins are raw pixel values, not density-independent units.
            marginStart = 48
            topMargin = 10
        }.also { findViewById<TextInputLayout>(R.id.til).layoutParams = it }
    findViewById<TextInputLayout>(R.id.til).typeface = CommonTypeStyler.regular.getTypeface(context)
    (findViewById<TextView>(R.id.tvUnit).layoutParams as ConstraintLayout.LayoutParams).
        apply {
            marginEnd = 18
        }.also { findViewById<TextView>(R.id.tvUnit).layoutParams = it }
    findViewById<TextView>(R.id.tvUnit).setTextColor(styler.colorStyler.darkTextColor)
    findViewById<TextView>(R.id.tvUnit).setTypeStyle(styler.typeStyler.body)
}

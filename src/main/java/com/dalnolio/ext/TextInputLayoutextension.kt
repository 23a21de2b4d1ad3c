/*
 * Restyles a TextInputLayout for validation feedback: it switches the box stroke and hint between
 * red and the accent color, sets custom end icons for valid, invalid and copy states, and shows or
 * hides error text. Showing an error message also attaches a layout listener that, after the next
 * layout pass, sets the error view's minimum lines to its wrapped line count and then removes
 * itself.
 */
package com.dalnolio.ext

import android.graphics.PorterDuff
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textfield.TextInputLayout.END_ICON_CUSTOM
import com.google.android.material.textfield.TextInputLayout.END_ICON_NONE
import com.dalnolio.mp_utils.R

fun TextInputLayout.showError() {
    boxStrokeColor = ContextCompat.getColor(context, R.color.libui_red)
    setHintTextColor(ContextCompat.getColorStateList(context, R.color.libui_red))
}

fun TextInputLayout.resetError() {
    boxStrokeColor = ContextCompat.getColor(context, R.color.libui_colorAccent)
    setHintTextColor(ContextCompat.getColorStateList(context, R.color.libui_colorAccent))
}

fun TextInputLayout.showValidEndIcon() {
    endIconMode = END_ICON_CUSTOM
    endIconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_check)
    endIconContentDescription = "Valid"
}

fun TextInputLayout.showCopyEndIcon() {
    endIconMode = END_ICON_CUSTOM
    endIconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_copy)
    endIconContentDescription = "Copy"
}

fun TextInputLayout.showInvalidEndIcon() {
    // Clearing the tint and using mode DST, which keeps only the drawable, shows the red cross in
    // its own colors instead of tinted.
    setEndIconTintList(null)
    setEndIconTintMode(PorterDuff.Mode.DST)
    endIconMode = END_ICON_CUSTOM
    endIconDrawable = ContextCompat.getDrawable(context, R.drawable.libui_ic_red_cross)
    endIconContentDescription = "Invalid"
}

fun TextInputLayout.resetEndIcon() {
    endIconMode = END_ICON_NONE
    endIconDrawable = null
    endIconContentDescription = null
}

/**
 * Unlike the no-argument showError, which only recolors, this overload sets the message text.
 */
fun TextInputLayout.showError(error: String) {
    setError(error)
    updateErrorLines()
}

private fun TextInputLayout.updateErrorLines() {
    // findViewById returns null when the Material error view with this id is absent, and the !!
    // then throws NullPointerException.
    val textViewError = findViewById<TextView>(R.id.textinput_error)!!
    // A new listener is added on each call; each one removes itself after its first layout pass.
    textViewError.viewTreeObserver.addOnGlobalLayoutListener(UpdateErrorLinesGlobalLayoutListener(textViewError))
}

fun TextInputLayout.hideError() {
    isErrorEnabled = false
}

/*
 * Applies a TypeStyle's font and size to a TextView and adds underlining.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.textview

import android.graphics.Paint
import android.widget.TextView
import com.dalnolio.mp_ui_style.style.stylers.TypeStyle

internal fun TextView.setTypeStyle(typeStyle: TypeStyle) {
    typeface = typeStyle.font(context)
    textSize = typeStyle.size
}

internal fun TextView.setUnderlined() {
    // OR keeps any paint flags already set.
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}

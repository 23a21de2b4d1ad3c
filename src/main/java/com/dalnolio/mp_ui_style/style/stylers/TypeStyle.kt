/*
 * Describes a text style as a typeface resolved from a Context, plus a Float size.
 */
package com.dalnolio.mp_ui_style.style.stylers

import android.content.Context
import android.graphics.Typeface

interface TypeStyle {
    fun font(context: Context): Typeface
    val size: Float
}

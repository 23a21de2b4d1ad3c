/*
 * Tints a drawable, and a null color clears the tint list instead of applying a color.
 */
package com.dalnolio.ext

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat

fun Drawable.setTintCompat(@ColorInt color: Int?) {
    if (color == null) setTintList(null)
    else DrawableCompat.setTint(DrawableCompat.wrap(this), color)
}

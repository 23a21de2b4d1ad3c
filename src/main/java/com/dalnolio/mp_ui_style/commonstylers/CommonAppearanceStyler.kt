/*
 * Holds appearance constants as compile-time values; the Int sizes carry no unit here, and
 * actionButtonAllCaps is a Boolean flag.
 */
package com.dalnolio.mp_ui_style.commonstylers

/**
 * Constants for the common appearance styles
 */

object CommonAppearanceStyler {
    const val elevation = 6
    const val cornerRadius = 10
    const val cornerRadiusMedium = 16
    const val cornerRadiusLarge = 24
    const val seenTextViewImageSize = 16
    const val actionButtonAllCaps = false
    const val dueCornerRadius = 0
}

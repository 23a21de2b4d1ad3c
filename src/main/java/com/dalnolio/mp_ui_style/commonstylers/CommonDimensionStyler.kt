/*
 * Holds spacing constants as plain Ints with no unit attached; the nested VerticalSpacing object
 * reuses names like mediumSmall with different values (10 inside versus 12 outside).
 */
package com.dalnolio.mp_ui_style.commonstylers

/**
 * Constants for the common spacing values.
 */

object CommonDimensionStyler {

    const val zero = 0
    const val xxSmall = 3
    const val xSmall = 6
    const val small = 10
    const val mediumSmall = 12
    const val medium = 18
    const val large = 36
    const val xLarge = 48
    const val signatureViewHeight = 500

    val previewChartSize = Pair(140, 62)

    object VerticalSpacing {
        const val mediumSmall = 10
        const val large = 20
        const val xLarge = 30
        const val mediumLarge = 16
    }
}

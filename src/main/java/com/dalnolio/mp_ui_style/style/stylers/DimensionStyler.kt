/*
 * Declares the size values, all Int, that a style implementation supplies: a general spacing scale
 * running from zero to xLarge, plus corner radii, outline and stroke widths, elevations and
 * padding for specific components.
 */
package com.dalnolio.mp_ui_style.style.stylers

interface DimensionStyler {
    val xxSmall: Int
    val xSmall: Int
    val small: Int
    val mediumXSmall: Int
    val mediumSmall: Int
    val medium: Int
    val large: Int
    val zero: Int
    val xLarge: Int
    val xRayTutorialCornerRadius: Int

    val homeBottomDrawerPadding: Int

    val buttonCornerRadius: Int

    val buttonOutlineWidth: Int

    val inputStrokeCornerRadius: Int

    val inputStrokeWidth: Int

    val dialogCornerRadius: Int

    val reactionCardCornerRadius: Int

    val homeCardElevation: Int

    val rscoreCardElevation: Int


    val dateTimePickerCornerRadius: Int

    val dateTimeOutlineWidth: Int

    val radioCornerRadius: Int

    val radioOutlineWidth: Int
}

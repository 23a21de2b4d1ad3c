/*
 * Supplies the app's DimensionStyler as fixed integer constants; the size names order as xxSmall
 * 3, xSmall 6, small 10, mediumSmall 12, mediumXSmall 16, medium 18, large 36, xLarge 48.
 */
package com.dalnolio.app.ui.style.custom.stylers

import com.dalnolio.mp_ui_style.style.stylers.DimensionStyler

object CustomDimensionStyler : DimensionStyler {

    override val zero = 0

    override val small = 10

    override val xSmall = 6

    override val xxSmall = 3

    override val mediumSmall = 12

    override val mediumXSmall = 16

    override val medium = 18

    override val large = 36

    override val xLarge = 48

    override val homeCardElevation = 4

    override val homeBottomDrawerPadding = 42

    /**
     * rscore cards get twice the home card elevation, 8 against 4.
     */
    override val rscoreCardElevation = 8

    override val inputStrokeWidth = 1
    override val inputStrokeCornerRadius = 16

    override val dialogCornerRadius = 10

    // Fully rounded corners
    override val buttonCornerRadius: Int = Int.MAX_VALUE
    override val buttonOutlineWidth: Int = 1

    override val dateTimePickerCornerRadius: Int = 18
    override val dateTimeOutlineWidth: Int = 1

    /**
     * Radio and reaction card corners share 24, while dateTimePicker uses 18.
     */
    override val radioCornerRadius: Int = 24
    override val radioOutlineWidth: Int = 1

    override val xRayTutorialCornerRadius: Int = 10

    override val reactionCardCornerRadius: Int = 24
}

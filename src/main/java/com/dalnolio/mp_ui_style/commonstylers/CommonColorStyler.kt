/*
 * Holds app colors as ARGB ints, each parsed by Color.parseColor when the object is first
 * accessed, so a malformed string would throw IllegalArgumentException at that moment.
 */
package com.dalnolio.mp_ui_style.commonstylers

import android.graphics.Color

/**
 * Constants for the common app colors.
 */

object CommonColorStyler {

    val whiteColor = Color.parseColor("#FFFFFF")
    val blackColor = Color.parseColor("#000000")
    /**
     * An eight-digit string puts alpha first, so e6 here is the alpha byte (230 of 255) and this
     * color is slightly transparent.
     */
    val semiTansparentBlackColor = Color.parseColor("#e64c4d53")
    /**
     * Alpha 00 makes this fully transparent; customBackground below parses the same string and so
     * holds the same int.
     */
    val transparentColor = Color.parseColor("#00000000")
    val darkTextColor = Color.parseColor("#424347")
    val backNoPhotosColor = Color.parseColor("#fefefe")
    val greyTextColor = Color.parseColor("#2f3033")
    val lightTextColor = Color.parseColor("#6A6D72")

    val purpleTextColor = Color.parseColor("#6038EF")
    val lightPurpleTextColor = Color.parseColor("#f2effa")
    val redTextColor = Color.parseColor("#EF3838")
    val seafoamBlue = Color.parseColor("#66cccc")

    val baseGradientStart = Color.parseColor("#DBD5F3")
    val baseGradientCenter = Color.parseColor("#FAFCFF")
    val baseGradientEnd = Color.parseColor("#D9F1F5")
    val veryLightGray = Color.parseColor("#EBEBEB")
    val veryLightRed = Color.parseColor("#FDE5EB")
    val lightRed = Color.parseColor("#FBCCD7")
    val lightYellow = Color.parseColor("#FBE6C1")
    val lightGreen = Color.parseColor("#EEF4E9")
    val red = Color.parseColor("#EB0037")

    val primaryColor = Color.parseColor("#7557F3")
    val primaryRippleColor = Color.parseColor("#d4cafa")
    val primaryLightColor = Color.parseColor("#DBD5F6")

    val primaryTextDisabledColor = Color.parseColor("#4b4c51")

    val customBackground = Color.parseColor("#00000000")

    val homeGradientStartDefault = Color.parseColor("#f1edff")
    val homeGradientCenter = Color.parseColor("#ffffff")
    val homeGradientEndDefault = Color.parseColor("#d1edf3")
    val homeGradientLow = Color.parseColor("#ccf0ff")
    val homeGradientModerate = Color.parseColor("#fbe6c1")
    val homeGradientHigh = Color.parseColor("#feddda")

    /**
     * Same RGB as homeGradientLow with alpha 73 (115 of 255, about 45%); the next two lines repeat
     * this pattern for the moderate and high colors.
     */
    val homeGradientLowTransparent = Color.parseColor("#73ccf0ff")
    val homeGradientModerateTransparent = Color.parseColor("#73fbe6c1")
    val homeGradientHighTransparent = Color.parseColor("#73feddda")

    val riskScoreGradientLow = Color.parseColor("#fdedd2")
    val riskScoreGradientModerate = Color.parseColor("#fee8e6")
    val riskScoreGradientHigh = Color.parseColor("#f1eeff")

    val blueberry = Color.parseColor("#3700b1")

    val unselectedBottomMenuItemColor = Color.parseColor("#dddddd")
    /**
     * An ff alpha with zero RGB gives the same int as blackColor.
     */
    val selectedBottomMenuItemColor = Color.parseColor("#ff000000")
}

/*
 * Declares the colour palette a style implementation supplies as Int values, covering text,
 * background, chart and gradient colours and per-state button colours. GradientBackgroundView
 * passes the base gradient entries straight to RadialGradient, so those values are packed ARGB
 * colour ints, not resource ids.
 */
package com.dalnolio.mp_ui_style.style.stylers

interface ColorStyler {
    val whiteColor: Int
    val blackColor: Int
    val greyTextColor: Int
    val darkTextColor: Int
    val lightTextColor: Int
    val purpleTextColor: Int
    val lightPurpleTextColor: Int
    val colorOnBackground: Int
    val colorOnBackgroundNoPhotos: Int
    val primaryColor: Int
    val primaryLightColor: Int
    val unselectedBottomMenuItemColor: Int
    val selectedBottomMenuItemColor: Int
    val semiTransparentBlackColor: Int
    val lightRed: Int
    val lightGreen: Int
    val lightYellow: Int
    val red: Int
    val seafoamBlue: Int
    val veryLightRed: Int
    val chartLineColor: Int
    /**
     * This is the only member with a default. Unless an implementation overrides it, the resting
     * heart rate line colour follows primaryColor, so changing primaryColor also recolours this
     * line.
     */
    val restingHeartRateCaptureGraphLineColor: Int
        get() {
            return primaryColor
        }
    val riskScoreGradientLow: Int
    val riskScoreGradientModerate: Int
    val riskScoreGradientHigh: Int
    /**
     * GradientBackgroundView reads these three in order as the start, centre and end colours of
     * its radial gradient, at stops 0, 0.54 and 1.
     */
    val baseGradientStart: Int
    val baseGradientCenter: Int
    val baseGradientEnd: Int
    val textInputBoxColor: Int
    val veryLightGray: Int
    val homeGradientLow: Int
    val homeGradientLowTransparent: Int
    val homeGradientModerate: Int
    val homeGradientModerateTransparent: Int
    val homeGradientHigh: Int
    val homeGradientHighTransparent: Int
    val homeGradientCenter: Int
    val homeGradientStartDefault: Int
    val homeGradientEndDefault: Int

    // button colours
    val buttonPrimaryColor: Int
    val buttonPrimaryDisabledColor: Int
    val buttonPrimaryTextColor: Int
    val buttonPrimaryDisabledTextColor: Int
    val buttonPrimaryRippleColor: Int
    val buttonSecondaryColor: Int
    val buttonSecondaryDisabledColor: Int
    val buttonSecondaryTextColor: Int
    val buttonSecondaryDisabledTextColor: Int
    val buttonSecondaryRippleColor: Int
    val buttonDestructiveColor: Int
    val buttonDestructiveDisabledColor: Int
    val buttonDestructiveTextColor: Int
    val buttonDestructiveDisabledTextColor: Int
    val buttonDestructiveRippleColor: Int
    val buttonDestructiveOutlineColor: Int
    val buttonDestructiveOutlineDisabledColor: Int
    val buttonDestructiveOutlineTextColor: Int
    val buttonDestructiveOutlineDisabledTextColor: Int
    val buttonDestructiveOutlineRippleColor: Int
}

/*
 * Supplies the app's ColorStyler by mapping each color role to a value taken from
 * CommonColorStyler, so this object holds no color values of its own. Many roles share one source:
 * darkTextColor backs on-background, secondary button fill and text, and red backs the task color
 * and the destructive fill, outline and outline text. Each member is a val with an initializer, so
 * its value is read once when the object is first accessed and kept from then on.
 */
package com.dalnolio.app.ui.style.custom.stylers

import com.dalnolio.mp_ui_style.commonstylers.CommonColorStyler
import com.dalnolio.mp_ui_style.style.stylers.ColorStyler

/**
 * Being an object with only vals, it is one shared, fixed palette; a different palette needs
 * another ColorStyler implementation.
 */
object CustomColorStyler : ColorStyler   {

    // Text and Icon Colors
    override val textInputBoxColor = CommonColorStyler.whiteColor

    /**
     * Same source as darkTextColor below, so text on a plain background and dark text stay
     * identical.
     */
    override val colorOnBackground = CommonColorStyler.darkTextColor
    override val colorOnBackgroundNoPhotos = CommonColorStyler.backNoPhotosColor

    override val darkTextColor = CommonColorStyler.darkTextColor

    override val greyTextColor: Int = CommonColorStyler.greyTextColor
    override val lightTextColor = CommonColorStyler.lightTextColor
    override val purpleTextColor = CommonColorStyler.purpleTextColor

    override val lightPurpleTextColor: Int = CommonColorStyler.lightPurpleTextColor

    override val veryLightGray = CommonColorStyler.veryLightGray
    override val veryLightRed = CommonColorStyler.veryLightRed
    override val lightRed = CommonColorStyler.lightRed
    override val lightYellow = CommonColorStyler.lightYellow
    override val lightGreen = CommonColorStyler.lightGreen


    // Task Colors
    override val red = CommonColorStyler.red

    // General brand colours
    override val primaryColor: Int = CommonColorStyler.primaryColor
    override val primaryLightColor: Int = CommonColorStyler.primaryLightColor

    override val whiteColor: Int = CommonColorStyler.whiteColor
    override val blackColor: Int = CommonColorStyler.blackColor

    /**
     * Maps to the source member semiTansparentBlackColor, whose name differs from this role's
     * name.
     */
    override val semiTransparentBlackColor: Int = CommonColorStyler.semiTansparentBlackColor

    override val seafoamBlue: Int = CommonColorStyler.seafoamBlue

    // Charts
    override val chartLineColor: Int = CommonColorStyler.blueberry


    // Bottom Nav Colors
    override val unselectedBottomMenuItemColor: Int = CommonColorStyler.unselectedBottomMenuItemColor
    override val selectedBottomMenuItemColor: Int = CommonColorStyler.selectedBottomMenuItemColor

    //Home screen
    override val baseGradientStart: Int = CommonColorStyler.baseGradientStart
    override val baseGradientCenter: Int = CommonColorStyler.baseGradientCenter
    override val baseGradientEnd: Int = CommonColorStyler.baseGradientEnd

    override val homeGradientStartDefault: Int = CommonColorStyler.homeGradientStartDefault
    override val homeGradientEndDefault: Int = CommonColorStyler.homeGradientEndDefault
    override val homeGradientCenter: Int = CommonColorStyler.homeGradientCenter
    override val homeGradientLow: Int = CommonColorStyler.homeGradientLow
    override val homeGradientModerate: Int = CommonColorStyler.homeGradientModerate
    override val homeGradientHigh: Int = CommonColorStyler.homeGradientHigh
    override val homeGradientLowTransparent: Int = CommonColorStyler.homeGradientLowTransparent
    override val homeGradientModerateTransparent: Int = CommonColorStyler.homeGradientModerateTransparent
    override val homeGradientHighTransparent: Int = CommonColorStyler.homeGradientHighTransparent

    //Risk score
    override val riskScoreGradientLow: Int = CommonColorStyler.riskScoreGradientLow
    /**
     * Risk score levels read their own source members rather than the home gradient levels, so the
     * two scales can diverge in CommonColorStyler without touching this file.
     */
    override val riskScoreGradientModerate: Int = CommonColorStyler.riskScoreGradientModerate
    override val riskScoreGradientHigh: Int = CommonColorStyler.riskScoreGradientHigh



    //Buttons
    override val buttonPrimaryColor = CommonColorStyler.primaryColor
    /**
     * Primary fill uses primaryColor, but press feedback uses primaryRippleColor, a source member
     * no other role here exposes.
     */
    override val buttonPrimaryRippleColor = CommonColorStyler.primaryRippleColor
    /**
     * Disabled primary fill reuses lightPurpleTextColor, the same value as the
     * lightPurpleTextColor role above.
     */
    override val buttonPrimaryDisabledColor = CommonColorStyler.lightPurpleTextColor
    override val buttonPrimaryTextColor = CommonColorStyler.whiteColor
    override val buttonPrimaryDisabledTextColor = CommonColorStyler.primaryTextDisabledColor
    /**
     * Secondary buttons take fill and text from darkTextColor, and both their disabled fill and
     * disabled text from lightTextColor.
     */
    override val buttonSecondaryColor = CommonColorStyler.darkTextColor
    override val buttonSecondaryRippleColor = CommonColorStyler.veryLightGray
    override val buttonSecondaryDisabledColor = CommonColorStyler.lightTextColor
    override val buttonSecondaryTextColor = CommonColorStyler.darkTextColor
    override val buttonSecondaryDisabledTextColor = CommonColorStyler.lightTextColor

    //Destructive Buttons
    override val buttonDestructiveColor = CommonColorStyler.red
    override val buttonDestructiveRippleColor = CommonColorStyler.veryLightRed
    override val buttonDestructiveDisabledColor = CommonColorStyler.veryLightRed
    override val buttonDestructiveTextColor = CommonColorStyler.whiteColor
    /**
     * Disabled destructive text matches disabled primary text, both primaryTextDisabledColor.
     */
    override val buttonDestructiveDisabledTextColor = CommonColorStyler.primaryTextDisabledColor
    override val buttonDestructiveOutlineColor = CommonColorStyler.red
    override val buttonDestructiveOutlineRippleColor = CommonColorStyler.veryLightRed
    override val buttonDestructiveOutlineDisabledColor = CommonColorStyler.veryLightRed
    override val buttonDestructiveOutlineTextColor = CommonColorStyler.red
    /**
     * Unlike the filled destructive style, disabled outline text is whiteColor while the disabled
     * outline fill is veryLightRed.
     */
    override val buttonDestructiveOutlineDisabledTextColor = CommonColorStyler.whiteColor


}

/*
 * Supplies a fixed color palette to code that takes a ColorStyler by binding each listed property
 * to a color held in CommonColorStyler. As a Kotlin object it is one shared instance whose
 * properties are set once, on first access, so the values read from CommonColorStyler at that
 * moment are not read again later. Many entries pass a common color through under the same name.
 * Several others point a purple, primary, chart or button role at a differently named common
 * color, giving a dark-text and grey scheme for those roles.
 */
package com.dalnolio.app.ui.style.custom.stylers

import com.dalnolio.mp_ui_style.commonstylers.CommonColorStyler
import com.dalnolio.mp_ui_style.style.stylers.ColorStyler

/*
A styler that overrides some properties in CommonColorStyler, maintaining the
rest of them with their default values.
*/
object ChinaColorStyler : ColorStyler {


    override val textInputBoxColor = CommonColorStyler.whiteColor

    /**
     * Text and icons drawn on the background use the dark text color, while the variant for
     * screens without photos takes its own common color.
     */
    override val colorOnBackground = CommonColorStyler.darkTextColor
    override val colorOnBackgroundNoPhotos = CommonColorStyler.backNoPhotosColor


    override val darkTextColor = CommonColorStyler.darkTextColor

    override val greyTextColor = CommonColorStyler.greyTextColor

    override val lightTextColor = CommonColorStyler.lightTextColor

    /**
     * Purple text roles are mapped onto the dark and grey text colors, so anything asking for
     * purple text gets neutral shades here.
     */
    override val purpleTextColor = CommonColorStyler.darkTextColor

    override val lightPurpleTextColor = CommonColorStyler.greyTextColor

    override val veryLightGray = CommonColorStyler.veryLightGray

    override val veryLightRed = CommonColorStyler.veryLightRed

    override val lightRed = CommonColorStyler.lightRed

    override val lightYellow = CommonColorStyler.lightYellow

    override val lightGreen = CommonColorStyler.lightGreen

    override val red = CommonColorStyler.red

    /**
     * Primary maps to the dark text color and its light variant to very light gray, matching the
     * primary button colors below.
     */
    override val primaryColor = CommonColorStyler.darkTextColor

    override val primaryLightColor = CommonColorStyler.veryLightGray

    override val whiteColor = CommonColorStyler.whiteColor

    override val blackColor = CommonColorStyler.blackColor

    override val semiTransparentBlackColor = CommonColorStyler.semiTansparentBlackColor

    override val seafoamBlue = CommonColorStyler.seafoamBlue

    /**
     * Chart lines take the common blueberry color rather than an entry with the same name.
     */
    override val chartLineColor = CommonColorStyler.blueberry

    override val unselectedBottomMenuItemColor = CommonColorStyler.unselectedBottomMenuItemColor
    override val selectedBottomMenuItemColor = CommonColorStyler.selectedBottomMenuItemColor

    override val baseGradientStart = CommonColorStyler.baseGradientStart

    override val baseGradientCenter = CommonColorStyler.baseGradientCenter

    override val baseGradientEnd = CommonColorStyler.baseGradientEnd

    override val homeGradientStartDefault = CommonColorStyler.homeGradientStartDefault

    override val homeGradientEndDefault = CommonColorStyler.homeGradientEndDefault

    override val homeGradientCenter = CommonColorStyler.homeGradientCenter

    override val homeGradientLow = CommonColorStyler.homeGradientLow

    override val homeGradientModerate = CommonColorStyler.homeGradientModerate

    override val homeGradientHigh = CommonColorStyler.homeGradientHigh

    override val homeGradientLowTransparent = CommonColorStyler.homeGradientLowTransparent

    override val homeGradientModerateTransparent = CommonColorStyler.homeGradientModerateTransparent

    override val homeGradientHighTransparent = CommonColorStyler.homeGradientHighTransparent

    override val riskScoreGradientLow = CommonColorStyler.riskScoreGradientLow

    override val riskScoreGradientModerate = CommonColorStyler.riskScoreGradientModerate

    override val riskScoreGradientHigh = CommonColorStyler.riskScoreGradientHigh

    /**
     * Primary buttons have a dark fill and white text. Ripple and disabled fill are both very
     * light gray, and disabled text uses the common disabled-text color.
     */
    override val buttonPrimaryColor = CommonColorStyler.darkTextColor
    override val buttonPrimaryRippleColor = CommonColorStyler.veryLightGray
    override val buttonPrimaryDisabledColor = CommonColorStyler.veryLightGray
    override val buttonPrimaryTextColor =  CommonColorStyler.whiteColor
    override val buttonPrimaryDisabledTextColor = CommonColorStyler.primaryTextDisabledColor
    override val buttonSecondaryColor = CommonColorStyler.darkTextColor
    override val buttonSecondaryRippleColor = CommonColorStyler.veryLightGray
    /**
     * A disabled secondary button uses the light text color for both its fill and its text.
     */
    override val buttonSecondaryDisabledColor = CommonColorStyler.lightTextColor
    override val buttonSecondaryTextColor = CommonColorStyler.darkTextColor
    override val buttonSecondaryDisabledTextColor = CommonColorStyler.lightTextColor
    /**
     * Destructive buttons are red with white text, and their ripple and disabled fill both use
     * very light red.
     */
    override val buttonDestructiveColor = CommonColorStyler.red
    override val buttonDestructiveRippleColor = CommonColorStyler.veryLightRed
    override val buttonDestructiveDisabledColor = CommonColorStyler.veryLightRed
    override val buttonDestructiveTextColor = CommonColorStyler.whiteColor
    override val buttonDestructiveDisabledTextColor = CommonColorStyler.primaryTextDisabledColor
    /**
     * The outline variant uses red for both outline and text, and very light red for the ripple,
     * the disabled fill and the disabled text.
     */
    override val buttonDestructiveOutlineColor = CommonColorStyler.red
    override val buttonDestructiveOutlineRippleColor = CommonColorStyler.veryLightRed
    override val buttonDestructiveOutlineDisabledColor = CommonColorStyler.veryLightRed
    override val buttonDestructiveOutlineTextColor = CommonColorStyler.red
    override val buttonDestructiveOutlineDisabledTextColor = CommonColorStyler.veryLightRed

}

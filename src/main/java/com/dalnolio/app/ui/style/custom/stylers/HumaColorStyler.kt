/*
 * Fills every color slot of the ColorStyler interface by pointing it at an existing color from the
 * shared common stylers. Almost all values come from CommonColorStyler; only the base gradient
 * comes from RscoreCommonColorStyler. Many roles resolve to the same source, so changing one
 * source color moves several roles at once. darkTextColor, for instance, backs the text, primary,
 * background-text and both button fill roles. Each initializer runs once, when the object is first
 * accessed.
 */
package com.dalnolio.app.ui.style.custom.stylers

import com.dalnolio.mp_ui_style.commonstylers.CommonColorStyler
import com.dalnolio.mp_ui_style.commonstylers.RscoreCommonColorStyler
import com.dalnolio.mp_ui_style.style.stylers.ColorStyler

/**
 * Each property is a plain val with an initializer. It is evaluated once on first access, not
 * re-read from the common styler on later reads.
 */
object HumaColorStyler : ColorStyler {

    override val textInputBoxColor: Int = CommonColorStyler.whiteColor

    override val colorOnBackground = CommonColorStyler.darkTextColor
    override val colorOnBackgroundNoPhotos = CommonColorStyler.backNoPhotosColor

    override val darkTextColor: Int = CommonColorStyler.darkTextColor
    override val greyTextColor: Int = CommonColorStyler.greyTextColor
    override val lightTextColor: Int = CommonColorStyler.lightTextColor
    /**
     * The two purple text roles resolve to darkTextColor and greyTextColor. These are the same
     * values as darkTextColor and greyTextColor above.
     */
    override val purpleTextColor: Int = CommonColorStyler.darkTextColor
    override val lightPurpleTextColor: Int = CommonColorStyler.greyTextColor

    override val veryLightGray: Int = CommonColorStyler.veryLightGray

    override val veryLightRed: Int = CommonColorStyler.veryLightRed
    override val lightRed: Int = CommonColorStyler.lightRed
    override val lightYellow: Int = CommonColorStyler.lightYellow
    override val lightGreen: Int = CommonColorStyler.lightGreen
    override val red: Int = CommonColorStyler.red

    /**
     * primaryColor equals darkTextColor, and primaryLightColor equals veryLightGray.
     */
    override val primaryColor: Int = CommonColorStyler.darkTextColor

    override val primaryLightColor: Int = CommonColorStyler.veryLightGray

    override val whiteColor: Int = CommonColorStyler.whiteColor
    override val blackColor: Int = CommonColorStyler.blackColor

    /**
     * The referenced common property is spelled semiTansparentBlackColor, and that spelling must
     * be kept in this reference.
     */
    override val semiTransparentBlackColor: Int = CommonColorStyler.semiTansparentBlackColor

    override val seafoamBlue = CommonColorStyler.seafoamBlue
    /**
     * The chart line takes the blueberry color.
     */
    override val chartLineColor = CommonColorStyler.blueberry

    override val unselectedBottomMenuItemColor = CommonColorStyler.unselectedBottomMenuItemColor
    override val selectedBottomMenuItemColor = CommonColorStyler.selectedBottomMenuItemColor

    /**
     * This is the only group taken from RscoreCommonColorStyler rather than CommonColorStyler.
     */
    override val baseGradientStart = RscoreCommonColorStyler.baseGradientStart
    override val baseGradientCenter = RscoreCommonColorStyler.baseGradientCenter
    override val baseGradientEnd = RscoreCommonColorStyler.baseGradientEnd

    override val homeGradientStartDefault = CommonColorStyler.homeGradientStartDefault
    override val homeGradientEndDefault = CommonColorStyler.homeGradientEndDefault
    override val homeGradientCenter: Int = CommonColorStyler.homeGradientCenter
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
     * The primary button's ripple and disabled fill share veryLightGray, so a pressed ripple and a
     * disabled button show the same tint.
     */
    override val buttonPrimaryColor = CommonColorStyler.darkTextColor
    override val buttonPrimaryRippleColor = CommonColorStyler.veryLightGray
    override val buttonPrimaryDisabledColor = CommonColorStyler.veryLightGray

    override val buttonPrimaryTextColor: Int = CommonColorStyler.whiteColor
    /**
     * Both the primary and destructive buttons use primaryTextDisabledColor for disabled text.
     */
    override val buttonPrimaryDisabledTextColor = CommonColorStyler.primaryTextDisabledColor

    /**
     * The secondary button's fill and text are both darkTextColor. Its disabled fill and disabled
     * text are both lightTextColor.
     */
    override val buttonSecondaryColor: Int = CommonColorStyler.darkTextColor
    override val buttonSecondaryRippleColor = CommonColorStyler.veryLightGray
    override val buttonSecondaryDisabledColor = CommonColorStyler.lightTextColor

    override val buttonSecondaryTextColor: Int = CommonColorStyler.darkTextColor
    override val buttonSecondaryDisabledTextColor = CommonColorStyler.lightTextColor

    /**
     * The destructive button is filled red, with veryLightRed for both ripple and disabled fill,
     * and white text.
     */
    override val buttonDestructiveColor: Int = CommonColorStyler.red
    override val buttonDestructiveRippleColor: Int = CommonColorStyler.veryLightRed
    override val buttonDestructiveDisabledColor: Int = CommonColorStyler.veryLightRed

    override val buttonDestructiveTextColor: Int = CommonColorStyler.whiteColor
    override val buttonDestructiveDisabledTextColor: Int = CommonColorStyler.primaryTextDisabledColor

    /**
     * In the outline variant, the text matches the red outline. The disabled text matches the
     * veryLightRed disabled outline.
     */
    override val buttonDestructiveOutlineColor: Int = CommonColorStyler.red
    override val buttonDestructiveOutlineRippleColor: Int = CommonColorStyler.veryLightRed
    override val buttonDestructiveOutlineDisabledColor: Int = CommonColorStyler.veryLightRed

    override val buttonDestructiveOutlineTextColor: Int = CommonColorStyler.red
    override val buttonDestructiveOutlineDisabledTextColor: Int = CommonColorStyler.veryLightRed
}
